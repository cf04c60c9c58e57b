package com.syletia.ias.license.xml;

/**
 * Castor-bound class for the FaxNumber element; its content comes from TextType.
 */
public class FaxNumber extends com.syletia.ias.license.xml.TextType
        implements java.io.Serializable {

}
