/*
 * Offers stateless DOM helpers: making parsers and empty documents, finding a direct child element
 * by name, turning a detached copy of an element into a reader, copying an element under a new
 * name, swapping in another document's root, and stripping an attribute from a subtree. Methods
 * that move nodes between documents import them first so the target document owns them.
 */
package com.syletia.ias.utilities;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * DOM helpers for reading and writing the license messages.
 */
public class DOMUtils {

    /**
     * The namespace that every xmlns declaration attribute belongs to in DOM, needed so
     * setAttributeNS accepts names such as xmlns:p.
     */
    private static final String XMLNS_NAMESPACE = "http://www.w3.org/2000/xmlns/";

    public static DocumentBuilder newDocumentBuilder(boolean namespaceAware) throws ParserConfigurationException {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // A new factory is made on every call, so one caller's setting never carries over to
        // another's.
        factory.setNamespaceAware(namespaceAware);
        return factory.newDocumentBuilder();
    }

    public static Document newDocument(boolean namespaceAware) throws ParserConfigurationException {
        return newDocumentBuilder(namespaceAware).newDocument();
    }

    // the first child element with that local name in any namespace (the tag name where there is no local name)
    public static Element getFirstElement(Element parent, String name) {
        for (Node child = parent.getFirstChild(); null != child; child = child.getNextSibling()) {
            if (Node.ELEMENT_NODE == child.getNodeType()) {
                // A builder that is not namespace aware gives no local name, so the full tag name
                // is compared with its prefix: "p:Header" then does not match "Header".
                String childName = (null != child.getLocalName()) ? child.getLocalName() : ((Element) child).getTagName();
                if (name.equals(childName)) {
                    return (Element) child;
                }
            }
        }
        return null;
    }

    // the first child element with that namespace and local name
    public static Element getFirstElementNS(Element parent, String namespaceURI, String localName) {
        for (Node child = parent.getFirstChild(); null != child; child = child.getNextSibling()) {
            // namespaceURI must not be null, and an element with no namespace never matches
            // because equals(null) is false.
            if (Node.ELEMENT_NODE == child.getNodeType() && namespaceURI.equals(child.getNamespaceURI())
                    && localName.equals(child.getLocalName())) {
                return (Element) child;
            }
        }
        return null;
    }

    // the element on its own, with the namespace declarations of its ancestors, as a reader
    public static InputStreamReader newReaderFromFlattenedElement(Element element) throws Exception {
        // A deep clone has no parent, so the loop below copies in the declarations it would
        // otherwise lose.
        Element flattened = (Element) element.cloneNode(true);
        for (Node ancestor = element.getParentNode(); ancestor instanceof Element; ancestor = ancestor.getParentNode()) {
            NamedNodeMap attributes = ancestor.getAttributes();
            for (int i = 0; i < attributes.getLength(); i++) {
                Attr attribute = (Attr) attributes.item(i);
                String name = attribute.getName();
                // The nearest ancestor is visited first and the clone's own attributes are kept,
                // so an inner declaration of a prefix wins over an outer one.
                if ((name.equals("xmlns") || name.startsWith("xmlns:")) && !flattened.hasAttribute(name)) {
                    flattened.setAttributeNS(XMLNS_NAMESPACE, name, attribute.getValue());
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        transformer.transform(new DOMSource(flattened), new StreamResult(out));
        // The identity transform writes UTF-8 by default, which is why the bytes are decoded as
        // UTF-8.
        return new InputStreamReader(new ByteArrayInputStream(out.toByteArray()), "UTF-8");
    }

    // a new element prefix:localName in namespaceURI, owned by doc, with copies of source's attributes and children
    public static Element newElementCopy(Document doc, Element source, String namespaceURI, String localName, String prefix) {
        // The prefix is always joined with a colon, so it must be given; the source element is
        // left untouched.
        Element copy = doc.createElementNS(namespaceURI, prefix + ":" + localName);
        NamedNodeMap attributes = source.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++) {
            copy.setAttributeNode((Attr) doc.importNode(attributes.item(i), true));
        }
        for (Node child = source.getFirstChild(); null != child; child = child.getNextSibling()) {
            copy.appendChild(doc.importNode(child, true));
        }
        return copy;
    }

    // puts doc's import of replacement's root element in old's place
    public static void replaceNode(Document doc, Document replacement, Element old) {
        Node imported = doc.importNode(replacement.getDocumentElement(), true);
        // old must have a parent and is detached afterwards; replacement is unchanged because its
        // root is imported as a copy.
        old.getParentNode().replaceChild(imported, old);
    }

    // removes the attribute from element and all its descendants
    public static void removeAllAttributes(Element element, String attributeName) {
        // Removing a name that is absent has no effect, so elements without the attribute are
        // simply passed over.
        element.removeAttribute(attributeName);
        for (Node child = element.getFirstChild(); null != child; child = child.getNextSibling()) {
            if (Node.ELEMENT_NODE == child.getNodeType()) {
                removeAllAttributes((Element) child, attributeName);
            }
        }
    }
}
