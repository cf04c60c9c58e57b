/*
 * Static helpers for certificate and key handling: building keystores, key pairs and X.509
 * factories through a configurable JCA provider, converting between PEM text and DER bytes, and
 * checking certificates against a built-in root certificate and two custom extensions. The class
 * initializer registers the BouncyCastle provider. The static provider and keystore-type fields
 * can be changed through the setters and are read by every factory method, so a setter call
 * affects all later calls in the JVM. Certificate checks run in a fixed order:
 * checkCertificateValidity for dates, then validateCertificate, which reads both extensions
 * through getPACEX509Extension and compares the publisher id, then a test of a role-specific
 * feature flag.
 */
package com.syletia.ias.security;

import com.syletia.ias.exceptions.CertificateInvalidException;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Date;

import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.DERIA5String;
import org.bouncycastle.jce.PKCS10CertificationRequest;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.openssl.PEMReader;
import org.bouncycastle.openssl.PasswordFinder;
import org.bouncycastle.util.encoders.Base64;

public class SecurityUtils {

	/**
	 * Object identifiers of the two custom extensions read by getPACEX509Extension; each extension
	 * value must hold a DER IA5String for the read to succeed.
	 */
	public final static String PACE_CERT_EXTENSION_PUBLISHERID_OID = "1.3.6.1.4.1.11620.0.1";
	public final static String PACE_CERT_EXTENSION_FEATUREFLAGS_OID = "1.3.6.1.4.1.11620.1.1";

	// security provider types
	public static final String SECURITY_PROVIDER_BOUNCYCASTLE = "BC";
	public static final String DEFAULT_SECURITY_PROVIDER = SECURITY_PROVIDER_BOUNCYCASTLE;

	// keystore types
	public static final String KEYSTORE_TYPE_BOUNCYCASTLE = "BKS";
	public static final String KEYSTORE_TYPE_BOUNCYCASTLE_UBER = "UBER";
	public static final String DEFAULT_KEYSTORE_TYPE = KEYSTORE_TYPE_BOUNCYCASTLE_UBER;

	// key algorithms
	public static final String KEY_ALGORITHM_RSA = "RSA";
	public static final String KEY_ALGORITHM_DSA = "DSA";

	// certificate signature algorithms
	public static final String CERT_ALGORITHM_MD5_RSA = "MD5withRSA";
	public static final String CERT_ALGORITHM_SHA1_RSA = "SHA1withRSA";
	public static final String CERT_ALGORITHM_SHA256_RSA = "SHA256withRSA";

	// PEM headers
	public final static String PEM_HEADER_CERTIFICATE = "CERTIFICATE";
	public final static String PEM_HEADER_CERTIFICATE_REQUEST = "CERTIFICATE REQUEST";
	public final static String PEM_HEADER_NEW_CERTIFICATE_REQUEST = "NEW CERTIFICATE REQUEST";

	// DSig
	public static final String DSIG_BASE_URI = "http://www.w3.org/2000/09/xmldsig#";

	// static PEM copy of the root certificate
	public final static String PACE_ROOT_CERT_PEM =
			"-----BEGIN CERTIFICATE-----\n" +
			"MIIFMjCCBBqgAwIBAgIBADANBgkqhkiG9w0BAQQFADCBxjELMAkGA1UEBhMCVVMx\n" +
			"EzARBgNVBAgTCkNhbGlmb3JuaWExETAPBgNVBAcTCFNhbiBKb3NlMRkwFwYDVQQK\n" +
			"ExBQQUNFIEFudGktUGlyYWN5MSgwJgYDVQQLEx9DZXJ0aWZpY2F0aW9uIFNlcnZp\n" +
			"Y2VzIERpdmlzaW9uMSQwIgYDVQQDExtQQUNFIEFudGktUGlyYWN5IExpY2Vuc2Ug\n" +
			"Q0ExJDAiBgkqhkiG9w0BCQEWFWNlcnRtYXN0ZXJAcGFjZWFwLmNvbTAeFw0wMTEy\n" +
			"MDcxMTIyMjZaFw0xMTEyMDUxMTIyMjZaMIHGMQswCQYDVQQGEwJVUzETMBEGA1UE\n" +
			"CBMKQ2FsaWZvcm5pYTERMA8GA1UEBxMIU2FuIEpvc2UxGTAXBgNVBAoTEFBBQ0Ug\n" +
			"QW50aS1QaXJhY3kxKDAmBgNVBAsTH0NlcnRpZmljYXRpb24gU2VydmljZXMgRGl2\n" +
			"aXNpb24xJDAiBgNVBAMTG1BBQ0UgQW50aS1QaXJhY3kgTGljZW5zZSBDQTEkMCIG\n" +
			"CSqGSIb3DQEJARYVY2VydG1hc3RlckBwYWNlYXAuY29tMIIBIjANBgkqhkiG9w0B\n" +
			"AQEFAAOCAQ8AMIIBCgKCAQEAwy8gRKFbKxIBzGfm8b7pIL0NlG2IbNwGv36AJlR1\n" +
			"6VqMrxWmpOZxFy3GWz8jrKdu7Eku8IY10vMibGxkVinbUkaGz2UrlGh365tjfOQA\n" +
			"x/12YUskIgQiG/8o5hjm6hOPAFJuMafHWGhsTTGg734ZrX09xLnwlthcSDky6zUz\n" +
			"uVL+PpWqrq7SLqdybOHzkw/ftEK+rHSmff+T0xrk8A2gSzJ3HFVigLdla8ad4hTa\n" +
			"n7obM5zy65f121OjsWS98uGFlg/NkjnoEMHB7iuc6ecc0fomuVA2amM+Hamd6TSN\n" +
			"OxLB9rE6qSvenaodZ+K6Q6OxznjcrXT+foodBbSLlihMhQIDAQABo4IBJzCCASMw\n" +
			"HQYDVR0OBBYEFGmgyfYZvbbtycd9raZSLLclDQfHMIHzBgNVHSMEgeswgeiAFGmg\n" +
			"yfYZvbbtycd9raZSLLclDQfHoYHMpIHJMIHGMQswCQYDVQQGEwJVUzETMBEGA1UE\n" +
			"CBMKQ2FsaWZvcm5pYTERMA8GA1UEBxMIU2FuIEpvc2UxGTAXBgNVBAoTEFBBQ0Ug\n" +
			"QW50aS1QaXJhY3kxKDAmBgNVBAsTH0NlcnRpZmljYXRpb24gU2VydmljZXMgRGl2\n" +
			"aXNpb24xJDAiBgNVBAMTG1BBQ0UgQW50aS1QaXJhY3kgTGljZW5zZSBDQTEkMCIG\n" +
			"CSqGSIb3DQEJARYVY2VydG1hc3RlckBwYWNlYXAuY29tggEAMAwGA1UdEwQFMAMB\n" +
			"Af8wDQYJKoZIhvcNAQEEBQADggEBAEAlDTwVsYLSdQNFN8WT/fwPVqQHh+oqUIQV\n" +
			"A5KoUmQvJ04rtDb7xo+1tXCI1vfdNTuLFBmPXn1ivy4PAv2qKRxQc2sEoG4FUya+\n" +
			"q92EgWuTk77aE5pr/VsxXsVQFoGDe61IUnqVequ/bxIxCY/4356UpGyR8sXdu0Cj\n" +
			"XMqBa/RNdoG0VishYEllKJ+2CW452ASIrcR73rEm12pfWi4aVY/Gi8fsOhsuHV5Y\n" +
			"il3q15Si8sSmXdbcJCn9rrmm34Iu0HTZVPh60ulfQ8wLdRxkigVh3Bdq6xvz/0yi\n" +
			"Q1tnmZjLiqceL0oxzRkxmz3dcVnyBbTGFcvPX5jyOB9r1BK13Jw=\n" +
			"-----END CERTIFICATE-----";

	// add in the BouncyCastle security provider
	static {
		// Registering the provider when the class is initialized lets the "BC" name resolve in
		// every getInstance call below; Security.addProvider leaves the provider list unchanged if
		// a provider with that name is already installed.
		Security.addProvider(new BouncyCastleProvider());
	}

	// other constants
	private static final int PEM_LINE_LENGTH = 64;

	// certificate security properties
	private static String securityProvider = DEFAULT_SECURITY_PROVIDER;
	/**
	 * Read on every newKeyStore call, so a change through setKeystoreType affects only keystores
	 * created afterwards.
	 */
	private static String keyStoreType = DEFAULT_KEYSTORE_TYPE;

	// PACE root certificate (self-signed)
	private static X509Certificate paceRootCert = null;

	// getters and setters
	public static String getKeystoreType() { return keyStoreType; }
	public static void setKeystoreType(String theKeystoreType) { keyStoreType = theKeystoreType; }
	public static String getSecurityProvider() { return securityProvider; }
	public static void setSecurityProvider(String theSecurityProvider) { securityProvider = theSecurityProvider; }

	/**
	 * Both arguments are null, so no file is opened and the result is an empty in-memory keystore.
	 */
	public static KeyStore newKeyStore() throws Exception {
		return newKeyStore(null, null);
	}
	
	public static KeyStore newKeyStore(String keyStoreName, String keyStorePassword) throws Exception {
		KeyStore keyStore = KeyStore.getInstance(keyStoreType, securityProvider);
		FileInputStream fis = null;
		if (null != keyStoreName) {
			// A path that does not exist is treated like no path: fis stays null, and load below
			// initializes an empty keystore instead of throwing.
			try { fis = new FileInputStream(keyStoreName); } catch (FileNotFoundException fne) { fis = null; }
		}
		char[] password = null;
		if (null != keyStorePassword) {
			password = keyStorePassword.toCharArray();
		}
		try {
			// With a file, a wrong password makes load throw, and the finally block still closes
			// the stream.
			keyStore.load(fis, password);
		} finally {
			if (null != fis) fis.close();
		}
		return keyStore;
	}

	public static KeyPairGenerator newKeyPairGenerator(String keyType, int keySize) throws Exception {
		KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance(keyType, securityProvider);
		// Each generator gets its own SecureRandom. keySize must be a size the algorithm and
		// provider accept, for example 2048 for RSA, or initialize throws.
		SecureRandom prng = new SecureRandom();
		keyPairGenerator.initialize(keySize, prng);
		return keyPairGenerator;
	}

	public static CertificateFactory newCertificateFactory() throws Exception {
		return CertificateFactory.getInstance("X.509", securityProvider);
	}

	public static KeyPair newKeyPair(String keyType, int keySize) throws Exception {
		// A new generator is built on every call, so separate calls share no generator state.
		KeyPairGenerator keyPairGenerator = newKeyPairGenerator(keyType, keySize);
		return keyPairGenerator.generateKeyPair();
	}

	/** get the PACE root certificate
	 * 
	 * @return
	 * @throws Exception
	 */
	public static X509Certificate getPACERootCert() throws Exception {
		// The certificate is parsed on first use and cached in the static field, so later calls
		// return the same instance. Converting with the default charset is enough because the PEM
		// text is plain ASCII.
		if (null == paceRootCert) {
			ByteArrayInputStream bis = new ByteArrayInputStream(PACE_ROOT_CERT_PEM.getBytes());
			paceRootCert = (X509Certificate) newCertificateFactory().generateCertificate(bis);
		};
		return paceRootCert;
	}

	/** this method is used to get DER encoded binary data from a PEM encoded
	 * message.  the base64 lines between every matching BEGIN and END marker
	 * are collected and decoded.
	 */
	public static byte[] PEMToDER(byte[] data, String pemtype) throws Exception {
		// tag markers
		final String BEGIN_TAG_MARKER = "-----BEGIN " + pemtype;
		// The markers omit the trailing dashes and are matched with indexOf, so a tag line matches
		// wherever the marker appears inside it.
		final String END_TAG_MARKER = "-----END " + pemtype;

		// parse the buffer line by line and collect the base64 body lines
		BufferedReader br = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(data)));
		// The input bytes are decoded with the platform default charset.
		String line = "";
		StringBuffer sbBase64 = new StringBuffer();
		while ((line = br.readLine()) != null) {
			if (-1 != line.indexOf(BEGIN_TAG_MARKER)) {
				// After a BEGIN line, the inner loop consumes body lines up to the END line and
				// then returns to the outer loop. Several blocks of the same type are therefore
				// joined into one base64 string, and if no END line follows, every remaining line
				// is collected.
				while ((line = br.readLine()) != null) {
					if (-1 != line.indexOf(END_TAG_MARKER)) {
						break;
					}
					// Lines are appended without separators, so the decoder sees one continuous
					// base64 string. If no BEGIN marker is found, the buffer stays empty.
					sbBase64.append(line);
				}
			}
		}

		// decode the DER data
		return Base64.decode(sbBase64.toString());
	}

	/** this method is used to get a PEM encoded message from DER encoded
	 * binary data, wrapped in BEGIN and END tags for the specified pemtype.
	 */
	public static byte[] DERToPEM(byte[] data, String pemtype) throws IOException {
		// setup our byte buffer and printwriter
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// println writes the platform line separator, so the line endings of the returned PEM
		// depend on the system.
		PrintWriter pw = new PrintWriter(baos);

		// Base64 encode the binary data
		byte[] base64data = Base64.encode(data);
		// Base64.encode produces one unbroken string, so the loop below does the line wrapping.
		String derBase64 = new String(base64data);

		// write out BEGIN tag
		pw.println("-----BEGIN " + pemtype + "-----");

		// write out blocks of PEM_LINE_LENGTH base64 data
		int left = derBase64.length();
		int offset = 0;
		// Splits the text into PEM_LINE_LENGTH chunks, with a shorter final chunk. For example,
		// 100 input bytes give 136 base64 characters, written as lines of 64, 64 and 8. Empty
		// input writes no body lines, only the two tags.
		while (left > 0) {
			// get the next block of data
			int len = PEM_LINE_LENGTH;
			if (left < PEM_LINE_LENGTH) {
				len = left;
			}
			String sData = derBase64.substring(offset, offset+len);
			offset += len;
			left -= len;

			// write out the block
			pw.println(sData);
		}

		// write out END tag
		pw.println("-----END " + pemtype + "-----");
		// The flush must come before toByteArray, because PrintWriter buffers text that would
		// otherwise be missing from the returned bytes.
		pw.flush();

		// get the data buffer and return it
		return baos.toByteArray();
	}

	/** this method gets the extension data from an extension field in an X509
	 * certificate.  we have to use the java.security.cert package to get at
	 * the encoded extension data, then we use the BouncyCastle ASN.1 classes
	 * to parse the extension data
	 */
	public static String getPACEX509Extension(X509Certificate c, String oid) throws IllegalArgumentException{
		// get the encoded extension data
		byte[] extdata = c.getExtensionValue(oid);
		// getExtensionValue returns null when the certificate lacks the OID. That case is reported
		// as an unchecked IllegalArgumentException, which the validate methods pass on to their
		// callers.
		if (null == extdata) throw new IllegalArgumentException("The X509Certificate did not contain the specified extension.");
		String strExtData = "";

		// try to read the ASN.1 stream
		try {
			// make a bytearrayinputstream from the getExtensionValue binary data
			ByteArrayInputStream bais = new ByteArrayInputStream(extdata);

			// get the ASN octet stream with the extension data and get its binary data
			ASN1InputStream aisExtValue = new ASN1InputStream(bais);
			// getExtensionValue returns the value still wrapped in a DER OCTET STRING, so it is
			// unwrapped here and the inner octets are parsed a second time.
			ASN1OctetString os = (ASN1OctetString) aisExtValue.readObject();
			byte[] extOctetValue = os.getOctets();

			// create an ASN1InputStream based on the above octet data
			bais = new ByteArrayInputStream(extOctetValue);
			ASN1InputStream asnInput = new ASN1InputStream(bais);

			// finally, get the data associated with the extension
			Object derobj = asnInput.readObject();
			// The cast requires the inner value to be an IA5String. Only an IOException from
			// parsing is caught, and in that case the method returns the initial empty string.
			DERIA5String idcdata = (DERIA5String) derobj;
			strExtData = idcdata.getString();
		} catch (IOException ie) {}

		// return the extension string, or "" if it could not be read
		return strExtData;
	}

	/** perform validation of a client-side certificate
	 * 
	 * @param c (X509Certificate) the certificate to be checked
	 * @throws Exception
	 */
	public static void validateClientSideCertificate(X509Certificate c, String publisherGUID) throws Exception
	{
		// Expiry is checked before the extensions, so an expired certificate is reported as
		// expired even if it lacks them. A certificate that is not yet valid makes
		// checkCertificateValidity throw its own CertificateInvalidException instead.
		boolean expired = checkCertificateValidity(c);
		if (expired)
		{
        	throw new CertificateInvalidException("This Client Side certificate has expired.");
		}

        // A publisher mismatch fails inside validateCertificate first; only after that is the
        // request-signing flag tested.
        CertificateFeatureFlags cff = validateCertificate(c, publisherGUID);
        if (!cff.canSignRequests())
        {
        	throw new CertificateInvalidException("This Client Side certificate is not enabled to sign requests.");
        }
	}

	/**
	 * Follows the same sequence as validateClientSideCertificate; only the messages differ, and
	 * the license-generation flag is required instead of the request-signing flag.
	 */
	public static void validateCustomerCertificate(X509Certificate c, String publisherGUID) throws Exception
	{
		boolean expired = checkCertificateValidity(c);
		if (expired)
		{
        	throw new CertificateInvalidException("This License Generation certificate has expired.");
		}
		
        CertificateFeatureFlags cff = validateCertificate(c, publisherGUID);
        if (!cff.canGenerateLicenses())
        {
        	throw new CertificateInvalidException("This License Generation certificate is not enabled for generating licenses.");
        }
	}
	
	/**
	 * Returns the decoded flags so callers can test their own role-specific permission after the
	 * publisher check passes.
	 */
	public static CertificateFeatureFlags validateCertificate(X509Certificate c, String publisherGUID) throws CertificateInvalidException
	{
        // retrieve the certuuid
        String certuuid = SecurityUtils.getPACEX509Extension(c, SecurityUtils.PACE_CERT_EXTENSION_PUBLISHERID_OID);
        // Both extensions are read before the comparison, so a certificate missing either one
        // fails with IllegalArgumentException rather than CertificateInvalidException.
        CertificateFeatureFlags cff = new CertificateFeatureFlags(getFeaturesOIDFromSignerCert(c));
        
        //  validate the certuuid
        if (!certuuid.equals(publisherGUID))
        {
        	// A mismatched publisher id is accepted only when the flags mark the certificate as a
        	// publisher proxy. The comparison is exact and case-sensitive, and a null
        	// publisherGUID always counts as a mismatch.
        	if (!cff.isPublisherProxy())
        	{
        		throw new CertificateInvalidException("The PublisherGUID does not match the certificate.");
        	}
        }
        return cff;
	}
	
	/** verify a certificate based on the PACE root certificate
	 * 
	 * @param c
	 * @throws Exception
	 */
	public static void verifyRootCertificate(X509Certificate c) throws Exception {
		// Checks only that c's signature verifies with the root certificate's public key. Dates
		// and extensions are not examined here, and any failure is thrown by verify.
		c.verify(getPACERootCert().getPublicKey());
	}

	/**
	 * Returns true for an expired certificate instead of throwing, so each caller can raise its
	 * own message. Every other validity failure, such as a certificate that is not yet valid,
	 * becomes a CertificateInvalidException.
	 */
	public static boolean checkCertificateValidity(X509Certificate c) throws Exception {
		boolean expired = false;
	    // validate the actual certificate
	    Date currentDate = new Date();
	    try
	    {
	        c.checkValidity(currentDate);
	    }
	    catch (CertificateExpiredException e1)
	    {
	    	expired = true;
	    }
	    catch (Exception e)
	    {
	    	throw new CertificateInvalidException("The Client Side certificate is invalid.");
	    }
    	return expired;
	}

	public static int getFeaturesOIDFromSignerCert(X509Certificate c)
	{
		// The feature-flags extension is read as a string and turned into an int by
		// CertificateFeatureFlags.decode. A missing extension propagates as
		// IllegalArgumentException.
		int cff = CertificateFeatureFlags.decode(getPACEX509Extension(c, SecurityUtils.PACE_CERT_EXTENSION_FEATUREFLAGS_OID));
		return cff;
	}

	public static KeyPair readKeyPair(InputStream is, String password) throws Exception {
		KeyPair keyPair = null;
		BufferedReader br = new BufferedReader(new InputStreamReader(is));
		// password must not be null, because toCharArray is called on it; PEMReader asks the
		// finder for it only when the key is encrypted.
		PasswordFinder pf = new Password(password.toCharArray());
		PEMReader pr = new PEMReader(br, pf);
		// Only the first PEM object is read. The method returns null when that object is not a key
		// pair, for example a certificate. The stream is never closed here, so the caller still
		// owns it.
		Object o = pr.readObject();
		if (o instanceof KeyPair) {
			keyPair = (KeyPair) o;
		}
		return keyPair;
	}

	public static PKCS10CertificationRequest readCertificateRequest(InputStream is) throws Exception {
		// readAllBytes consumes the whole stream, which the caller still owns and must close.
		byte[] bpem = is.readAllBytes();

		// fall back to the NEW CERTIFICATE REQUEST header when the plain
		// CERTIFICATE REQUEST header yields no data
		byte[] der = null;
		// The plain request header is tried first. The NEW header is tried only if PEMToDER throws
		// StringIndexOutOfBoundsException.
		try {
			der = SecurityUtils.PEMToDER(bpem, PEM_HEADER_CERTIFICATE_REQUEST);
		} catch (StringIndexOutOfBoundsException e) {
			der = SecurityUtils.PEMToDER(bpem, PEM_HEADER_NEW_CERTIFICATE_REQUEST);
		}
		// The PKCS10CertificationRequest constructor parses the DER bytes and throws if they do
		// not form a request.
		return new PKCS10CertificationRequest(der);
	}

	/**
	 * Adapts a fixed char array to PasswordFinder for PEMReader. The array is stored as given
	 * rather than copied, so clearing it later also clears what getPassword returns.
	 */
	private static class Password implements PasswordFinder {
		char[] password;

		Password(char[] word) {
			this.password = word;
		}

		public char[] getPassword() {
			return password;
		}
	}

}
