package com.syletia.ias.license.xml;

/**
 * Castor-bound class for the Response element.
 */
public class Response
        implements java.io.Serializable {

}
