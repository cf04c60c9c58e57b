package com.syletia.ias.license.xml;

/**
 * Castor-bound class for the Division element; its content comes from TextType.
 */
public class Division extends com.syletia.ias.license.xml.TextType
        implements java.io.Serializable {

}
