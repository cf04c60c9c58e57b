package com.syletia.ias.exceptions;

/**
 * <p>
 * An exception that is thrown when an InterLok license is invalid.
 * </p>
 * 
 */
public class InterLokLicenseException extends IASException {

    /** Constructs a InterLokLicenseException with no detail message. */
    public InterLokLicenseException() {
    }

    /**
     * Constructs a InterLokLicenseException with the specified detail message.
     * 
     * @param message the detail message.
     */
    public InterLokLicenseException(String message) {
        super(message);
    }

    /**
     * Constructs a InterLokLicenseException with the specified detail message and a cause of another exception.
     * 
     * @param message the detail message.
     * @param cause the Exception that caused this Exception.
     */
    public InterLokLicenseException(String message, Throwable cause) {
        // InterLokLicenseFactory.generateLicense uses this form to wrap any non-signature failure
        // while reading a license, keeping the original exception as the cause.
        super(message, cause);
    }

    /**
     * Constructs a InterLokLicenseException with a cause of another exception.
     * 
     * @param cause the Exception that caused this Exception.
     */
    public InterLokLicenseException(Throwable cause) {
        // With a cause only, the detail message becomes the cause's toString(), or null when the
        // cause is null.
        super(cause);
    }

}
