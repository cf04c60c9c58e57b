/*
 * Reports a license document whose digital signature is absent or fails to verify, passing its
 * detail message straight up to IASException without adding anything.
 */
package com.syletia.ias.exceptions;

/**
 * <p>
 * An exception that is thrown when the digital signature of a document is missing or invalid.
 * </p>
 * 
 */
public class InvalidSignatureException extends IASException {

    /**
     * Constructs an InvalidSignatureException with the specified detail message.
     * 
     * @param message the detail message.
     */
    public InvalidSignatureException(String message) {
        super(message);
    }

}
