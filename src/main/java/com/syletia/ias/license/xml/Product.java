/*
 * Pairs a product identifier string with the LicenseTerms that apply to it; both are null until
 * set and stored by reference, so one terms object may be shared.
 */
package com.syletia.ias.license.xml;

/**
 * Castor-bound class for a licensed Product.
 */
public class Product
        implements java.io.Serializable {

      private String _productID;
      private LicenseTerms _licenseTerms;

      public String getProductID() {
            return this._productID;
      }

      public void setProductID(String productID) {
            this._productID = productID;
      }

      public LicenseTerms getLicenseTerms() {
            return this._licenseTerms;
      }

      public void setLicenseTerms(LicenseTerms licenseTerms) {
            this._licenseTerms = licenseTerms;
      }
}
