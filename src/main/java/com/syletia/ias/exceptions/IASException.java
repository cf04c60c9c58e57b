package com.syletia.ias.exceptions;

/**
 * <p>
 * Base class for IAS exceptions.
 * </p>
 * 
 */
public class IASException extends Exception {

    /** Constructs an IASException with no detail message. */
    public IASException() {
    }

    /**
     * Constructs an IASException with the specified detail message.
     * 
     * @param message the detail message.
     */
    public IASException(String message) {
        // This extends Exception, so it and every subclass are checked exceptions that must be
        // declared or caught.
        super(message);
    }

    /**
     * Constructs an IASException with the specified detail message and a cause of another exception.
     * 
     * @param message the detail message.
     * @param cause the Exception that caused this Exception.
     */
    public IASException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Constructs an IASException with a cause of another exception.
     * 
     * @param cause the Exception that caused this Exception.
     */
    public IASException(Throwable cause) {
        // With a cause only, the detail message becomes the cause's toString(), or null when the
        // cause is null.
        super(cause);
    }

}
