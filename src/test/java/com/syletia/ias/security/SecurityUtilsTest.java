/*
 * Exercises SecurityUtils against certificates built by TestCertificates. It covers PEM wrapping
 * and unwrapping of DER bytes, reading certificate requests and password-protected key pairs, the
 * PACE root certificate and the publisher GUID extension. It also covers the rules applied by
 * validateCertificate, validateCustomerCertificate and validateClientSideCertificate, with every
 * refusal checked by its exact message.
 */
package com.syletia.ias.security;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.syletia.ias.exceptions.CertificateInvalidException;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.io.StringWriter;
import java.security.KeyPair;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.Date;

import org.bouncycastle.asn1.x509.X509Name;
import org.bouncycastle.jce.PKCS10CertificationRequest;
import org.bouncycastle.openssl.EncryptionException;
import org.bouncycastle.openssl.PEMWriter;
import org.junit.Test;

public class SecurityUtilsTest {

    private static final String GUID = "11111111-2222-3333-4444-555555555555";

    /**
     * Evaluated once at class load. Because TestCertificates puts notBefore 30 days before
     * notAfter, certificates ending here are valid from load time onward.
     */
    private static final Date NEXT_MONTH = new Date(System.currentTimeMillis() + 30 * TestCertificates.DAY_MS);

    @Test
    public void DERToPEMAndBackGivesTheBytes() throws Exception {
        // 100 random bytes encode to 136 base64 characters: 100 rounds up to 102, a multiple of 3,
        // and 102 / 3 * 4 = 136.
        byte[] der = new byte[100];
        new SecureRandom().nextBytes(der);
        String pem = new String(SecurityUtils.DERToPEM(der, "TEST"));
        // The split accepts both \n and \r\n line endings.
        String[] lines = pem.split("\r?\n");
        assertEquals("-----BEGIN TEST-----", lines[0]);
        // Body lines hold 64 characters, so 136 splits into 64, 64 and 8, and lines[4] is the
        // footer.
        assertEquals(64, lines[1].length());
        assertEquals(136 - 64 * 2, lines[3].length());
        assertEquals("-----END TEST-----", lines[4]);
        // PEMToDER with the same label must return the original bytes.
        assertArrayEquals(der, SecurityUtils.PEMToDER(pem.getBytes(), "TEST"));
    }

    @Test
    public void readCertificateRequestReadsBothHeadersAndTheWholeStream() throws Exception {
        KeyPair keyPair = TestCertificates.newKeyPair();
        // A PKCS#10 request for CN=Test Publisher, signed with SHA-256 RSA by the pair's private
        // key; its DER bytes are the reference for both reads.
        byte[] der = new PKCS10CertificationRequest(SecurityUtils.CERT_ALGORITHM_SHA256_RSA, new X509Name("CN=Test Publisher"),
                keyPair.getPublic(), null, keyPair.getPrivate()).getEncoded();
        // Wrapped first under the new request header label and then, below, under the other one,
        // so readCertificateRequest must accept both.
        byte[] newHeader = SecurityUtils.DERToPEM(der, SecurityUtils.PEM_HEADER_NEW_CERTIFICATE_REQUEST);
        assertArrayEquals(der, SecurityUtils.readCertificateRequest(new ByteArrayInputStream(newHeader)).getEncoded());

        // available() of a SequenceInputStream tells only what its first part holds
        byte[] pem = SecurityUtils.DERToPEM(der, SecurityUtils.PEM_HEADER_CERTIFICATE_REQUEST);
        // The first 100 bytes come from one stream and the rest from another, so a read sized by
        // available() would get only 100 bytes; the full DER must still come back.
        InputStream twoParts = new SequenceInputStream(new ByteArrayInputStream(pem, 0, 100),
                new ByteArrayInputStream(pem, 100, pem.length - 100));
        assertArrayEquals(der, SecurityUtils.readCertificateRequest(twoParts).getEncoded());
    }

    @Test
    public void readKeyPairReadsAPasswordProtectedKeyPair() throws Exception {
        KeyPair keyPair = TestCertificates.newKeyPair();
        StringWriter pem = new StringWriter();
        PEMWriter writer = new PEMWriter(pem);
        // BouncyCastle's PEMWriter writes the pair as encrypted PEM, with DESEDE and the password
        // secret.
        writer.writeObject(keyPair, "DESEDE", "secret".toCharArray(), new SecureRandom());
        writer.close();

        KeyPair read = SecurityUtils.readKeyPair(new ByteArrayInputStream(pem.toString().getBytes()), "secret");
        // After decryption, both halves must equal the originals.
        assertEquals(keyPair.getPrivate(), read.getPrivate());
        assertEquals(keyPair.getPublic(), read.getPublic());
        try {
            // With a wrong password the read throws BouncyCastle's EncryptionException instead of
            // returning a key.
            SecurityUtils.readKeyPair(new ByteArrayInputStream(pem.toString().getBytes()), "wrong");
            fail();
        } catch (EncryptionException expected) {
        }
    }

    @Test
    public void thePACERootCertificateIsSelfSigned() throws Exception {
        X509Certificate root = SecurityUtils.getPACERootCert();
        // Subject equals issuer, and verifyRootCertificate must finish without throwing.
        assertEquals(root.getSubjectDN(), root.getIssuerDN());
        SecurityUtils.verifyRootCertificate(root);
    }

    @Test
    public void thePublisherGUIDExtension() throws Exception {
        KeyPair keyPair = TestCertificates.newKeyPair();
        // Carries the GUID in the publisher-ID extension and an empty flag mask.
        X509Certificate certificate = TestCertificates.selfSigned(keyPair, NEXT_MONTH, GUID, 0);
        assertEquals(GUID, SecurityUtils.getPACEX509Extension(certificate, SecurityUtils.PACE_CERT_EXTENSION_PUBLISHERID_OID));
        try {
            // A certificate with no PACE extensions, so asking for the publisher-ID extension
            // throws IllegalArgumentException.
            SecurityUtils.getPACEX509Extension(TestCertificates.selfSigned(keyPair), SecurityUtils.PACE_CERT_EXTENSION_PUBLISHERID_OID);
            fail();
        } catch (IllegalArgumentException expected) {
            assertEquals("The X509Certificate did not contain the specified extension.", expected.getMessage());
        }
    }

    /**
     * customer picks validateCustomerCertificate, otherwise validateClientSideCertificate. Both
     * are called with the shared GUID and must throw CertificateInvalidException with the given
     * message.
     */
    private static void assertRefused(String message, X509Certificate certificate, boolean customer) throws Exception {
        try {
            if (customer)
                SecurityUtils.validateCustomerCertificate(certificate, GUID);
            else
                SecurityUtils.validateClientSideCertificate(certificate, GUID);
            fail(message);
        } catch (CertificateInvalidException expected) {
            assertEquals(message, expected.getMessage());
        }
    }

    @Test
    public void certificateRules() throws Exception {
        KeyPair keyPair = TestCertificates.newKeyPair();
        // Self-signed, with the GUID and only CAN_GENERATE_LICENSES: validateCertificate returns
        // its flags, and the customer check accepts it.
        X509Certificate publisher = TestCertificates.selfSigned(keyPair, NEXT_MONTH, GUID, CertificateFeatureFlags.CAN_GENERATE_LICENSES);
        assertTrue(SecurityUtils.validateCertificate(publisher, GUID).canGenerateLicenses());
        SecurityUtils.validateCustomerCertificate(publisher, GUID);
        try {
            // The same certificate checked against another GUID is refused as not matching.
            SecurityUtils.validateCertificate(publisher, "another GUID");
            fail();
        } catch (CertificateInvalidException expected) {
            assertEquals("The PublisherGUID does not match the certificate.", expected.getMessage());
        }
        // Unlike the publisher certificate above, this IS_PUBLISHER_PROXY certificate carries
        // another GUID and is still accepted for GUID.
        X509Certificate proxy = TestCertificates.selfSigned(keyPair, NEXT_MONTH, "another GUID", CertificateFeatureFlags.IS_PUBLISHER_PROXY);
        assertTrue(SecurityUtils.validateCertificate(proxy, GUID).isPublisherProxy());

        // notAfter was a day ago, so this certificate is refused as expired even though it carries
        // CAN_SIGN_REQUESTS.
        X509Certificate expired = TestCertificates.selfSigned(keyPair, new Date(System.currentTimeMillis() - TestCertificates.DAY_MS),
                GUID, CertificateFeatureFlags.CAN_SIGN_REQUESTS);
        assertRefused("This Client Side certificate has expired.", expired, false);
        // The publisher certificate is current but lacks CAN_SIGN_REQUESTS, so the client-side
        // check refuses it.
        assertRefused("This Client Side certificate is not enabled to sign requests.", publisher, false);
        // The proxy certificate lacks CAN_GENERATE_LICENSES, so the customer check refuses it.
        assertRefused("This License Generation certificate is not enabled for generating licenses.", proxy, true);
    }
}
