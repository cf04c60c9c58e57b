package com.syletia.ias.license.xml;

/**
 * Castor-bound class for the LastName element; its content comes from TextType.
 */
public class LastName extends com.syletia.ias.license.xml.TextType
        implements java.io.Serializable {

}
