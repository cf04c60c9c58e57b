package com.syletia.ias.license.xml;

/**
 * Castor-bound class for the PhoneExtension element; its content comes from TextType.
 */
public class PhoneExtension extends com.syletia.ias.license.xml.TextType
        implements java.io.Serializable {

}
