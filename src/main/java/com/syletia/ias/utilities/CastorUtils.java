/*
 * Turns a Castor-bound object into a DOM Document using a builder the caller supplies, optionally
 * binding a namespace prefix before marshalling.
 */
package com.syletia.ias.utilities;

import javax.xml.parsers.DocumentBuilder;

import org.exolab.castor.xml.Marshaller;
import org.w3c.dom.Document;

/**
 * Castor helpers.
 */
public class CastorUtils {

    // a new document holding Castor's marshalling of object, with prefix mapped to namespaceURI when both are given
    public static Document marshalToDocument(DocumentBuilder builder, Object object, String prefix, String namespaceURI)
            throws Exception {
        Document document = builder.newDocument();
        Marshaller marshaller = new Marshaller(document);
        // If either value is null or empty, no mapping is added and Castor's own namespace
        // handling applies.
        if (Utilities.isValidString(prefix) && Utilities.isValidString(namespaceURI)) {
            marshaller.setNamespaceMapping(prefix, namespaceURI);
        }
        marshaller.marshal(object);
        return document;
    }
}
