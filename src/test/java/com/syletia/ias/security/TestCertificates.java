/*
 * Builds RSA key pairs and X.509 v3 certificates for the tests with BouncyCastle. issued is the
 * single builder, and selfSigned calls it with the pair's own private key as the issuer key. The
 * two PACE extensions, publisher GUID and feature flags, are added only when their argument is
 * non-null.
 */
package com.syletia.ias.security;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.Date;

import org.bouncycastle.asn1.DERIA5String;
import org.bouncycastle.jce.X509Principal;
import org.bouncycastle.x509.X509V3CertificateGenerator;

/**
 * Self-signed certificates made in the tests. None is issued under the PACE root certificate.
 */
public class TestCertificates {

    /**
     * 24 * 60 * 60 * 1000 = 86,400,000. Being a long, it makes products such as 30 * DAY_MS =
     * 2,592,000,000 long arithmetic, a value past the int maximum.
     */
    public static final long DAY_MS = 24L * 60L * 60L * 1000L;

    public static KeyPair newKeyPair() throws Exception {
        // Keys are 1024-bit RSA.
        return SecurityUtils.newKeyPair(SecurityUtils.KEY_ALGORITHM_RSA, 1024);
    }

    // valid for the 30 days before notAfter; the PACE extensions are added where given
    public static X509Certificate selfSigned(KeyPair keyPair, Date notAfter, String publisherGUID, Integer flags)
            throws Exception {
        // The issuer name matches the subject name and the signing key is the pair's own, so the
        // result is self-signed.
        return issued(keyPair, "CN=Test Publisher", keyPair.getPrivate(), notAfter, publisherGUID, flags);
    }

    // a certificate of CN=Test Publisher for keyPair, issued by issuerName with issuerKey
    public static X509Certificate issued(KeyPair keyPair, String issuerName, PrivateKey issuerKey, Date notAfter,
            String publisherGUID, Integer flags) throws Exception {
        X509V3CertificateGenerator generator = new X509V3CertificateGenerator();
        // Every certificate gets serial number 1.
        generator.setSerialNumber(BigInteger.ONE);
        generator.setIssuerDN(new X509Principal(issuerName));
        generator.setSubjectDN(new X509Principal("CN=Test Publisher"));
        // Valid for the 30 days ending at notAfter.
        generator.setNotBefore(new Date(notAfter.getTime() - 30 * DAY_MS));
        generator.setNotAfter(notAfter);
        generator.setPublicKey(keyPair.getPublic());
        generator.setSignatureAlgorithm("SHA1WithRSAEncryption");
        if (null != publisherGUID) {
            // Both extensions are non-critical and hold an IA5 string.
            generator.addExtension(SecurityUtils.PACE_CERT_EXTENSION_PUBLISHERID_OID, false, new DERIA5String(publisherGUID));
        }
        if (null != flags) {
            generator.addExtension(SecurityUtils.PACE_CERT_EXTENSION_FEATUREFLAGS_OID, false,
                    new DERIA5String(new String(CertificateFeatureFlags.encode(flags.intValue()))));
        }
        // Signed with issuerKey through the BouncyCastle provider, so a foreign issuerKey gives a
        // certificate its own public key cannot verify.
        return generator.generate(issuerKey, SecurityUtils.SECURITY_PROVIDER_BOUNCYCASTLE);
    }

    public static X509Certificate selfSigned(KeyPair keyPair) throws Exception {
        // No PACE extensions, valid until 30 days from now.
        return selfSigned(keyPair, new Date(System.currentTimeMillis() + 30 * DAY_MS), null, null);
    }
}
