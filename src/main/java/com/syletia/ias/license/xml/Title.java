package com.syletia.ias.license.xml;

/**
 * Castor-bound class for the Title element; its content comes from TextType.
 */
public class Title extends com.syletia.ias.license.xml.TextType
        implements java.io.Serializable {

}
