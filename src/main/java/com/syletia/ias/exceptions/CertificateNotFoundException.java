package com.syletia.ias.exceptions;

/**
 * <p>
 * An exception that is thrown when a <code>Certificate</code> cannot be found.
 * </p>
 * 
 */
public class CertificateNotFoundException extends CertificateException {

    /**
     * Constructs a CertificateNotFoundException with no detail message.
     */
    public CertificateNotFoundException() {
    }

    /**
     * Constructs a CertificateNotFoundException with the specified detail message.
     * 
     * @param message
     *            the detail message.
     */
    public CertificateNotFoundException(String message) {
        // This is a CertificateException, so a handler for CertificateException or IASException
        // also catches missing certificates unless a more specific catch comes first.
        super(message);
    }

    /**
     * Constructs a CertificateNotFoundException with the specified detail message and a cause of another exception.
     * 
     * @param message
     *            the detail message.
     * @param cause
     *            the Exception that caused this Exception.
     */
    public CertificateNotFoundException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Constructs a CertificateNotFoundException with a cause of another exception.
     * 
     * @param cause
     *            the Exception that caused this Exception.
     */
    public CertificateNotFoundException(Throwable cause) {
        // With a cause only, the detail message becomes the cause's toString(), or null when the
        // cause is null.
        super(cause);
    }

}
