package com.syletia.ias.license.xml;

/**
 * Castor-bound class for the Platform element.
 */
public class Platform
        implements java.io.Serializable {

}
