package com.syletia.ias.license.xml;

/**
 * Castor-bound class for the Id element.
 */
public class Id
        implements java.io.Serializable {

}
