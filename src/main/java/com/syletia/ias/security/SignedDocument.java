/*
 * Wraps an XML Signature over one enveloped object: it either parses and checks an existing signed
 * document, or builds a new document whose root is the Signature element and signs an imported
 * element held in a dsig Object. Both paths store the certificates in certChain and then call
 * getSignerCert. That method walks from the self-signed root through findCertificateIssuedBy,
 * verifying each link, to reach the leaf certificate. rootCertIndex is state shared between
 * methods: getRootCert writes it and findCertificateIssuedBy reads it, so getRootCert must run
 * first. The static block must finish before any XMLSignature is built.
 */
package com.syletia.ias.security;

import com.syletia.ias.exceptions.CertificateException;
import com.syletia.ias.exceptions.InvalidSignatureException;
import com.syletia.ias.utilities.DOMUtils;
import com.syletia.ias.utilities.PropertyLoader;

import java.io.InputStream;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;

import javax.xml.parsers.DocumentBuilder;

import org.apache.log4j.PropertyConfigurator;
import org.apache.xml.security.Init;
import org.apache.xml.security.exceptions.XMLSecurityException;
import org.apache.xml.security.keys.KeyInfo;
import org.apache.xml.security.keys.content.X509Data;
import org.apache.xml.security.keys.content.x509.XMLX509IssuerSerial;
import org.apache.xml.security.signature.ObjectContainer;
import org.apache.xml.security.signature.SignatureProperties;
import org.apache.xml.security.signature.SignedInfo;
import org.apache.xml.security.signature.XMLSignature;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SignedDocument {
    static {
        try {
            PropertyConfigurator.configure(PropertyLoader.loadProperties
                    ("com.syletia.ias.security.log4j"));
        } catch (Exception ie) {
            System.out.println("Couldn't load the log4j properties file " + ie);
        }
        Init.init();
    }

    /**
     * Root of the working DOM; for a newly signed document its root element is the Signature
     * element appended in sign.
     */
    private Document document;
    private Element signatureElement;
    /**
     * The signed payload: after validate, the node behind the first Reference before transforms;
     * before sign, the element placed into the Object container.
     */
    private Element objectElement;
    private XMLSignature signature;
    private SignedInfo signedInfo;
    private KeyInfo keyInfo;
    /**
     * Kept in the order found in X509Data or passed in; no order is assumed, because the chain is
     * rebuilt by matching issuer and subject names.
     */
    private X509Certificate certChain[];
    /**
     * Index of the self-signed certificate, written by getRootCert; findCertificateIssuedBy skips
     * it so the root, whose issuer equals its own subject, is never taken as its own child.
     */
    private int rootCertIndex;

    public SignedDocument() {
    }

    /**
     * Parsing and validation both happen here, so a constructed object has passed validate; a null
     * stream is rejected before any parsing.
     */
    public SignedDocument(InputStream inputStream, boolean checkCrl) throws Exception {
        if (null == inputStream) throw new IllegalArgumentException("You must specify an inputStream.");

        //parse the document
        DocumentBuilder documentBuilder = DOMUtils.newDocumentBuilder(true);
        document = documentBuilder.parse(inputStream);

        //validate the signature
        validate(checkCrl);
    }

    /**
     * The caller's DOM is used as is and validated, so later changes the caller makes to it are
     * seen by this object.
     */
    public SignedDocument(Document document, boolean checkCrl) throws Exception {
        if (null == document) throw new IllegalArgumentException("You must specify a document.");

        this.document = document;

        //validate the signature
        validate(checkCrl);
    }

    public SignedDocument(Element objectElement, PrivateKey privateKey, X509Certificate certChain[]) throws Exception {
        if (null == objectElement) throw new IllegalArgumentException("You must specify an objectElement.");
        if (null == privateKey) throw new IllegalArgumentException("You must specify a privateKey.");
        if (null == certChain) throw new IllegalArgumentException("You must specify a certChain.");

        //create a new document and import the passed in element
        document = DOMUtils.newDocument(true);
        // importNode with deep set to true copies the whole subtree into the new document, because
        // a DOM node cannot be appended to a document that does not own it; the caller's element
        // is left untouched.
        this.objectElement = (Element) document.importNode(objectElement, true);

        sign(privateKey, certChain, true);
    }

    /**
     * Rebuilds every derived field from document: it takes the first Signature in the dsig
     * namespace, requires exactly one X509Data, copies its certificates into certChain, and
     * verifies the chain through getSignerCert. Only then does it check the SignatureValue with
     * the leaf certificate. Every failure ends in an exception rather than a false result.
     */
    public void validate(boolean checkCrl) throws Exception {
        if (null == document) throw new IllegalArgumentException("You must set a document before validating.");

        //create the signature
        signatureElement = (Element) document.getElementsByTagNameNS("http://www.w3.org/2000/09/xmldsig#", "Signature").item(0);
        try {
            // An XMLSecurityException from reading the element becomes InvalidSignatureException,
            // so callers see one failure type for a malformed signature.
            signature = new XMLSignature(signatureElement, "http://www.w3.org/2000/09/xmldsig#");
        } catch (XMLSecurityException xe) {
            throw new InvalidSignatureException("Signature element missing or invalid.");
        }

        //get the signed info
        signedInfo = signature.getSignedInfo();
        if (null == signedInfo) throw new InvalidSignatureException("SignedInfo element missing or invalid.");

        //get the cert
        keyInfo = signature.getKeyInfo();
        // Zero or several X509Data blocks are rejected, so the chain always comes from a single
        // block.
        if ((null == keyInfo) || (keyInfo.lengthX509Data() != 1))
            throw new InvalidSignatureException("KeyInfo element missing or invalid.");
        X509Data x509Data = keyInfo.itemX509Data(0);
        int numCerts = x509Data.lengthCertificate();
        X509Certificate certChain[] = new X509Certificate[numCerts];
        // Certificates are copied in document order; an X509Data with no certificate entries
        // yields an empty array.
        for (int i = 0; i < numCerts; i++) {
            certChain[i] = x509Data.itemCertificate(i).getX509Certificate();
        }
        this.setCertChain(certChain);
        // The chain walk verifies each certificate against its issuer and runs
        // SecurityUtils.verifyRootCertificate on the root, so a failing chain throws here before
        // the signature value is checked.
        X509Certificate cert = getSignerCert();

        //get the signedInfo again
        this.signedInfo = signature.getSignedInfo();
        // For a document made by sign, the first Reference points at the Object with id Res1, so
        // this is the payload element inside it.
        objectElement = (Element) signedInfo.item(0).getContentsBeforeTransformation().getSubNode();

        //ok now validate the signature
        if (!signature.checkSignatureValue(cert))
            throw new InvalidSignatureException("The digital signature for this document is invalid.");
    }

    /**
     * Needs document and objectElement set. The Signature is appended directly to document, so
     * document must have no root element yet, as with the one made in the element constructor.
     */
    public void sign(PrivateKey privateKey, X509Certificate certChain[], boolean checkCrl) throws Exception {
        if (null == privateKey) throw new IllegalArgumentException("You must specify a privateKey.");
        if (null == certChain) throw new IllegalArgumentException("You must specify a certChain.");
        if (null == document) throw new IllegalArgumentException("You must set a document before signing.");
        if (null == objectElement) throw new IllegalArgumentException("You must set an objectElement before signing.");

        //set the certificate chain
        this.setCertChain(certChain);

        //prepare to sign
        SignatureProperties.setDefaultPrefix("http://www.w3.org/2000/09/xmldsig#", "");
        // RSA with SHA-256 signs the SignedInfo, canonicalized with inclusive C14N without
        // comments; the empty default prefix set just before leaves the Signature elements
        // unprefixed in the dsig default namespace.
        signature = new XMLSignature(document,
                "http://www.w3.org/2000/09/xmldsig#",
                "http://www.w3.org/2001/04/xmldsig-more#rsa-sha256",
                "http://www.w3.org/TR/2001/REC-xml-c14n-20010315");
        document.appendChild(signature.getElement());
        // The signer is the end of the verified chain, not necessarily the first array entry; for
        // [root, leaf] it returns leaf.
        X509Certificate cert = getSignerCert();

        //add the KeyValue KeyInfo
        keyInfo = new KeyInfo(document);
        // KeyInfo carries the raw public key and an X509Data with subject name, issuer and serial,
        // and every chain certificate, so validate can rebuild the chain from the signed document
        // alone.
        signature.getElement().appendChild(keyInfo.getElement());
        keyInfo.addKeyValue(cert.getPublicKey());

        //add the X509Data KeyInfo
        X509Data x509Data = new X509Data(document);
        XMLX509IssuerSerial issuerSerial = new XMLX509IssuerSerial(document, cert);
        keyInfo.add(x509Data);
        x509Data.addSubjectName(cert.getSubjectDN().getName());
        x509Data.addIssuerSerial(issuerSerial.getIssuerName(), issuerSerial.getSerialNumber());
        for (int i = 0, len = certChain.length; i < len; i++) {
            x509Data.addCertificate(this.certChain[i]);
        }

        //add the ObjectContainer
        ObjectContainer objectContainer = new ObjectContainer(document);
        Element objectContainerElement = objectContainer.getElement();
        // The dsig prefix plus an explicit empty default namespace keep the payload's unprefixed
        // elements out of the dsig default namespace that the unprefixed Signature element
        // declares.
        objectContainerElement.setPrefix("dsig");
        objectContainerElement.setAttributeNS("http://www.w3.org/2000/xmlns/",
                "xmlns:dsig", "http://www.w3.org/2000/09/xmldsig#");
        objectContainerElement.setAttributeNS("http://www.w3.org/2000/xmlns/",
                "xmlns", "");
        objectContainerElement.setAttributeNS("http://www.w3.org/2000/xmlns/",
                "xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
        signatureElement = signature.getElement();
        objectContainer.appendChild(objectElement);
        // The Reference below points at this fixed id with a same-document fragment; its digest
        // covers the Object with SHA-256 and no transforms.
        String objectId = "Res1";
        objectContainer.setId(objectId);
        signature.appendObject(objectContainer);

        //add the reference
        signature.addDocument("#" + objectId, null, "http://www.w3.org/2001/04/xmlenc#sha256");

        //the document is complete.. sign it
        signature.sign(privateKey);
    }

    public Document getDocument() {
        return document;
    }

    /**
     * Replacing the document drops the elements, signature and key info taken from the old one;
     * signedInfo, certChain and rootCertIndex keep their values until the next validate or sign.
     */
    public void setDocument(Document document) {
        //clear just about everything
        this.document = document;
        signatureElement = null;
        objectElement = null;
        signature = null;
        keyInfo = null;
    }

    public SignedInfo getSignedInfo() {
        return signedInfo;
    }

    public void setSignedInfo(SignedInfo signedInfo) {
        this.signedInfo = signedInfo;
    }

    public KeyInfo getKeyInfo() {
        return keyInfo;
    }

    public void setKeyInfo(KeyInfo keyInfo) {
        this.keyInfo = keyInfo;
    }

    public Element getObjectElement() {
        return objectElement;
    }

    public void setObjectElement(Element objectElement) {
        this.objectElement = objectElement;
    }

    public XMLSignature getSignature() {
        return signature;
    }

    public void setSignature(XMLSignature signature) {
        this.signature = signature;
    }

    public Element getSignatureElement() {
        return signatureElement;
    }

    public void setSignatureElement(Element signatureElement) {
        this.signatureElement = signatureElement;
    }

    /**
     * Picks the first certificate whose issuer name equals its subject name; if none matches,
     * rootCertIndex keeps its prior value, 0 on a fresh object. Any exception from
     * SecurityUtils.verifyRootCertificate propagates.
     */
    public X509Certificate getRootCert() throws Exception {
        String rootName = null;
        X509Certificate rootCert = null;

        //find the self-signed root cert
        for (int i = 0, len = certChain.length; i < len; i++) {
            if (certChain[i].getIssuerDN().getName().equals(certChain[i].getSubjectDN().getName())) {
                rootCertIndex = i;
                break;
            }
        }

        //verify the root cert
        SecurityUtils.verifyRootCertificate(certChain[rootCertIndex]);

        //return the root cert
        return certChain[rootCertIndex];
    }

    /**
     * Starts at the root and, for certChain.length - 1 steps, finds the certificate issued by the
     * current subject and verifies it with the current public key. For [leaf, intermediate, root],
     * the root is at index 2; step 1 finds intermediate and step 2 finds leaf, which is returned.
     * A one-element chain returns the root itself.
     */
    public X509Certificate getSignerCert() throws Exception {
        String lastSubjectName;
        X509Certificate lastCert = getRootCert();
        X509Certificate nextCert;
        for (int i = 1, len = certChain.length; i < len; i++) {
            lastSubjectName = lastCert.getSubjectDN().getName();
            nextCert = findCertificateIssuedBy(lastSubjectName);
            nextCert.verify(lastCert.getPublicKey());
            lastCert = nextCert;
        }
        return lastCert;
    }

    public X509Certificate[] getCertChain() {
        return certChain;
    }

    public void setCertChain(X509Certificate[] certChain) {
        this.certChain = certChain;
    }

    /**
     * Returns the first non-root certificate whose issuer DN string exactly equals issuedBy; no
     * match throws CertificateException.
     */
    public X509Certificate findCertificateIssuedBy(String issuedBy) throws Exception {
        X509Certificate signerCert = null;
        for (int i = 0, len = certChain.length; i < len; i++) {
            if (certChain[i].getIssuerDN().getName().equals(issuedBy) && (i != rootCertIndex)) {
                signerCert = certChain[i];
                break;
            }
        }
        if (null == signerCert) throw new CertificateException("The certificate chain is invalid.");
        return signerCert;
    }
}
