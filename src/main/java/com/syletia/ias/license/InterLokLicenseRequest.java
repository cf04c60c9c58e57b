package com.syletia.ias.license;

import com.syletia.ias.core.User;
import com.syletia.ias.license.xml.Header;
import com.syletia.ias.license.xml.MachineBindings;
import com.syletia.ias.license.xml.Participant;
import com.syletia.ias.license.xml.WebPurchaseRequestType;
import com.syletia.ias.license.xml.WebPurchaseType;

/**
 * <p>
 * Represents an InterLok license notification request.
 * </p>
 * 
 */
public class InterLokLicenseRequest extends InterLokLicense {

    /**
     * header and webPurchase stay null, so getUser, getParticipant and getMachineBindingArray fail
     * until they are set.
     */
    public InterLokLicenseRequest() throws Exception {
    }

    public InterLokLicenseRequest(Header header, WebPurchaseType licenseType) throws Exception {
        super(header, licenseType);
    }

    /**
     * Sets the current WebPurchaseRequestType.
     * 
     * @param licenseType The WebPurchaseRequestType to be used.
     */
    public void setLicenseRequest(WebPurchaseRequestType licenseType) {
        this.webPurchase = licenseType;
    }

    /**
     * Returns the current WebPurchaseRequestType.
     * 
     * @return The current WebPurchaseRequestType.
     */
    public WebPurchaseRequestType getLicenseRequest() {
        // setWebPurchase accepts any WebPurchaseType, so holding a response type here makes this
        // cast and the other getters throw ClassCastException.
        return (WebPurchaseRequestType) this.webPurchase;
    }

    /*
     * (non-Javadoc)
     * @see com.syletia.ias.license.InterLokLicense#getUser()
     */
    public User getUser() {
        return new User(((WebPurchaseRequestType) this.webPurchase).getCustomerInfo());
    }

    /*
     * (non-Javadoc)
     * @see com.syletia.ias.license.InterLokLicense#getParticipant()
     */
    public Participant getParticipant() {
        return ((WebPurchaseRequestType) this.webPurchase).getParticipant();
    }

    /*
     * (non-Javadoc)
     * @see com.syletia.ias.license.InterLokLicense#getMachineBindingArray()
     */
    public MachineBindingArray getMachineBindingArray() throws Exception {
        // The bindings come from the customer info inside the request body.
        MachineBindings machineBindings = getLicenseRequest().getCustomerInfo().getMachineBindings();
        return new MachineBindingArray(machineBindings);
    }

}
