/*
 * Checks that the CustomerNumber constructor throws CustomerNumberException with a distinct
 * message for each kind of bad input: empty, wrong length, wrong layout, and well-formed but not a
 * valid number.
 */
package com.syletia.ias.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.syletia.ias.exceptions.CustomerNumberException;

import org.junit.Test;

/**
 * The customer number check stays in force: only its refusals are shown.
 */
public class CustomerNumberTest {

    private static void assertRefused(String number, String message) throws Exception {
        try {
            new CustomerNumber(number);
            // Reached only if the constructor accepted the number, which then becomes the failure
            // message.
            fail(number);
        } catch (CustomerNumberException expected) {
            assertEquals(message, expected.getMessage());
        }
    }

    @Test
    public void malformedAndInvalidNumbersAreRefused() throws Exception {
        assertRefused("", "You must specify a customer number.");
        // 18 characters, one short of the 19-character form used in the next two cases.
        assertRefused("W83R-M517-LX26-F49", "Invalid customer number string length.");
        // Right length, but the first dash is one place late.
        assertRefused("W83RM-517-LX26-F490", "Malformed customer string.");
        // Length and dash layout are both right, so only the number check itself refuses it.
        assertRefused("W83R-M517-LX26-F490", "Invalid customer number.");
    }
}
