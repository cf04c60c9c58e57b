/*
 * Holds one X.509 extension as a public OID string, a critical flag and a DER-encodable value; the
 * String constructor wraps the text as an IA5String, and the empty constructor leaves every field
 * for the caller to set.
 */
package com.syletia.ias.security;

import org.bouncycastle.asn1.DEREncodable;
import org.bouncycastle.asn1.DERIA5String;

public class X509ExtensionTuple {
  public String oid;
  public boolean isCritical;
  public DEREncodable value;

  public X509ExtensionTuple() {
  }

  public X509ExtensionTuple(String oid, boolean isCritical, DEREncodable value) {
    this.oid = oid;
    this.isCritical = isCritical;
    this.value = value;
  }

  public X509ExtensionTuple(String oid, boolean isCritical, String value) {
    this.oid = oid;
    this.isCritical = isCritical;
    this.value = new DERIA5String(value);
  }
}
