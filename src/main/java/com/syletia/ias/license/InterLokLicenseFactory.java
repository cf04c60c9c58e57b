package com.syletia.ias.license;

import com.syletia.ias.core.PACECustomer;
import com.syletia.ias.exceptions.InterLokLicenseException;
import com.syletia.ias.exceptions.InvalidSignatureException;
import com.syletia.ias.license.xml.Header;
import com.syletia.ias.license.xml.WebPurchaseRequestType;
import com.syletia.ias.license.xml.WebPurchaseResponseType;
import com.syletia.ias.license.xml.WebPurchaseType;
import com.syletia.ias.security.SecurityUtils;
import com.syletia.ias.security.SignedDocument;
import com.syletia.ias.utilities.CastorUtils;
import com.syletia.ias.utilities.DOMUtils;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.xml.security.utils.XMLUtils;
import org.exolab.castor.xml.Unmarshaller;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * <p>
 * An InterlokLicenseFactory object encapsulates the logic required for reading/writing an InterLok license file.
 * </p>
 * 
 */
public class InterLokLicenseFactory {

    private PACECustomer customer;

    private DocumentBuilder documentBuilder;

    /**
     * Constructor.
     * 
     * @param customer The PACECustomer object being used.
     */
    public InterLokLicenseFactory(PACECustomer customer) throws Exception {
        // The DocumentBuilder is created once and reused for every parse and marshal. JAXP
        // builders are not guaranteed thread-safe, so one factory should not be used concurrently.
        this.initialize();
        this.customer = customer;
    }

    private void initialize() throws ParserConfigurationException {
        // initialize the document builder.
        documentBuilder = DOMUtils.newDocumentBuilder(true);
    }

    /**
     * Factory method.
     * 
     * @param customer The PACECustomer object being used.
     * @return InterLokLicenseFactory object.
     */
    public static InterLokLicenseFactory getInstance(PACECustomer customer) throws Exception {
        // A new factory, with its own DocumentBuilder, is built on every call.
        return new InterLokLicenseFactory(customer);
    }

    /**
     * Reads, validates and parses InterLok license message, from the specified InputStream, that was emitted by a
     * client that is integrated with InterLok.
     * 
     * @param input The InputStream from which the message should be read.
     * @return An InterLokLicense object.
     */
    public InterLokLicense generateLicense(InputStream input, boolean validateSignature)
            throws InterLokLicenseException, InvalidSignatureException {

        InterLokLicense retVal = null;

        try {
            // An InvalidSignatureException from here is rethrown unchanged below. Every other
            // failure is wrapped in InterLokLicenseException.
            SignedDocument doc = new SignedDocument(documentBuilder.parse(input), validateSignature);

            // Get the Object elements.
            Element objElement = doc.getObjectElement();
            // Envelope is matched by namespace and Header by local name only.
            Element envelopeElement = DOMUtils.getFirstElementNS(objElement, InterLokLicense.SCHEMA_NAMESPACE,
                    "Envelope");

            // Get the <Header> and <Body> elements.
            Element headerElement = DOMUtils.getFirstElement(envelopeElement, "Header");
            // The Body sits inside a Body wrapper, matching the nesting that newSignedDocument
            // writes.
            Element bodyElement = DOMUtils.getFirstElementNS(DOMUtils.getFirstElement(envelopeElement, "Body"),
                    InterLokLicense.SCHEMA_NAMESPACE, "Body");

            // Extract the <Action> element XML and convert it to the Header Data Object.
            Header header = (Header) Header.unmarshal(DOMUtils.newReaderFromFlattenedElement(headerElement));
            // Only codes 0 (request) and 1 (response) are handled. Any other code matches neither
            // switch, so the method returns null without throwing.
            int actionCode = header.getAction().getType().getType();

            // Extract the <WebPurchase> element XML and convert it to the corresponding Data Object.
            // Action type 0 is a request, 1 is a response.
            InputStreamReader bodyReader = DOMUtils.newReaderFromFlattenedElement(bodyElement);
            WebPurchaseType dataObject = null;
            switch (actionCode) {
            case 0:
                // unmarshal the WebPurcaseType from the bodyReader.
                Unmarshaller requestUnmarshaller = new Unmarshaller(WebPurchaseRequestType.class);
                requestUnmarshaller.setClassLoader(WebPurchaseRequestType.class.getClassLoader());
                // A body that is not a WebPurchaseType fails this cast and is reported as
                // InterLokLicenseException.
                dataObject = (WebPurchaseType) requestUnmarshaller.unmarshal(bodyReader);
                break;
            case 1:
                // unmarshal the WebPurcaseType from the bodyReader.
                Unmarshaller responseUnmarshaller = new Unmarshaller(WebPurchaseResponseType.class);
                responseUnmarshaller.setClassLoader(WebPurchaseResponseType.class.getClassLoader());
                dataObject = (WebPurchaseType) responseUnmarshaller.unmarshal(bodyReader);
                break;
            }

            // validate the certificate and create the license object for the action type.
            switch (actionCode) {
            case 0:
                // A request is checked against the certificate that signed the document.
                SecurityUtils.validateClientSideCertificate(doc.getSignerCert(), customer.getGUID());
                retVal = new InterLokLicenseRequest(header, dataObject);
                break;
            case 1:
                // A response is checked against the customer's own stored certificate, not the
                // document signer. Both checks use the customer GUID.
                SecurityUtils.validateCustomerCertificate(customer.getCertificate(), customer.getGUID());
                retVal = new InterLokLicenseResponse(header, dataObject);
                break;
            }
        }
        catch (InvalidSignatureException e) {
            // This is rethrown separately so callers can tell signature failures apart from
            // malformed XML.
            throw e;
        }
        catch (Exception e) {
            throw new InterLokLicenseException("Invalid InterLok license XML.", e);
        }

        return retVal;
    }

    public SignedDocument newSignedDocument(InterLokLicense license) throws Exception {

        // Create the header document fragment.
        Header header = license.getHeader();
        Document headerDoc = CastorUtils.marshalToDocument(documentBuilder, header, null, null);

        // Create the body fragment out of specified WebPurchaseType object.
        WebPurchaseType licenseMsg = license.getWebPurchase();
        Document bodyDoc = CastorUtils.marshalToDocument(documentBuilder, licenseMsg, InterLokLicense.NAMESPACE_PREFIX,
                InterLokLicense.SCHEMA_NAMESPACE);
        // The marshalled body root is copied under the name Body in SCHEMA_NAMESPACE with the pace
        // prefix.
        Element bodyElement = DOMUtils.newElementCopy(bodyDoc, bodyDoc.getDocumentElement(),
                InterLokLicense.SCHEMA_NAMESPACE, "Body", InterLokLicense.NAMESPACE_PREFIX);

        // determine the type of <WebPurchase> element to put in the body.
        int actionCode = header.getAction().getType().getType();
        // The response type is the default, so any code other than 0 is written as a response.
        String strWebPurchaseElementType = InterLokLicense.NAMESPACE_PREFIX + ":" + "WebPurchaseResponseType";
        switch (actionCode) {
        case 0:
            strWebPurchaseElementType = InterLokLicense.NAMESPACE_PREFIX + ":" + "WebPurchaseRequestType";
            break;
        case 1:
            strWebPurchaseElementType = InterLokLicense.NAMESPACE_PREFIX + ":" + "WebPurchaseResponseType";
            break;
        }
        // xsi:type names the concrete WebPurchase subtype that generateLicense chooses from the
        // action code.
        bodyElement.setAttribute("xsi:type", strWebPurchaseElementType);

        // copy the partcipants data element into the <WebPurchase> element (if its present).
        Document data = license.getParticipantData();
        if (null != data) {
            Element newDocElement = data.getDocumentElement();
            if (null != newDocElement) {

                // verify that a valid Data element root is specified.
                if (!newDocElement.getTagName().equals("Data")) {
                    // The constructor's marshalled document never passes through
                    // setParticipantData, so the <Data> root rule is checked again here.
                    throw new IllegalArgumentException(
                            "The root element of the publisherData document must be <Data>.");
                }

                Element oldParticipantElement = DOMUtils.getFirstElement(bodyElement, "Participant");
                // Participant data is written only when the body already has a Participant with a
                // Data child. Otherwise it is left out.
                if (null != oldParticipantElement) {

                    Element oldDataElement = DOMUtils.getFirstElement(oldParticipantElement, "Data");
                    if (null != oldDataElement) {
                        DOMUtils.replaceNode(bodyDoc, data, oldDataElement);
                    }
                }
            }
        }

        // Remove the prefix namespace declarations from the body element.
        DOMUtils.removeAllAttributes(bodyElement, "xmlns:" + InterLokLicense.NAMESPACE_PREFIX);

        // Create the new "Envelope" document.
        Document doc = documentBuilder.newDocument();
        Element envelopeElement = doc.createElementNS(SecurityUtils.DSIG_BASE_URI, "Envelope");
        doc.appendChild(envelopeElement);
        envelopeElement.setPrefix(InterLokLicense.NAMESPACE_PREFIX);
        envelopeElement.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:" + InterLokLicense.NAMESPACE_PREFIX,
                InterLokLicense.SCHEMA_NAMESPACE);
        envelopeElement.setAttribute("xsi:schemaLocation", InterLokLicense.SCHEMA_NAMESPACE_AND_LOCATION);
        envelopeElement.setAttribute("version", InterLokLicense.ENVELOPE_VERSION);

        // Add <Header> and <Body> to the document.
        envelopeElement.appendChild(doc.importNode(headerDoc.getDocumentElement(), true));
        // The imported body is wrapped in a second Body element, the nesting generateLicense
        // expects.
        Element bodyElementCopy = doc.createElementNS(InterLokLicense.SCHEMA_NAMESPACE, "Body");
        envelopeElement.appendChild(bodyElementCopy);
        bodyElementCopy.appendChild(doc.importNode(bodyElement, true));

        // sign the document.
        return new SignedDocument(envelopeElement, customer.getPrivateKey(), customer.getCertificateChain());
    }

    /**
     * Writes out the specified InterLokLicense object as a signed InterLok license message.
     * 
     * @param license The license object to write out.
     * @param stream The stream to which the InterLok license message for the specified license object should be written
     *        to.
     */
    public void signLicense(InterLokLicense license, OutputStream stream) throws Exception {
        // The true argument writes the XML declaration before the document.
        XMLUtils.outputDOM(newSignedDocument(license).getDocument(), stream, true);
    }

}
