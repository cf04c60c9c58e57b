package com.syletia.ias.license.xml;

/**
 * Castor-bound class for the InternetActivation element.
 */
public class InternetActivation
        implements java.io.Serializable {

}
