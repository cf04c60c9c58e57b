package com.syletia.ias.license.xml;

/**
 * Castor-bound class for the Email element; its content comes from TextType.
 */
public class Email extends com.syletia.ias.license.xml.TextType
        implements java.io.Serializable {

}
