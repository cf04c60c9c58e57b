package com.syletia.ias.license.xml;

/**
 * Castor-bound class for the FirstName element; its content comes from TextType.
 */
public class FirstName extends com.syletia.ias.license.xml.TextType
        implements java.io.Serializable {

}
