/*
 * Checks that licence signing and reading refuse anything outside the PACE trust. SignedDocument
 * rejects a chain whose leaf was not issued by the PACE root.
 * InterLokLicenseFactory.generateLicense rejects text that is not XML and an envelope with no
 * signature. Each refusal is matched by its exact exception class and message, so a broader or
 * different failure would not pass.
 */
package com.syletia.ias.license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.syletia.ias.core.PACECustomer;
import com.syletia.ias.exceptions.CertificateException;
import com.syletia.ias.exceptions.InterLokLicenseException;
import com.syletia.ias.exceptions.InvalidSignatureException;
import com.syletia.ias.security.SecurityUtils;
import com.syletia.ias.security.SignedDocument;
import com.syletia.ias.security.TestCertificates;
import com.syletia.ias.utilities.DOMUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.security.KeyPair;
import java.security.cert.X509Certificate;
import java.util.Date;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;

/**
 * The PACE certificate check stays in force: what is not issued under the PACE root is refused.
 */
public class LicenceCheckTest {

    /**
     * Gives each test a fresh directory for the customer keystore, removed after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void signingRefusesAChainNotIssuedUnderThePACERoot() throws Exception {
        KeyPair keyPair = TestCertificates.newKeyPair();
        // The issuer is CN=Another CA, and the certificate is signed with a key unrelated to the
        // PACE root that follows it in the chain. It is still within its validity period (notAfter
        // is a day ahead, notBefore 30 days before that), so only the issuer link can be what is
        // refused.
        X509Certificate certificate = TestCertificates.issued(keyPair, "CN=Another CA", TestCertificates.newKeyPair().getPrivate(),
                new Date(System.currentTimeMillis() + TestCertificates.DAY_MS), null, null);
        // the chain that PACECustomer.getCertificateChain builds
        X509Certificate[] chain = { certificate, SecurityUtils.getPACERootCert() };
        Document document = DOMUtils.newDocument(true);
        // An Envelope root in the licence schema namespace is handed to SignedDocument as the
        // element to sign.
        document.appendChild(document.createElementNS(InterLokLicense.SCHEMA_NAMESPACE, "Envelope"));
        try {
            new SignedDocument(document.getDocumentElement(), keyPair.getPrivate(), chain);
            fail();
        } catch (CertificateException expected) {
            assertEquals("The certificate chain is invalid.", expected.getMessage());
        }
    }

    /**
     * Builds a PACECustomer whose keystore path lies in the temporary folder, then feeds the text
     * to generateLicense and expects it to be refused.
     */
    private void assertRefused(String text, Class<?> type, String message) throws Exception {
        PACECustomer customer = new PACECustomer("Acme Widgets LLC", "11111111-2222-3333-4444-555555555555",
                new File(folder.getRoot(), "ks").getPath(), "storepass", "keypass");
        try {
            new InterLokLicenseFactory(customer).generateLicense(new ByteArrayInputStream(text.getBytes()), true);
            fail(text);
        } catch (Exception expected) {
            // Every exception is caught, so the class is compared exactly; a subclass or any other
            // failure makes the test fail.
            assertEquals(type, expected.getClass());
            assertEquals(message, expected.getMessage());
        }
    }

    @Test
    public void readingRefusesWhatIsNotASignedLicense() throws Exception {
        assertRefused("not XML", InterLokLicenseException.class, "Invalid InterLok license XML.");
        // Well-formed XML gets past the parse, so the missing Signature element is what is
        // refused.
        assertRefused("<Envelope/>", InvalidSignatureException.class, "Signature element missing or invalid.");
    }
}
