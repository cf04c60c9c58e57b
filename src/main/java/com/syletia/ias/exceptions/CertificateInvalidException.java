package com.syletia.ias.exceptions;

/**
 * <p>
 * An exception that is thrown when a <code>Certificate</code> is invalid.
 * </p>
 * 
 */
public class CertificateInvalidException extends CertificateException {

    /** Constructs a CertificateInvalidException with no detail message. */
    public CertificateInvalidException() {
    }

    /**
     * Constructs a CertificateInvalidException with the specified detail message.
     * 
     * @param message the detail message.
     */
    public CertificateInvalidException(String message) {
        // This is a CertificateException, so a handler for CertificateException or IASException
        // also catches invalid certificates.
        super(message);
    }

    /**
     * Constructs a CertificateInvalidException with the specified detail message and a cause of another exception.
     * 
     * @param message the detail message.
     * @param cause the Exception that caused this Exception.
     */
    public CertificateInvalidException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Constructs a CertificateInvalidException with a cause of another exception.
     * 
     * @param cause the Exception that caused this Exception.
     */
    public CertificateInvalidException(Throwable cause) {
        // With a cause only, the detail message becomes the cause's toString(), or null when the
        // cause is null.
        super(cause);
    }

}
