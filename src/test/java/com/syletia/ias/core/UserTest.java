/*
 * Checks how User builds full, friendly and split names from a first and last name, and that
 * findCustomer accepts only customer types 0 and 1.
 */
package com.syletia.ias.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class UserTest {

    /**
     * Every getter is called with customer type 0, so only that customer's names are compared.
     */
    private static void assertNames(User user, String fullName, String friendlyName, String first, String last) {
        assertEquals(fullName, user.getFullName(0));
        assertEquals(friendlyName, user.getFriendlyName(0));
        NameTuple names = user.getNameTuple(0);
        assertEquals(first, names.strFirstName);
        assertEquals(last, names.strLastName);
    }

    @Test
    public void namesOfTheBillingCustomer() {
        assertNames(new User("Ann", "Lee"), "Ann Lee", "Ann", "Ann", "Lee");
        // A missing part adds no stray space: the full name is just the part that is present.
        assertNames(new User("Ann", ""), "Ann", "Ann", "Ann", "");
        assertNames(new User("", "Lee"), "Lee", "Lee", "", "Lee");
        // With both names empty, the full name stays empty while the friendly name falls back to
        // Customer; a User made with no arguments gives the same pair.
        assertNames(new User("", ""), "", "Customer", "", "");

        User noCustomer = new User();
        assertEquals("", noCustomer.getFullName(0));
        assertEquals("Customer", noCustomer.getFriendlyName(0));
    }

    @Test
    public void onlyCustomerTypesZeroAndOneAreLookedUp() {
        try {
            // Type 2 is past the last customer type, so the lookup throws
            // IndexOutOfBoundsException.
            new User("Ann", "Lee").findCustomer(2);
            fail();
        } catch (IndexOutOfBoundsException expected) {
        }
    }
}
