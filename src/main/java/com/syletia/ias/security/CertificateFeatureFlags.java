/*
 * Holds a set of access permissions as bits in one int, with a getter and setter per bit, and
 * converts that int to and from Base64 text. Encoding passes the int through Utilities.swapInt,
 * writes it as hex, and Base64-encodes those bytes; decoding reads the bytes back as a number and
 * calls swapInt again. Every setter goes through one private helper that sets or clears its mask.
 */
package com.syletia.ias.security;

import com.syletia.ias.utilities.Utilities;

import java.math.BigInteger;

import org.bouncycastle.util.encoders.Base64;
import org.bouncycastle.util.encoders.Hex;

/**
 * Work with and obtain system access feature flags that are set when certificates are issued.
 */
public class CertificateFeatureFlags {

  public static final int CAN_WRAP = 0x01;

  public static final int CAN_GENERATE_LICENSES = 0x02;

  public static final int CAN_RESET_DEMO = 0x04;

  public static final int CAN_SIGN_REQUESTS = 0x08;

  public static final int IS_PUBLISHER_PROXY = 0x10;

  public static final int CAN_ACCESS_SERVICES = 0x20;

  public static final int IS_PUBLISHER_ADMIN = 0x40;


  /**
   * Bit set of the constants above; the int constructor stores any other bits as given, and encode
   * keeps them.
   */
  private int flags;

  public CertificateFeatureFlags() {
    flags = 0;
  }

  public CertificateFeatureFlags(int flags) {
    this.flags = flags;
  }


  public CertificateFeatureFlags(String encodedFlags) {
    flags = decode(encodedFlags);
  }


  public byte[] encode() {
    return encode(flags);
  }


  /**
   * Encodes the byte-swapped flags as Base64 of their hex representation.
   */
  public static byte[] encode(int value) {
    String toEncode = Integer.toHexString(Utilities.swapInt(value));
    // Integer.toHexString drops leading zeros, so an odd digit count such as "1000000" becomes
    // "01000000" before Hex.decode turns pairs of digits into bytes.
    if (0 != (toEncode.length() & 1)) {
      toEncode = "0" + toEncode;
    }
    return Base64.encode(Hex.decode(toEncode));
  }


  /**
   * Reverses {@link #encode(int)}.
   */
  public static int decode(String encodedFlags) {
    byte[]     flagBytes = Base64.decode(encodedFlags);
    // BigInteger reads the bytes as a signed big-endian number; intValue keeps the low 32 bits, so
    // a value whose top bit was set comes back with the same bits.
    BigInteger swappedInt  = new BigInteger(flagBytes);
    return Utilities.swapInt(swappedInt.intValue());
  }


  public void setCanWrap(boolean trueForCan) {
    setclearflags(CAN_WRAP, trueForCan);
  }


  public boolean canWrap() {
    return 0 != (flags & CAN_WRAP);
  }


  public void setCanGenerateLicenses(boolean trueForCan) {
    setclearflags(CAN_GENERATE_LICENSES, trueForCan);
  }


  public boolean canGenerateLicenses() {
    return 0 != (flags & CAN_GENERATE_LICENSES);
  }


  public void setCanResetDemo(boolean trueForCan) {
    setclearflags(CAN_RESET_DEMO, trueForCan);
  }


  public boolean canResetDemo() {
    return 0 != (flags & CAN_RESET_DEMO);
  }

  public void setCanSignRequests(boolean trueForCan) {
    setclearflags(CAN_SIGN_REQUESTS, trueForCan);
  }


  public boolean canSignRequests() {
    return 0 != (flags & CAN_SIGN_REQUESTS);
  }



  public void setIsPublisherProxy(boolean trueForIs) {
    setclearflags(IS_PUBLISHER_PROXY, trueForIs);
  }


  public boolean isPublisherProxy() {
    return 0 != (flags & IS_PUBLISHER_PROXY);
  }


  public void setCanAccessServices(boolean trueForIs) {
    setclearflags(CAN_ACCESS_SERVICES, trueForIs);
  }


  public boolean canAccessServices() {
    return 0 != (flags & CAN_ACCESS_SERVICES);
  }



  public void setIsPublisherAdmin(boolean trueForIs) {
    setclearflags(IS_PUBLISHER_ADMIN, trueForIs);
  }


  public boolean isPublisherAdmin() {
    return 0 != (flags & IS_PUBLISHER_ADMIN);
  }


  /**
   * Sets only the bits in mask when trueForSet is true, otherwise clears only those bits; all
   * other flags stay unchanged.
   */
  private void setclearflags(int mask, boolean trueForSet) {
    if (trueForSet) {
      flags |= mask;
    } else {
      flags &= ~mask;
    }

  }
}
