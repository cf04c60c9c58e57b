package com.syletia.ias.license;

import com.syletia.ias.core.User;
import com.syletia.ias.license.xml.Data;
import com.syletia.ias.license.xml.Header;
import com.syletia.ias.license.xml.Participant;
import com.syletia.ias.license.xml.WebPurchaseType;
import com.syletia.ias.utilities.CastorUtils;
import com.syletia.ias.utilities.DOMUtils;
import com.syletia.ias.utilities.Utilities;

import java.util.Date;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * <p>
 * Common base class for the InterLok XML license mesages.
 * </p>
 * 
 */
public abstract class InterLokLicense {

    public static final String SCHEMA_NAMESPACE = "http://www.license-vendor.example";

    public static final String NAMESPACE_PREFIX = "pace";

    public static final String SCHEMA_LOCATION = "http://www.license-vendor.example/schema/2004/license-25-aug-2004/license.xsd";

    public static final String SCHEMA_NAMESPACE_AND_LOCATION = SCHEMA_NAMESPACE + " " + SCHEMA_LOCATION;

    public static final String ENVELOPE_VERSION = "1.0";

    protected Header header;

    protected WebPurchaseType webPurchase;

    protected Document participantData;

    /**
     * This leaves header and webPurchase null. The header must be set before getUsersGMTDelta or
     * setHeaderDates is called.
     */
    public InterLokLicense() throws Exception {
        initialize();
    }

    public InterLokLicense(Header header, WebPurchaseType licenseType) throws Exception {
        // initialize() must run first because it clears header and webPurchase. getParticipant()
        // reads webPurchase, so webPurchase has to be assigned before the participant is looked
        // up.
        initialize();
        this.header = header;
        this.webPurchase = licenseType;

        // initialize the publishers data if specified.
        Data publisherData = getParticipant().getData();
        // The empty <Data> document built by initialize() is replaced only when the participant
        // carries Data. Otherwise it stays.
        if (null != publisherData) {
            participantData = CastorUtils.marshalToDocument(DOMUtils.newDocumentBuilder(true), publisherData, "", "");
        }
    }

    private void initialize() throws Exception {
        this.header = null;
        this.webPurchase = null;
        this.initializeParticipantData();
    }

    /**
     * Initializes the data for the publisher (serialization/deserialization purposes).
     */
    public void initializeParticipantData() throws Exception {
        // recreate the empty document and its data element.
        participantData = DOMUtils.newDocument(true);
        Element dataElement = participantData.createElement("Data");
        participantData.appendChild(dataElement);
    }

    public abstract User getUser();

    public abstract Participant getParticipant();

    /**
     * Returns a MachineBindingArray object. This object will provide an interface to the set of Machine Bindings
     * contained within this license message.
     */
    public abstract MachineBindingArray getMachineBindingArray() throws Exception;

    /**
     * The current header.
     * 
     * @return The current header.
     */
    public Header getHeader() {
        return header;
    }

    /**
     * Sets the header.
     * 
     * @param header Sets the header.
     */
    public void setHeader(Header header) {
        this.header = header;
    }

    /**
     * Tne current web purchase.
     * 
     * @return The current web purchase.
     */
    public WebPurchaseType getWebPurchase() {
        return webPurchase;
    }

    /**
     * Sets the current web purchase.
     * 
     * @param licenseType The current web purcahse.
     */
    public void setWebPurchase(WebPurchaseType licenseType) {
        this.webPurchase = licenseType;
    }

    /**
     * Retrieves the Participant's Data document.
     * 
     * @return The Participant's data document.
     */
    public Document getParticipantData() {
        return participantData;
    }

    /**
     * Sets the Participants data document to the specified document.
     * 
     * @param participantData The new document to be used.
     */
    public void setParticipantData(Document participantData) throws Exception {

        // A null argument resets to an empty <Data> document instead of storing null.
        if (null == participantData) {
            initializeParticipantData();
            return;
        }

        Element newDocElement = participantData.getDocumentElement();
        if (null == newDocElement) {
            throw new IllegalArgumentException("No root element found in the specified publisherData document.");
        }
        // getTagName() returns the qualified name, so a prefixed root such as x:Data is rejected.
        if (!newDocElement.getTagName().equals("Data")) {
            throw new IllegalArgumentException("The root element of the publisherData document must be <Data>.");
        }
        this.participantData = participantData;
    }

    /**
     * Returns the offset between the user's time zone and GMT in seconds.
     * 
     * @return The offset between the GMT time and the User's local time (in seconds).
     */
    public int getUsersGMTDelta() {
        return this.header.getGMTDelta();
    }

    /**
     * Sets all of the date information in this LicenseMsg to reference the local time as well as calculating the UTC
     * time equivalent.
     * 
     * @param localTime The local time date.
     */
    public void setHeaderDates(Date localTime) {
        // Note: All of the dates need to be GMT before being inserted into
        // the document.

        long timeInMS = localTime.getTime();
        // The offset comes from this machine's zone, not from localTime. Millisecond and second
        // forms are fetched separately.
        int gmtOffsetInMS = Utilities.getLocalGMTDeltaMS();
        int gmtOffsetInSecs = Utilities.getLocalGMTDeltaSeconds();
        // Example: with an offset of 3,600,000 ms (3600 s), a local 12:00 is stored as 11:00, and
        // the delta is stored as 3600.
        Date GMTTime = new Date(timeInMS - gmtOffsetInMS);
        this.header.setDate(GMTTime);
        this.header.setDateLocal(localTime);
        this.header.setGMTDelta(gmtOffsetInSecs);
    }

    /**
     * Calls setHeaderDates passing it a date object in the current time zone.
     */
    public void setHeaderDatesToNow() {

        setHeaderDates(new Date());
    }

}
