/*
 * Carries the body of a license request: customer information, an InterLok element, the
 * publisher's Participant data, an array of products and a version string.
 */
package com.syletia.ias.license.xml;

/**
 * Castor-bound class for the body of a license request.
 */
public class WebPurchaseRequestType extends WebPurchaseType
        implements java.io.Serializable {

      private CustomerInfo _customerInfo;
      private InterLok _interLok;
      private Participant _participant;
      /**
       * The getter returns and the setter stores this very array, so changing its elements
       * afterwards changes the request; null means no products were set.
       */
      private Product[] _product;
      /**
       * Kept as text, with no format check.
       */
      private String _version;

      public CustomerInfo getCustomerInfo() {
            return this._customerInfo;
      }

      public void setCustomerInfo(CustomerInfo customerInfo) {
            this._customerInfo = customerInfo;
      }

      public InterLok getInterLok() {
            return this._interLok;
      }

      public void setInterLok(InterLok interLok) {
            this._interLok = interLok;
      }

      public Participant getParticipant() {
            return this._participant;
      }

      public void setParticipant(Participant participant) {
            this._participant = participant;
      }

      public Product[] getProduct() {
            return this._product;
      }

      public void setProduct(Product[] product) {
            this._product = product;
      }

      public String getVersion() {
            return this._version;
      }

      public void setVersion(String version) {
            this._version = version;
      }
}
