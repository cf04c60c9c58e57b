package com.syletia.ias.security;

import com.syletia.ias.exceptions.CertificateIsUntrustedException;
import com.syletia.ias.exceptions.CertificateNotFoundException;
import com.syletia.ias.exceptions.IASException;
import com.syletia.ias.exceptions.PrivateKeyNotFoundException;
import com.syletia.ias.utilities.Utilities;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.util.Date;
import java.util.Hashtable;

import org.bouncycastle.asn1.x509.X509Name;
import org.bouncycastle.jce.PKCS10CertificationRequest;
import org.bouncycastle.jce.X509Principal;
import org.bouncycastle.x509.X509V3CertificateGenerator;

/**
 * Create key pairs and associated certificates, create certificate requests, install certificates, retrieve keys
 * and certificates, etc.  If the system property <code>com.syletia.ias.security.keystorepath</code> is set to
 * the full path of a keystore file, it is used as the keystore by the single-argument constructor.
 *
 * @see SecurityUtils
 */
public class KeyManager {


  /**
   * This is a JVM property that is the full path to the keystore used by the single-argument constructor.
   */
  public static final String KEYSTORE_FILE_PATH_PROPERTY = "com.syletia.ias.security.keystorepath";

  private static final int DEFAULT_KEY_SIZE = 2048;
  private static final String DEFAULT_KEY_ALGORITHM = "RSA";
  private static final String DEFAULT_CERT_SIGNATURE_ALGORITHM = "SHA256WithRSAEncryption";
  /**
   * 30*24*60*60*1000 = 2,592,000,000 ms, which exceeds Integer.MAX_VALUE (2,147,483,647). The long
   * literals keep the product from overflowing.
   */
  private static final long SELF_SIGNED_CERT_VALIDITY_MS = 30l*24l*60l*60l*1000l;  // 30 days

  private String keyStoreFilePath = null;
  private KeyStore keyStore = null;
  private String keyStorePassword = null;

  private static final String DONTUSEKEYSTORE_PROPERTY = "com.syletia.ias.test.dontusekeystore"; // For testing ONLY!
  private static final String DONTUSEKEYSTORE_WRITE_KEY_TO_FILE_PROPERTY = "com.syletia.ias.test.dontusekeystore.writekeytofile"; // For testing ONLY!
  private static final String DONTUSEKEYSTORE_KEY_FILE_PATH_PROPERTY = "com.syletia.ias.test.dontusekeystore.keyfilepath"; // For testing ONLY!
  private static final String DONTUSEKEYSTORE_CERTIFICATE_FILE_PATH_PROPERTY = "com.syletia.ias.test.dontusekeystore.certfilepath"; // For testing ONLY!
  /**
   * These are read once when the class loads, so changing the test properties later has no effect
   * on this class.
   */
  private static boolean dontUseKeystore = false;
  private static String nksKeyFilePath = null; // For testing ONLY
  private static String nksCertificatePath = null;  // For testing ONLY
  private PrivateKey nksPrivateKey = null;  // For testing ONLY
  private X509Certificate nksCertificate = null;  // For testing ONLY


  static {
    // When this is true, no instance ever loads a KeyStore; keyStore stays null for the life of
    // every KeyManager.
    dontUseKeystore = Utilities.isPropertyTrue(DONTUSEKEYSTORE_PROPERTY);
    if (dontUseKeystore) {
      nksKeyFilePath = Utilities.getProperty(DONTUSEKEYSTORE_KEY_FILE_PATH_PROPERTY);
      nksCertificatePath = Utilities.getProperty(DONTUSEKEYSTORE_CERTIFICATE_FILE_PATH_PROPERTY);
      System.out.println("WARNING!! Your current properties will use an unencrypted key file instead of a keystore!");
    }
  }

   /**
   * Instantiate a Key Manager using the keystore file path specified in the
   * {@link #KEYSTORE_FILE_PATH_PROPERTY} jvm property.
   *
   * @param keyStorePassword the password of the keystore.
 * @throws Exception
   */
  public KeyManager(String keyStorePassword) throws Exception {
    keyStoreFilePath = Utilities.getProperty(KEYSTORE_FILE_PATH_PROPERTY);
    Utilities.validateString(keyStoreFilePath, "You must specify a " + KEYSTORE_FILE_PATH_PROPERTY + " keystore file path to construct a KeyManager.");
    load(keyStorePassword);
  }

   /**
   * Instantiate a Key Manager for the keystore at the specified key store file path.
   * <br>
   * <br>
   * @param keyStoreFilePath full path to the keystore containing the keys.
   * @param keyStorePassword the password of the keystore.
   * @see KeyManager(String)
 * @throws Exception
   */
  public KeyManager(String keyStoreFilePath, String keyStorePassword) throws Exception {
    Utilities.validateString(keyStoreFilePath, "You must specify a keystore file path for a KeyManager.");
    this.keyStoreFilePath = keyStoreFilePath;
    load(keyStorePassword);
  }


   /**
   * @return true if the keystore exists as a file.
   * @see KeyManager(String)
   * @see KeyManager(String, String)
   */
  public boolean exists() {
    // Here "exists" means the file can be opened for reading. A file that exists but can't be read
    // counts as missing.
    boolean exists = false;
    FileInputStream fis = null;
    try {
      fis = new FileInputStream(keyStoreFilePath);
      exists = true;
      fis.close();
    }
    catch (IOException ex) {
      // DOES NOT EXIST AS FILE!
    }
    return exists;
  }

  // Load or reload the keystore
  private void load(String keyStorePassword) throws Exception {
    // The password is kept because store() rewrites the file with it.
    this.keyStorePassword = keyStorePassword;
    FileInputStream fis = null;
    try {
      // Test mode reads a serialized PrivateKey from a plain file instead of a keystore. keyStore
      // is left null, and only getPrivateKey and getCertificate have a path that avoids it.
      if (dontUseKeystore) {
        fis = new FileInputStream(nksKeyFilePath);
        ObjectInputStream objectInputStream = new ObjectInputStream(fis);
        nksPrivateKey = (PrivateKey)objectInputStream.readObject();
      }
      else {
        keyStore = SecurityUtils.newKeyStore(keyStoreFilePath, keyStorePassword);
      }
    }
    catch (Exception ex) {
      // interpretException always throws, so a failed load never leaves a partly built manager.
      interpretException(ex);
    }
    finally {
      if (null != fis) fis.close();
    }
  }

  // Store the keystore
  private void store() throws Exception {
    // In test mode there is nothing to write; changes made elsewhere are not saved.
    if (!dontUseKeystore) {
      FileOutputStream fos = new FileOutputStream(keyStoreFilePath);
      try {
        keyStore.store(fos, keyStorePassword.toCharArray());
      }
      finally {
        fos.close();
      }
    }
  }


  /**
   * Retrieve a private key by specifying the alias (where it was stored in the keystore) and private key
   * password (which does not have to be the same as the keystore password).<br><br>
   *
   * @param alias The alias assigned to the key in the key store.
   * @param password The password you use to get the RSAPrivateKey from the store.
 * @throws Exception
   * @throws PrivateKeyNotFoundException if the key is not found.
   */
  public PrivateKey getPrivateKey(String alias, String password) throws Exception {
    PrivateKey key = null;
    // In test mode alias and password are ignored: every alias returns the same key.
    if (dontUseKeystore) {
      key = nksPrivateKey;
    }
    else {
      key = (PrivateKey)keyStore.getKey(alias, password.toCharArray());
    }
    // A null lookup is reported as a missing entry only if the keystore file can be opened;
    // otherwise it is reported as a missing file.
    throwIfNotFound(key, PrivateKeyNotFoundException.class, "Private key not found. Please see the documentation on creating and accessing key pairs and certificates.");
    return key;
  }

  /**
   * Retrieve a X509 certificate by specifying the alias (where it was stored in the keystore) and
   * optionally whether we are to require that it is not self-signed.<br><br>
   *
   * If a certificate is found to be self-signed while checkTrusted is true, a
   * CertificateIsUntrustedException is thrown.
   *
   * @param alias The certificate alias
   * @param checkTrusted true will enable checking for potentially untrusted certificate.
   * @throws CertificateNotFoundException if the certificate is not found.
   * @throws CertificateIsUntrustedException if the certificate is found to be untrusted (if checkTrusted == true).
   * @throws Exception unexpected potential Exceptions.
   */
  public  X509Certificate getCertificate(String alias, boolean checkTrusted) throws Exception {
    X509Certificate certificate = null;
    // In test mode the certificate is read once from its file and cached per instance. alias and
    // checkTrusted are ignored.
    if (dontUseKeystore) {
      if (null != nksCertificate) {
        certificate = nksCertificate;
      }
      else {
        FileInputStream fis = new FileInputStream(nksCertificatePath);
        CertificateFactory certFactory = SecurityUtils.newCertificateFactory();
        certificate = (X509Certificate)certFactory.generateCertificate(fis);
        fis.close();
        nksCertificate = certificate;
      }
    }
    else {
      certificate = (X509Certificate)keyStore.getCertificate(alias);
      throwIfNotFound(certificate, CertificateNotFoundException.class, "Certificate not found. Please see the documentation on creating and accessing key pairs and certificates.");
      if (checkTrusted) {
        // If the certificate is self signed, we can verify it with its own public key.  If it was issued by a
        // certificate authority, we can't and it will throw an exception.
        boolean selfSigned = false;
        try {
          // Any exception, not just a failed signature, is taken to mean the certificate is not
          // self-signed.
          certificate.verify(certificate.getPublicKey());
          selfSigned = true;
        }
        catch (Exception ex) {
          // NOT SELF SIGNED
        }
        if (selfSigned) {
          throw new CertificateIsUntrustedException("A self signed certificate was found. This means that a PACE issued certificate has not been installed in the keystore.");
        }
      }
    }
    return certificate;
  }


  /**
   * The exception type is chosen from throwClass. Only the two not-found classes are recognised;
   * any other class yields IllegalArgumentException.
   */
  private void throwIfNotFound(Object objectToCheck, Class throwClass, String throwMessage) throws Exception {
    if (!Utilities.isValidString(throwMessage)) {
      throw new IllegalArgumentException("You must specify either an object not found message or an exception!");
    }
    if (null == objectToCheck) {
      if (exists()) {
        Exception exceptionToThrow = null;
        if (throwClass.equals(CertificateNotFoundException.class)) {
          exceptionToThrow = new CertificateNotFoundException(throwMessage);
        }
        else if (throwClass.equals(PrivateKeyNotFoundException.class)) {
          exceptionToThrow = new PrivateKeyNotFoundException(throwMessage);
        }
        else {
          exceptionToThrow = new IllegalArgumentException("Don't know what type of exception to throw in throwIfNotFound! Message to throw = " + throwMessage);
        }
        throw exceptionToThrow;
      }
      else {
        throw new FileNotFoundException("The keystore file could not be found or opened at the path \"" + keyStoreFilePath + "\". Do you have the right path and permissions?");
      }
    }
  }

  /**
   * Create a new key pair and store it under newAlias in the keystore.
   * Password is password to encode the private key.
   *
   * @param newAlias The new alias assigned to the key in the key store.
   * @param withPassword The password you use to encrypt the newly generated RSAPrivateKey.
   * @return The KeyPair created.
 * @throws Exception
   */
  public KeyPair newKeyPair(String newAlias, String withPassword) throws Exception {
    Utilities.validateString(newAlias, "You must specify an alias for a key pair.");
    Utilities.validateString(withPassword, "You must specify a password for a key pair.");

    KeyPair keyPair = SecurityUtils.newKeyPair(DEFAULT_KEY_ALGORITHM, DEFAULT_KEY_SIZE);
    RSAPrivateKey privateKey = (RSAPrivateKey)keyPair.getPrivate();
    RSAPublicKey publicKey = (RSAPublicKey)keyPair.getPublic();

    // Issuer and subject are set to the same name and the certificate is signed with its own key.
    // getCertificate(alias, true) will therefore reject this entry until setCertificate replaces
    // it.
    Hashtable attrsHash = new Hashtable();
    attrsHash.put(X509Principal.C, "US");
    attrsHash.put(X509Principal.O, "IASLib");
    attrsHash.put(X509Principal.L, "San Jose");
    attrsHash.put(X509Principal.ST, "California");
    attrsHash.put(X509Principal.EmailAddress, "support@vendor.example");
    X509Principal issuerName = new X509Principal(attrsHash);

    // Generate a self signing certificate valid from current time minus 30 days until current time + 30 days.
    X509V3CertificateGenerator certGen = new X509V3CertificateGenerator();
    // Every generated placeholder certificate has serial number 1.
    certGen.setSerialNumber(BigInteger.valueOf(1));
    certGen.setIssuerDN(issuerName);
    // The validity window is centred on now: for example, it runs from now minus 30 days to now
    // plus 30 days, a 60-day span.
    certGen.setNotBefore(new Date(System.currentTimeMillis() - SELF_SIGNED_CERT_VALIDITY_MS));
    certGen.setNotAfter(new Date(System.currentTimeMillis() + SELF_SIGNED_CERT_VALIDITY_MS));
    certGen.setSubjectDN(issuerName);
    certGen.setPublicKey(publicKey);
    certGen.setSignatureAlgorithm(DEFAULT_CERT_SIGNATURE_ALGORITHM);
    X509Certificate certificate = certGen.generateX509Certificate(privateKey);
    Certificate[] chain = {certificate};


    // Save private key and chain in the key store
    try {
      // KeyStore.setKeyEntry overwrites any existing entry under newAlias, including its
      // certificate.
      keyStore.setKeyEntry(newAlias,privateKey,withPassword.toCharArray(),chain);
    }
    catch (Exception ex) {
      interpretException(ex);
    }

    // The new pair is written to the keystore file before returning, so a generated key survives
    // even if the caller fails afterwards.
    store();
    return keyPair;
  }

  /**
   * This always throws. A provider error containing "Error initialising store of key" becomes an
   * IASException; any other exception is rethrown unchanged.
   */
  private void interpretException(Exception ex) throws Exception {
    String message = ex.getMessage();
    if (null != message && message.indexOf("Error initialising store of key") >= 0) {
      throw new IASException("Error assessing the keystore. You might need to install the unlimited strength policy files from Sun: http://java.sun.com/j2se/1.4.2/download.html");
    }
    throw ex;
  }

  /**
   * Build a PKCS#10 certificate request for the key pair under keyAlias, creating a new key pair if
   * none exists or forceNewKey is true.  The request is optionally PEM encoded and written to os.
   */
  public byte[] getCertificateRequest(String keyAlias, String privateKeyPassword, String subjectCommonName, String subjectOrgName, String subjectOrgUnit,
                                      String subjectCityName, String subjectStateName, String subjectCountryAbbr, String subjectEmail, String subjectPhone, boolean pemEnc, boolean forceNewKey, OutputStream os) throws Exception {
    Utilities.validateString(keyAlias, "You must specify an alias for a key pair.");
    Utilities.validateString(privateKeyPassword, "You must specify a password for a key pair.");
    Utilities.validateString(subjectCommonName, "You must specify a common name.");
    Utilities.validateString(subjectOrgName, "You must specify a company name");
    Utilities.validateString(subjectCityName, "You must specify a city.");
    Utilities.validateString(subjectStateName, "You must specify a state.");
    Utilities.validateString(subjectCountryAbbr, "You must specify a country code.");

    RSAPrivateKey privateKey = null;
    RSAPublicKey publicKey = null;

    // We want to use the existing key pair, but if it does not exist, we will use the new KeyPair
    if (!forceNewKey && keyStore.containsAlias(keyAlias)) {
      Certificate existingCert = keyStore.getCertificate(keyAlias);
      privateKey = (RSAPrivateKey)getPrivateKey(keyAlias, privateKeyPassword);
      publicKey = (RSAPublicKey)existingCert.getPublicKey();
    }
    else {
      // Building a request can therefore modify the keystore file, since newKeyPair stores a new
      // self-signed entry.
      KeyPair keyPair = newKeyPair(keyAlias, privateKeyPassword);
      privateKey = (RSAPrivateKey)keyPair.getPrivate();
      publicKey = (RSAPublicKey)keyPair.getPublic();
    }

    // Next, build the subject name attributes.
    Hashtable attrsHash = new Hashtable();
    attrsHash.put(X509Principal.CN, subjectCommonName);
    attrsHash.put(X509Principal.O, subjectOrgName);
    // Only the organisational unit is optional. subjectEmail is not validated, but Hashtable
    // rejects a null value with NullPointerException.
    if (Utilities.isValidString(subjectOrgUnit))
      attrsHash.put(X509Principal.OU, subjectOrgUnit);
    attrsHash.put(X509Principal.L, subjectCityName);
    attrsHash.put(X509Principal.ST, subjectStateName);
    attrsHash.put(X509Principal.C, subjectCountryAbbr);
    attrsHash.put(X509Principal.EmailAddress, subjectEmail);
    X509Name subjectName = new X509Name(attrsHash);

    // Next, build up and sign the certificate request
    byte[] requestBytes = new PKCS10CertificationRequest(SecurityUtils.CERT_ALGORITHM_SHA256_RSA, subjectName, publicKey, null, privateKey).getEncoded();
    // The label becomes the PEM header and footer name.
    if (pemEnc) {
      requestBytes = SecurityUtils.DERToPEM(requestBytes, SecurityUtils.PEM_HEADER_CERTIFICATE_REQUEST);
    }

    // os is optional. The same bytes are returned whether or not they are written, and os is
    // neither flushed nor closed.
    if(null != os) {
      os.write(requestBytes);
    }
    return requestBytes;
  }


  /**
   * Install the certificate for the private key stored under certificateAlias and save the keystore.
   */
  public void setCertificate(String certificateAlias, String keyPassword, byte[] certificateBytes) throws Exception {
    Utilities.validateString(certificateAlias, "You must specify an alias for a key pair.");
    Utilities.validateString(keyPassword, "You must specify a password for a key pair.");
    if (null == certificateBytes) throw new IllegalArgumentException("You must specify certificateBytes.");

    // The private key is fetched first, so a wrong alias or password fails before the existing
    // entry is deleted.
    RSAPrivateKey privateKey = (RSAPrivateKey)getPrivateKey(certificateAlias, keyPassword);
    InputStream is = new ByteArrayInputStream(certificateBytes);
    CertificateFactory cf = SecurityUtils.newCertificateFactory();
    // The X.509 CertificateFactory accepts both DER and PEM-encoded bytes.
    X509Certificate certificate = (X509Certificate)cf.generateCertificate(is);

    // Delete the old entry before storing the new one
    try {
      // deleteEntry on an absent alias is not an error here. Any failure is ignored, because the
      // following setKeyEntry overwrites the entry anyway.
      keyStore.deleteEntry(certificateAlias);
    }
    catch (Exception ex) {
      // IGNORE
    }

    // Build the new key store entry and store the whole file again
    Certificate[] chain = {certificate};
    try {
      // The new chain holds only the supplied certificate; any previous chain under this alias is
      // lost.
      keyStore.setKeyEntry(certificateAlias,privateKey,keyPassword.toCharArray(),chain);
    }
    catch (Exception ex) {
      interpretException(ex);
    }
    // The whole keystore file is rewritten, not just this entry.
    store();
  }



}
