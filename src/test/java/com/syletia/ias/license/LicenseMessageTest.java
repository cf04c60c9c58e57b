/*
 * Builds an InterLok licence request and the response made from it, marshals the header and body
 * to DOM documents with Castor, reads them back, and checks that every field survives, including
 * free-form participant Data. The body is written under the licence namespace prefix and the
 * header without one, so element names are compared with any prefix removed. The other tests check
 * that participant data must have a Data root and that CustomerInfo marshals and unmarshals on its
 * own.
 */
package com.syletia.ias.license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.syletia.ias.core.User;
import com.syletia.ias.license.xml.Action;
import com.syletia.ias.license.xml.CustomerInfo;
import com.syletia.ias.license.xml.Data;
import com.syletia.ias.license.xml.Header;
import com.syletia.ias.license.xml.LicenseTerms;
import com.syletia.ias.license.xml.Participant;
import com.syletia.ias.license.xml.Product;
import com.syletia.ias.license.xml.WebPurchaseRequestType;
import com.syletia.ias.license.xml.WebPurchaseResponseType;
import com.syletia.ias.license.xml.types.ActionTypeAttributeType;
import com.syletia.ias.license.xml.types.NodeLockedAlgorithmAttributeType;
import com.syletia.ias.utilities.CastorUtils;
import com.syletia.ias.utilities.DOMUtils;
import com.syletia.ias.utilities.Utilities;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.exolab.castor.xml.Unmarshaller;
import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class LicenseMessageTest {

    private static Product product(String id) {
        Product product = new Product();
        product.setProductID(id);
        return product;
    }

    // the names of all elements, without their prefixes
    private static Set<String> elementNames(Document document) {
        Set<String> names = new HashSet<String>();
        // The wildcard matches every element in document order, nested ones included.
        NodeList elements = document.getElementsByTagName("*");
        for (int i = 0; i < elements.getLength(); i++) {
            String name = elements.item(i).getNodeName();
            // indexOf returns -1 for an unprefixed name, so substring(0) keeps it whole; p:Product
            // gives Product.
            names.add(name.substring(name.indexOf(':') + 1));
        }
        return names;
    }

    @Test
    public void responseBuiltFromRequestReadsBackWhole() throws Exception {
        Action action = new Action();
        action.setType(ActionTypeAttributeType.REQUEST);
        Header header = new Header();
        header.setAction(action);

        // Publisher data starts as a plain DOM <Data> element with two text children, Seat and
        // Note. It is unmarshalled into Castor's Data so the test can check later that arbitrary
        // children survive the round trip.
        Document publisherData = DOMUtils.newDocument(true);
        Element dataElement = publisherData.createElement("Data");
        publisherData.appendChild(dataElement);
        Element seat = publisherData.createElement("Seat");
        seat.appendChild(publisherData.createTextNode("42"));
        dataElement.appendChild(seat);
        Element note = publisherData.createElement("Note");
        note.appendChild(publisherData.createTextNode("blue"));
        dataElement.appendChild(note);
        Data data = (Data) new Unmarshaller(Data.class).unmarshal(publisherData);
        Participant participant = new Participant();
        participant.setData(data);

        WebPurchaseRequestType body = new WebPurchaseRequestType();
        body.setCustomerInfo(new User("Ann", "Lee").getCustomerInfo());
        body.setProduct(new Product[] { product("P-1"), product("P-2") });
        body.setVersion("2.5");
        body.setParticipant(participant);
        InterLokLicenseRequest request = new InterLokLicenseRequest(header, body);
        // Sets the request header dates to the current time before the response is built from the
        // request.
        request.setHeaderDatesToNow();

        // what SatGen does with a request
        InterLokLicenseResponse response = new InterLokLicenseResponse(request);
        LicenseTerms terms = new LicenseTerms();
        // getDefaultNodeLockedInstance(true) must read back as algorithm STRONGWEAK with content
        // true.
        terms.setNodeLocked(InterLokLicenseResponse.getDefaultNodeLockedInstance(true));
        // The stop date is the parsed date rounded up to midnight, and it must read back equal, so
        // the full timestamp survives marshalling.
        Date stop = Utilities.roundUpToMidnight(Utilities.parseLicenseDate("2030-06-30"));
        // The start date is the start of a one-day period in the GMT delta that the response holds
        // for the user.
        terms.setStartDate(Utilities.newLicensePeriod(response.getUsersGMTDelta(), Calendar.DATE, 1).startDate);
        terms.setStopDate(stop);
        // The terms are set only on the first product, and only product 0 is checked for them.
        response.getWebPurchaseResponse().getProduct(0).setLicenseTerms(terms);

        // written as newSignedDocument writes it, read as generateLicense reads it
        Document headerDoc = CastorUtils.marshalToDocument(DOMUtils.newDocumentBuilder(true), response.getHeader(), null, null);
        Document bodyDoc = CastorUtils.marshalToDocument(DOMUtils.newDocumentBuilder(true), response.getWebPurchase(),
                InterLokLicense.NAMESPACE_PREFIX, InterLokLicense.SCHEMA_NAMESPACE);
        // Nested elements from every part of the message must be present before anything is read
        // back.
        assertTrue(elementNames(headerDoc).containsAll(Arrays.asList("Header", "Action")));
        assertTrue(elementNames(bodyDoc).containsAll(Arrays.asList("Participant", "Data", "Product", "LicenseTerms",
                "NodeLocked", "CustomerInfo", "Customer", "ContactInfo", "FirstName")));

        // Each root element is flattened to a reader and unmarshalled: the header through Header's
        // static unmarshal, the body through an Unmarshaller bound to WebPurchaseResponseType.
        Header readHeader = (Header) Header.unmarshal(DOMUtils.newReaderFromFlattenedElement(headerDoc.getDocumentElement()));
        WebPurchaseResponseType readBody = (WebPurchaseResponseType) new Unmarshaller(WebPurchaseResponseType.class)
                .unmarshal(DOMUtils.newReaderFromFlattenedElement(bodyDoc.getDocumentElement()));

        assertEquals(1, readHeader.getAction().getType().getType());
        assertEquals(response.getHeader().getDate(), readHeader.getDate());
        assertEquals(response.getHeader().getDateLocal(), readHeader.getDateLocal());
        // GMTDelta must equal this machine's local offset in seconds.
        assertEquals(Utilities.getLocalGMTDeltaSeconds(), readHeader.getGMTDelta());
        assertEquals("Ann Lee", new User(readBody.getCustomerInfo()).getFullName(0));
        assertEquals("P-1", readBody.getProduct(0).getProductID());
        assertEquals("P-2", readBody.getProduct(1).getProductID());
        assertEquals("2.5", readBody.getVersion());
        LicenseTerms readTerms = readBody.getProduct(0).getLicenseTerms();
        assertEquals(NodeLockedAlgorithmAttributeType.STRONGWEAK, readTerms.getNodeLocked().getAlgorithm());
        assertTrue(readTerms.getNodeLocked().isContent());
        assertEquals(terms.getStartDate(), readTerms.getStartDate());
        assertEquals(stop, readTerms.getStopDate());

        // Marshalling the read Data with an empty prefix and namespace gives a <Data> root whose
        // children are checked in order, so the round trip keeps both order and text.
        Document readData = CastorUtils.marshalToDocument(DOMUtils.newDocumentBuilder(true), readBody.getParticipant().getData(), "", "");
        assertEquals("Data", readData.getDocumentElement().getTagName());
        NodeList children = readData.getDocumentElement().getChildNodes();
        // Exactly two child nodes means no whitespace text nodes were added between Seat and Note.
        assertEquals(2, children.getLength());
        assertEquals("Seat", children.item(0).getNodeName());
        assertEquals("42", children.item(0).getTextContent());
        assertEquals("Note", children.item(1).getNodeName());
        assertEquals("blue", children.item(1).getTextContent());
    }

    @Test
    public void participantDataMustBeADataDocument() throws Exception {
        InterLokLicenseResponse response = new InterLokLicenseResponse();
        // Null resets the participant data to a <Data> document with no children.
        response.setParticipantData(null);
        assertEquals("Data", response.getParticipantData().getDocumentElement().getTagName());
        assertEquals(0, response.getParticipantData().getDocumentElement().getChildNodes().getLength());

        Document other = DOMUtils.newDocument(true);
        other.appendChild(other.createElement("Other"));
        try {
            // A root other than <Data> is refused with IllegalArgumentException.
            response.setParticipantData(other);
            fail();
        } catch (IllegalArgumentException expected) {
            assertEquals("The root element of the publisherData document must be <Data>.", expected.getMessage());
        }
    }

    @Test
    public void customerInfoMarshalsAndUnmarshalsItself() throws Exception {
        StringWriter out = new StringWriter();
        // CustomerInfo is written to text with its own marshal method and read back with its
        // static unmarshal, outside any envelope.
        new User("Ann", "Lee").getCustomerInfo().marshal(out);
        CustomerInfo read = (CustomerInfo) CustomerInfo.unmarshal(new StringReader(out.toString()));
        assertEquals("Ann Lee", new User(read).getFullName(0));
    }
}
