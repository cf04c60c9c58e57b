/*
 * Holds one customer's name, postal address and products, and ties them to an entry in a key store
 * managed by KeyManager. Every key operation, whether private key, certificate, certificate
 * request or storing a signed certificate, uses an alias built from the guid, so setGUID redirects
 * all of them to another entry. The constructors check input and open the key store before any
 * other call can run, and validateConfiguration can then confirm that the stored password and
 * certificate work. Signing a license response is handed to a license factory obtained for this
 * customer.
 */
package com.syletia.ias.core;

import com.syletia.ias.license.InterLokLicenseFactory;
import com.syletia.ias.license.InterLokLicenseResponse;
import com.syletia.ias.license.xml.Address;
import com.syletia.ias.license.xml.Product;
import com.syletia.ias.security.KeyManager;
import com.syletia.ias.security.SecurityUtils;
import com.syletia.ias.utilities.Utilities;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

public class PACECustomer {

    private static final String KEYSTORE_ALIAS_PREFIX = "";

    private String name;
    private String guid;    // The customer's unique identifier. Typically the guid generated from CustomerNumber, but can be any string.
    private String privateKeyPassword;  // Password of the private key entry inside the key store.
    private Address address;
    /**
     * Synchronized TreeMap keyed by product ID, so getProducts lists products sorted by ID and
     * adding a duplicate ID replaces the earlier product.
     */
    private Map products;

    private KeyManager keyManager;

    // Constructor that requires the customer's guid and license server key store parameters.
    public PACECustomer(String strCustomerName, String strCustomerGuid, String strKeyStoreFile, String strKeyStorePassword, String privateKeyPwd) throws Exception {
        // Only these three values are checked here; the key store file and password are left to
        // KeyManager.
        Utilities.validateString(strCustomerName, "You must specify a customer name.");
        Utilities.validateString(strCustomerGuid, "You must specify a customer GUID.");
        Utilities.validateString(privateKeyPwd, "You must specify a private key password.");

        this.name = strCustomerName;
        this.guid = strCustomerGuid;
        this.privateKeyPassword = privateKeyPwd;

        // Set up the key store.
        initialize(strKeyStoreFile, strKeyStorePassword);
    }


    // Constructor that requires the customer's number and license server key store parameters.
    public PACECustomer(String strCustomerName, CustomerNumber customerNumber, String strKeyStoreFile, String strKeyStorePassword, String privateKeyPwd) throws Exception {
        // Takes the number's GUID, so the number must already have been parsed; before
        // setCustomerNumberStr succeeds its guid is still null.
        this(strCustomerName, customerNumber.getGuid(), strKeyStoreFile, strKeyStorePassword, privateKeyPwd);
    }

    /**
     * Opening the key store first means a bad file or password fails construction before the
     * address and product map exist.
     */
    private void initialize(String strKeyStoreFile, String strKeyStorePassword) throws Exception {
        keyManager = new KeyManager(strKeyStoreFile, strKeyStorePassword);
        address = new Address();
        products = Collections.synchronizedMap(new TreeMap());
    }

    // Returns key store alias used to manage certificates
    private String alias() {
        // Recomputed on every call, so it always follows the current guid.
        return new StringBuffer()
        	.append(KEYSTORE_ALIAS_PREFIX) 
            .append(guid)
            .toString();
    }

    // Validate our configuration. Throws an exception if it is invalid.
    public void validateConfiguration() throws Exception {
        getPrivateKey();  // Make sure privateKeyPassword is correct for our private key.
        getCertificate(); // Make sure our public certificate exists in the key store.
    }

    /**
     * Any exception, including a key store failure, is reported as no certificate.
     */
    public boolean hasCertificate() {
        X509Certificate pubCert = null;

        try {
            pubCert = getCertificate();
        } catch (Exception e) {
            // A failure here simply means there is no certificate.
        }
        return (null != pubCert);
    }

    public X509Certificate getCertificate() throws Exception {
        return (keyManager.getCertificate(alias(), true));
    }

    public String getCertificateRequest(String strPrivateKeyPassword, String strCertificateName, String strOrganization,
            String strOrganizationalUnit, String strLocation,
            String strState, String strCountryCode,
            String strEmail, String strPhone,
            boolean fForceNewKey, OutputStream out) throws Exception {

        // Uses the password passed in here, not the stored privateKeyPassword, and turns the
        // returned bytes into a String with the default charset.
        byte[] result = keyManager.getCertificateRequest(alias(), strPrivateKeyPassword, strCertificateName, strOrganization,
                strOrganizationalUnit, strLocation,
				strState, strCountryCode,
                strEmail, strPhone,
				true, fForceNewKey, out);
        return new String(result);
    }

    public void setCertificate(byte[] data) throws Exception {
        // Stores the certificate under this customer's alias with the stored private key password.
        keyManager.setCertificate(alias(), privateKeyPassword, data);
    }

    public void setCertificate(InputStream in) throws Exception {
        // Reads the stream to its end but does not close it; the caller still owns it.
        byte[] data = in.readAllBytes();
        setCertificate(data);
    }

    public void signLicenseResponse(InterLokLicenseResponse licenseResponse, OutputStream out)
            throws Exception {

        InterLokLicenseFactory factory = InterLokLicenseFactory.getInstance(this);

        factory.signLicense(licenseResponse, out);
    }

    public PrivateKey getPrivateKey() throws Exception {
        return (keyManager.getPrivateKey(alias(), privateKeyPassword));
    }

    public X509Certificate[] getCertificateChain() throws Exception {
        // Chain order is this customer's certificate first, then the root certificate from
        // SecurityUtils.
        X509Certificate pubCerts[] = new X509Certificate[2];
        pubCerts[0] = this.getCertificate();
        pubCerts[1] = SecurityUtils.getPACERootCert();

        return (pubCerts);
    }

    public void setName(String strName) {
        name = strName;
    }

    public String getName() {
        return (name);
    }

    public void setGUID(String strGuid) {
        guid = strGuid;
    }

    public String getGUID() {
        return (guid);
    }

    public void setAddress(Address add) {
        address = add;
    }

    public Address getAddress() {
        return (address);
    }

    public void addProduct(Product product) {
        products.put(product.getProductID(), product);
    }

    public Product removeProduct(String strProductID) {
        return ((Product) products.remove(strProductID));
    }

    public Product findProduct(String strProductID) {
        return ((Product) products.get(strProductID));
    }

    public Collection getProducts() {
        // Returns the map's live view; iterating it while another thread edits the map needs a
        // lock on the map.
        return (products.values());
    }

    public KeyManager getKeyManager() {
        return (this.keyManager);
    }
}
