package com.syletia.ias.exceptions;

/**
 * <p>
 * An exception that is thrown when a <code>Certificate</code> is considered untrusted.
 * </p>
 * 
 */
public class CertificateIsUntrustedException extends CertificateException {

    /** Constructs a CertificateIsUntrustedException with no detail message. */
    public CertificateIsUntrustedException() {
    }

    /**
     * Constructs a CertificateIsUntrustedException with the specified detail message.
     * 
     * @param message the detail message.
     */
    public CertificateIsUntrustedException(String message) {
        // This is a CertificateException, so callers catching CertificateException or IASException
        // also receive untrusted-certificate failures unless they catch this type first.
        super(message);
    }

    /**
     * Constructs a CertificateIsUntrustedException with the specified detail message and a cause of another exception.
     * 
     * @param message the detail message.
     * @param cause the Exception that caused this Exception.
     */
    public CertificateIsUntrustedException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Constructs a CertificateIsUntrustedException with a cause of another exception.
     * 
     * @param cause the Exception that caused this Exception.
     */
    public CertificateIsUntrustedException(Throwable cause) {
        // With a cause only, the detail message becomes the cause's toString(), or null when the
        // cause is null.
        super(cause);
    }

}
