package com.syletia.ias.exceptions;

/**
 * <p>
 * An exception that is thrown when a <code>PrivateKey</code> cannot be found.
 * </p>
 * 
 */
public class PrivateKeyNotFoundException extends IASException {

    /** Constructs a PrivateKeyNotFoundException with no detail message. */
    public PrivateKeyNotFoundException() {
    }

    /**
     * Constructs a PrivateKeyNotFoundException with the specified detail message.
     * 
     * @param message the detail message.
     */
    public PrivateKeyNotFoundException(String message) {
        // This extends IASException directly, not CertificateException, so only IASException
        // handlers or handlers for this type catch it.
        super(message);
    }

    /**
     * Constructs a PrivateKeyNotFoundException with the specified detail message and a cause of another exception.
     * 
     * @param message the detail message.
     * @param cause the Exception that caused this Exception.
     */
    public PrivateKeyNotFoundException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Constructs a PrivateKeyNotFoundException with a cause of another exception.
     * 
     * @param cause the Exception that caused this Exception.
     */
    public PrivateKeyNotFoundException(Throwable cause) {
        // With a cause only, the detail message becomes the cause's toString(), or null when the
        // cause is null.
        super(cause);
    }

}
