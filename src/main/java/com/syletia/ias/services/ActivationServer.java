/*
 * Declares license activation hooks, but both constructors call initialize, which always throws
 * RuntimeException, so no instance of a subclass can be created. prepareLicenseResponseForSigning
 * is abstract; licenseGenerated and exceptionHandler do nothing by default.
 */
package com.syletia.ias.services;

import com.syletia.ias.core.PACECustomer;
import com.syletia.ias.license.InterLokLicenseRequest;
import com.syletia.ias.license.InterLokLicenseResponse;

import org.xml.sax.InputSource;

public abstract class ActivationServer {
  public ActivationServer() {
    initialize();
  }
  public ActivationServer(PACECustomer paceCustomer, Long timeoutSeconds) {
    initialize();
  }

  private void initialize() {
    throw new RuntimeException("This class is not implemented in this version of the library.");
  }

  public abstract void prepareLicenseResponseForSigning(InterLokLicenseRequest licenseRequest, InterLokLicenseResponse licenseResponse) throws Exception;

  public void licenseGenerated(InterLokLicenseRequest licenseRequest, InterLokLicenseResponse licenseResponse, InputSource inputSource) {
  }

  public void exceptionHandler(InterLokLicenseRequest licenseRequest, Exception exception) {
  }
}
