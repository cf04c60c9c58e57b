/*
 * Runs the LibTool and SatGen command-line tools against a keystore in a temporary folder. LibTool
 * --newcertrequest creates or reuses the key pair stored under the customer GUID and writes a
 * PKCS#10 request, and --setcertificate installs a certificate into that entry. The tests read
 * results back through SecurityUtils and KeyManager. SatGen must stop before writing output when
 * its input is not a signed licence, and both tools are checked for their help text and for how
 * they refuse missing arguments and files. Tests that need a key run --newcertrequest first.
 */
package com.syletia.ias.tools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.syletia.ias.exceptions.CertificateIsUntrustedException;
import com.syletia.ias.security.KeyManager;
import com.syletia.ias.security.SecurityUtils;
import com.syletia.ias.security.TestCertificates;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.security.UnrecoverableKeyException;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.cli.MissingArgumentException;
import org.bouncycastle.asn1.DERObjectIdentifier;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x509.X509Name;
import org.bouncycastle.jce.PKCS10CertificationRequest;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ToolsTest {

    private static final String GUID = "11111111-2222-3333-4444-555555555555";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Every file the tools read or write lives in the per-test folder.
     */
    private String path(String name) {
        return new File(folder.getRoot(), name).getPath();
    }

    // the common options for the keystore ks, followed by more
    private String[] args(String... more) {
        // Options and values alternate, so the keystore password is at index 7 and the private key
        // password at index 9.
        List<String> args = new ArrayList<String>(Arrays.asList("--customername", "Acme Widgets LLC", "--customerguid", GUID,
                "--keystore", path("ks"), "--keystorepassword", "storepass", "--privatekeypassword", "keypass"));
        args.addAll(Arrays.asList(more));
        return args.toArray(new String[0]);
    }

    private String[] newCertRequest(String out, String... more) {
        // Gives every subject field and both e-mail options; the missing-argument test removes
        // some of them to provoke the refusals.
        List<String> args = new ArrayList<String>(Arrays.asList(args("--newcertrequest", "--organization", "Licensing Services",
                "--city", "Springfield", "--state", "Ohio", "--country", "US", "--certemail", "license@acme.example",
                "--myemail", "user@acme.example", "--out", path(out))));
        args.addAll(Arrays.asList(more));
        return args.toArray(new String[0]);
    }

    private PKCS10CertificationRequest readRequest(String name) throws Exception {
        return SecurityUtils.readCertificateRequest(new FileInputStream(path(name)));
    }

    private static String subject(PKCS10CertificationRequest request, DERObjectIdentifier oid) {
        // Takes the first value of one subject attribute; the cast expects it to be a String.
        return (String) request.getCertificationRequestInfo().getSubject().getValues(oid).get(0);
    }

    @Test
    public void newCertRequestWritesARequestSignedByTheStoredKey() throws Exception {
        // run returns true on success, and the keystore ks exists only after this run.
        assertTrue(new LibTool().run(newCertRequest("widgets.req")));

        PKCS10CertificationRequest request = readRequest("widgets.req");
        assertTrue(request.verify());
        // The organization option becomes the subject's CN and the customer name its O.
        assertEquals("Licensing Services", subject(request, X509Name.CN));
        assertEquals("Acme Widgets LLC", subject(request, X509Name.O));
        assertEquals("Springfield", subject(request, X509Name.L));
        assertEquals("Ohio", subject(request, X509Name.ST));
        assertEquals("US", subject(request, X509Name.C));
        assertEquals("license@acme.example", subject(request, X509Name.EmailAddress));
        // The certificate stored under the GUID has the request's public key, so the request was
        // signed with the stored pair.
        X509Certificate stored = new KeyManager(path("ks"), "storepass").getCertificate(GUID, false);
        assertEquals(stored.getPublicKey(), request.getPublicKey());
        // The generated pair is 2048-bit RSA, and both the request and the stored certificate use
        // SHA-256 with RSA.
        assertEquals(2048, ((RSAPublicKey) request.getPublicKey()).getModulus().bitLength());
        assertEquals(PKCSObjectIdentifiers.sha256WithRSAEncryption, request.getSignatureAlgorithm().getAlgorithm());
        assertEquals(PKCSObjectIdentifiers.sha256WithRSAEncryption.getId(), stored.getSigAlgOID());
    }

    @Test
    public void newCertRequestKeepsTheKeyPairUnlessForced() throws Exception {
        new LibTool().run(newCertRequest("first.req"));
        new LibTool().run(newCertRequest("second.req"));
        new LibTool().run(newCertRequest("forced.req", "--forcenewkey"));

        // Runs on one keystore share its state: the second request reuses the first key pair,
        // while --forcenewkey replaces it.
        assertEquals(readRequest("first.req").getPublicKey(), readRequest("second.req").getPublicKey());
        assertFalse(readRequest("first.req").getPublicKey().equals(readRequest("forced.req").getPublicKey()));
    }

    @Test
    public void setCertificateInstallsTheCertificateAndKeepsTheKey() throws Exception {
        new LibTool().run(newCertRequest("widgets.req"));
        X509Certificate certificate = TestCertificates.selfSigned(TestCertificates.newKeyPair());
        // A certificate for some other key pair, written as PEM under the certificate label, is
        // still installed.
        Files.write(new File(path("widgets.crt")).toPath(), SecurityUtils.DERToPEM(certificate.getEncoded(), SecurityUtils.PEM_HEADER_CERTIFICATE));

        assertTrue(new LibTool().run(args("--setcertificate", path("widgets.crt"))));

        KeyManager keyManager = new KeyManager(path("ks"), "storepass");
        assertEquals(certificate, keyManager.getCertificate(GUID, false));
        // The private key from the request step stays in place under keypass.
        assertNotNull(keyManager.getPrivateKey(GUID, "keypass"));
    }

    @Test
    public void setCertificateRefusesAnEmptyFileAndAWrongPassword() throws Exception {
        new LibTool().run(newCertRequest("widgets.req"));
        // A zero-length certificate file is refused with FileNotFoundException.
        File empty = folder.newFile("empty.crt");
        try {
            new LibTool().run(args("--setcertificate", empty.getPath()));
            fail();
        } catch (FileNotFoundException expected) {
            assertEquals("Certificate file is empty.", expected.getMessage());
        }

        // The keystore bytes before the failing run, to show that run leaves the file unchanged.
        byte[] keystoreBefore = Files.readAllBytes(new File(path("ks")).toPath());
        Files.write(new File(path("widgets.crt")).toPath(),
                TestCertificates.selfSigned(TestCertificates.newKeyPair()).getEncoded());
        String[] wrongPassword = args("--setcertificate", path("widgets.crt"));
        // Index 9 is the value of --privatekeypassword.
        wrongPassword[9] = "wrong";
        try {
            new LibTool().run(wrongPassword);
            fail();
        } catch (UnrecoverableKeyException expected) {
        }
        // The failed run must not have rewritten the keystore.
        assertArrayEquals(keystoreBefore, Files.readAllBytes(new File(path("ks")).toPath()));
    }

    @Test
    public void satGenStopsAtTheLicenceCheck() throws Exception {
        new LibTool().run(newCertRequest("widgets.req"));
        // A bare, unsigned Envelope as the licence request.
        Files.write(new File(path("request.ilr")).toPath(), "<Envelope/>".getBytes());
        try {
            // With only what --newcertrequest stored in the keystore, SatGen throws
            // CertificateIsUntrustedException.
            new SatGen().run(args("--licenserequest", path("request.ilr"), "--enddate", "2030-12-31", "--out", path("out.ilf")));
            fail();
        } catch (CertificateIsUntrustedException expected) {
        }
        // No output file is left behind after the refusal.
        assertFalse(new File(path("out.ilf")).exists());
    }

    @Test
    public void helpOfBothTools() throws Exception {
        // Standard output is captured so the help of both tools can be searched, and the finally
        // restores it even if a run throws.
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer));
        try {
            // LibTool with no arguments and SatGen with -h both print their help and return true.
            assertTrue(new LibTool().run(new String[0]));
            assertTrue(new SatGen().run(new String[] { "-h" }));
        } finally {
            System.setOut(out);
        }
        String help = buffer.toString();
        assertTrue(help.contains("This tool is used to help configure the resources"));
        assertTrue(help.contains("--newcertrequest"));
        assertTrue(help.contains("Set a PACE issued certificate in the keystore"));
        assertTrue(help.contains("This tool is used to create signed license response files"));
        assertTrue(help.contains("usage: com.syletia.ias.tools.SatGen"));
        assertTrue(help.contains("--licenserequest"));
        assertTrue(help.contains("Generate a node locked signed license response"));
    }

    @Test
    public void missingArgumentsAreRefusedWithTheToolsMessages() throws Exception {
        // Each row names an option and the MissingArgumentException message expected when the
        // option and its value are left out.
        String[][] cases = {
                { "--customername", "The PACE customer name is required." },
                { "--customerguid", "The PACE issued customer GUID is required." },
                { "--keystore", "A path to the keystore file is required." } };
        for (String[] missing : cases) {
            List<String> args = new ArrayList<String>(Arrays.asList(newCertRequest("widgets.req")));
            // The value is removed first, while indexOf still finds the option, and then the
            // option itself.
            args.remove(args.indexOf(missing[0]) + 1);
            args.remove(missing[0]);
            try {
                new LibTool().run(args.toArray(new String[0]));
                fail(missing[0]);
            } catch (MissingArgumentException expected) {
                assertEquals(missing[1], expected.getMessage());
            }
        }

        // A missing --city is refused with IllegalArgumentException rather than
        // MissingArgumentException.
        List<String> noCity = new ArrayList<String>(Arrays.asList(newCertRequest("widgets.req")));
        noCity.remove(noCity.indexOf("--city") + 1);
        noCity.remove("--city");
        try {
            new LibTool().run(noCity.toArray(new String[0]));
            fail();
        } catch (IllegalArgumentException expected) {
            assertEquals("You must specify a city.", expected.getMessage());
        }
    }

    @Test
    public void aMissingKeystoreFileIsReported() throws Exception {
        try {
            // No request step ran, so the keystore file does not exist and SatGen reports it as
            // not found.
            new SatGen().run(args("--licenserequest", path("request.ilr")));
            fail();
        } catch (FileNotFoundException expected) {
            assertTrue(expected.getMessage().contains("could not be found or opened"));
        }
    }
}
