package com.syletia.ias.exceptions;

/**
 * <p>
 * Base class for <code>Certificate</code> related exceptions.
 * </p>
 * 
 */
public class CertificateException extends IASException {

    /** Constructs a CertificateException with no detail message. */
    public CertificateException() {
    }

    /**
     * Constructs a CertificateException with the specified detail message.
     * 
     * @param message the detail message.
     */
    public CertificateException(String message) {
        // Because this extends IASException, callers can catch certificate failures on their own
        // or together with every other IAS error.
        super(message);
    }

    /**
     * Constructs a CertificateException with the specified detail message and a cause of another exception.
     * 
     * @param message the detail message.
     * @param cause the Exception that caused this Exception.
     */
    public CertificateException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Constructs a CertificateException with a cause of another exception.
     * 
     * @param cause the Exception that caused this Exception.
     */
    public CertificateException(Throwable cause) {
        // With a cause only, the detail message becomes the cause's toString(), or null when the
        // cause is null.
        super(cause);
    }

}
