package com.syletia.ias.license.xml;

/**
 * Castor-bound class for the Challenge element.
 */
public class Challenge
        implements java.io.Serializable {

}
