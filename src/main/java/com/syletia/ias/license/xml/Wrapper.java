package com.syletia.ias.license.xml;

/**
 * Castor-bound class for the Wrapper element.
 */
public class Wrapper
        implements java.io.Serializable {

}
