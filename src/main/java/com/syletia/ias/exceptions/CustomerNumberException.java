package com.syletia.ias.exceptions;

/**
 * <p>
 * An exception that is thrown when a customer number is invalid.
 * </p>
 * 
 */
public class CustomerNumberException extends IASException {

    /** Constructs a CustomerNumberException with no detail message. */
    public CustomerNumberException() {
    }

    /**
     * Constructs a CustomerNumberException with the specified detail message.
     * 
     * @param message the detail message.
     */
    public CustomerNumberException(String message) {
        // This extends IASException directly, not CertificateException, so certificate handlers
        // never see customer number failures.
        super(message);
    }

    /**
     * Constructs a CustomerNumberException with the specified detail message and a cause of another exception.
     * 
     * @param message the detail message.
     * @param cause the Exception that caused this Exception.
     */
    public CustomerNumberException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Constructs a CustomerNumberException with a cause of another exception.
     * 
     * @param cause the Exception that caused this Exception.
     */
    public CustomerNumberException(Throwable cause) {
        // With a cause only, the detail message becomes the cause's toString(), or null when the
        // cause is null.
        super(cause);
    }

}
