package com.syletia.ias.license.xml;

/**
 * Castor-bound class for the Address element.
 */
public class Address
        implements java.io.Serializable {

}
