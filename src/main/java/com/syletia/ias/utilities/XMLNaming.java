/*
 * Turns Castor class and property names into XML names: createXMLName drops the package from the
 * class name, and toXMLName upper-cases the first letter and keeps the rest, so gMTDelta becomes
 * GMTDelta.
 */
package com.syletia.ias.utilities;

import org.exolab.castor.xml.AbstractXMLNaming;

/**
 * Castor naming of the license messages: every class and property is named as it is written, first
 * letter upper case (Header, WebPurchaseResponseType, GMTDelta). castor.properties names this class.
 */
public class XMLNaming extends AbstractXMLNaming {

    public String createXMLName(Class<?> c) {
        String name = c.getName();
        // lastIndexOf returns -1 for a class with no package, so substring(0) keeps the whole
        // name.
        return toXMLName(name.substring(name.lastIndexOf('.') + 1));
    }

    public String toXMLName(String name) {
        // Names that Utilities.isValidString rejects are returned as given, so charAt(0) is never
        // reached for them.
        if (!Utilities.isValidString(name)) {
            return name;
        }
        return Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }
}
