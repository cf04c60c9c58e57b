package com.syletia.ias.license.xml;

/**
 * Castor-bound class for the CompanyName element; its content comes from TextType.
 */
public class CompanyName extends com.syletia.ias.license.xml.TextType
        implements java.io.Serializable {

}
