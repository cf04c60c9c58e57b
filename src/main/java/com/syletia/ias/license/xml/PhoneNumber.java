package com.syletia.ias.license.xml;

/**
 * Castor-bound class for the PhoneNumber element; its content comes from TextType.
 */
public class PhoneNumber extends com.syletia.ias.license.xml.TextType
        implements java.io.Serializable {

}
