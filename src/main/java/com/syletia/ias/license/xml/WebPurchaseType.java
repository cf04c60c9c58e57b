package com.syletia.ias.license.xml;

/**
 * Castor-bound class for the common base of WebPurchaseRequestType and WebPurchaseResponseType.
 */
public class WebPurchaseType
        implements java.io.Serializable {

}
