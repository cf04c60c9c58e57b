package com.syletia.ias.license;

import com.syletia.ias.core.User;
import com.syletia.ias.license.xml.Action;
import com.syletia.ias.license.xml.Header;
import com.syletia.ias.license.xml.LicenseTerms;
import com.syletia.ias.license.xml.MachineBindings;
import com.syletia.ias.license.xml.NodeLocked;
import com.syletia.ias.license.xml.Participant;
import com.syletia.ias.license.xml.WebPurchaseRequestType;
import com.syletia.ias.license.xml.WebPurchaseResponseType;
import com.syletia.ias.license.xml.WebPurchaseType;
import com.syletia.ias.license.xml.types.ActionTypeAttributeType;
import com.syletia.ias.license.xml.types.ActionTypes;
import com.syletia.ias.license.xml.types.NodeLockedAlgorithmAttributeType;

/**
 * <p>
 * Represents an InterLok license notification response.
 * </p>
 * 
 */
public class InterLokLicenseResponse extends InterLokLicense {

    public InterLokLicenseResponse() throws Exception {
    }

    public InterLokLicenseResponse(Header header, WebPurchaseType licenseType) throws Exception {
        super(header, licenseType);
    }

    /**
     * The implicit super() clears header and webPurchase first. The header assigned below is the
     * request's own object, so the action and date changes also alter the request.
     */
    public InterLokLicenseResponse(InterLokLicenseRequest request) throws Exception {
        // reuse the request's header object
        this.header = request.getHeader();

        // Change its action element
        Action action = this.header.getAction();
        // The action must change before the dates are set, and the header must exist before
        // setHeaderDatesToNow runs.
        action.setType(ActionTypeAttributeType.RESPONSE);
        action.setContent(ActionTypes.WEB_PURCHASE_RESPONSE);

        // Update the timestamps of the license response.
        this.setHeaderDatesToNow();

        // Create the response body and copy the request's license request body to it.
        WebPurchaseRequestType licenseRequest = request.getLicenseRequest();
        // Customer info, InterLok, participant, product and version come from the request. The
        // license terms are built fresh.
        WebPurchaseResponseType licenseResponse = new WebPurchaseResponseType();
        licenseResponse.setCustomerInfo(licenseRequest.getCustomerInfo());
        licenseResponse.setInterLok(licenseRequest.getInterLok());
        licenseResponse.setParticipant(licenseRequest.getParticipant());
        licenseResponse.setProduct(licenseRequest.getProduct());
        licenseResponse.setVersion(licenseRequest.getVersion());

        // Initialize the participants' data object for the response with the data of the request message.
        // This will replace any previous data document inside the object.
        this.setParticipantData(request.getParticipantData());

        // Set the licensed feature terms for this response.
        LicenseTerms licenseTerms = new LicenseTerms();
        // Participant data is now the request's same Document, or a new empty <Data> if the
        // request had none. The terms default to STRONGWEAK, versions 1.0 and 1.0, with content
        // set to true.
        licenseTerms.setNodeLocked(getDefaultNodeLockedInstance(true));
        licenseResponse.setLicenseTerms(licenseTerms);

        // set the response body.
        this.webPurchase = licenseResponse;
    }

    /**
     * Sets the current WebPurchaseResponseType.
     * 
     * @param licenseType The WebPurchaseResponseType object to be used.
     */
    public void setWebPurchaseResponse(WebPurchaseResponseType licenseType) {
        this.webPurchase = licenseType;
    }

    /**
     * Returns the current WebPurchaseResponseType.
     * 
     * @return The current WebPurchaseResponseType.
     */
    public WebPurchaseResponseType getWebPurchaseResponse() {
        // This cast fails if setWebPurchase was given a request type.
        return (WebPurchaseResponseType) this.webPurchase;
    }

    /*
     * (non-Javadoc)
     * @see com.syletia.ias.license.InterLokLicense#getUser()
     */
    public User getUser() {
        return new User(((WebPurchaseResponseType) this.webPurchase).getCustomerInfo());
    }

    /*
     * (non-Javadoc)
     * @see com.syletia.ias.license.InterLokLicense#getParticipant()
     */
    public Participant getParticipant() {
        return ((WebPurchaseResponseType) this.webPurchase).getParticipant();
    }

    /*
     * (non-Javadoc)
     * @see com.syletia.ias.license.InterLokLicense#getMachineBindingArray()
     */
    public MachineBindingArray getMachineBindingArray() throws Exception {
        // The bindings come from the customer info that was copied out of the request.
        MachineBindings machineBindings = getWebPurchaseResponse().getCustomerInfo().getMachineBindings();
        return new MachineBindingArray(machineBindings);
    }

    /**
     * Creates a new NodeLocked instance based on the specified parameters
     * 
     * @param algorithm The algorithm of this NodeLocked license term.
     * @param version The version of this node locked instance.
     * @param minimumVersion The minimum version of this node locked instance.
     * @param content The content flag of this node locked instance.
     * @return A new NodeLocked instance.
     */
    public static NodeLocked getNodeLockedInstance(NodeLockedAlgorithmAttributeType algorithm, String version,
                                                   String minimumVersion, boolean content) {

        NodeLocked nodeLocked = new NodeLocked();
        nodeLocked.setAlgorithm(algorithm);
        nodeLocked.setVersion(version);
        nodeLocked.setMinimalVersion(minimumVersion);
        nodeLocked.setContent(content);
        return nodeLocked;
    }

    /**
     * Returns a default node locked instance.
     * 
     * @param content The content flag of the node locked instance.
     * @return The default NodeLocked instance.
     */
    public static NodeLocked getDefaultNodeLockedInstance(boolean content) {
        // Both the version and the minimum version are "1.0".
        return getNodeLockedInstance(NodeLockedAlgorithmAttributeType.STRONGWEAK, "1.0", "1.0", content);
    }

}
