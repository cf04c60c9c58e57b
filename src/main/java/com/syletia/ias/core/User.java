/*
 * Wraps a CustomerInfo object and reads contact names from the customer entries it holds.
 * findCustomer selects an entry by type code, and getNameTuple, getFullName and getFriendlyName
 * build on it in that order, each adding its own fallback when the customer or a name part is
 * missing. The constructor taking names creates one billing-typed entry holding them.
 */
package com.syletia.ias.core;

import com.syletia.ias.license.xml.ContactInfo;
import com.syletia.ias.license.xml.Customer;
import com.syletia.ias.license.xml.CustomerInfo;
import com.syletia.ias.license.xml.FirstName;
import com.syletia.ias.license.xml.LastName;
import com.syletia.ias.license.xml.types.CustomerTypeAttributeType;

public class User {

    private CustomerInfo customerInfo;

    public User() {
        customerInfo = new CustomerInfo();
    }

    public User(CustomerInfo customerInfoIn) {
        customerInfo = customerInfoIn;
    }

    public User(String strFirstName, String strLastName) {
        customerInfo = new CustomerInfo();

        FirstName firstName = new FirstName();
        firstName.setContent(strFirstName);

        LastName lastName = new LastName();
        lastName.setContent(strLastName);

        ContactInfo contactInfo = new ContactInfo();
        contactInfo.setFirstName(firstName);
        contactInfo.setLastName(lastName);

        Customer customer = new Customer();
        customer.setContactInfo(contactInfo);
        customer.setType(CustomerTypeAttributeType.BILLING);

        customerInfo.addCustomer(customer);
    }

    public CustomerInfo getCustomerInfo() {
        return (customerInfo);
    }

    public void setCustomerInfo(CustomerInfo customerInfoIn) {
        customerInfo = customerInfoIn;
    }

    /**
     * Accepts only type codes 0 and 1, throwing for any other; returns the first entry whose type
     * code matches, or null when none does.
     */
    public Customer findCustomer(int iCustomerAttr) throws IndexOutOfBoundsException {
        Customer customer = null;

        // Only customer type values 0 and 1 are accepted.
        switch (iCustomerAttr) {
            case 0:
            case 1: {
                int iCustomerCount = customerInfo.getCustomerCount();

                for (int x = 0; x < iCustomerCount; x++) {
                    Customer customerTemp = customerInfo.getCustomer(x);

                    if (customerTemp.getType().getType() == iCustomerAttr) {
                        customer = customerTemp;

                        break;
                    }
                    // EO proper customer was found
                }
                // EO searching through customers.
            }

            // Ends cases 0 and 1 after the search so control never reaches the default branch.
            break;
            default: {
                throw (new IndexOutOfBoundsException());
            }
        }
        // EO customer selector

        return (customer);
    }

    public Customer getFirstCustomer() {
        // Always the entry at index 0, whatever its type.
        return (customerInfo.getCustomer(0));
    }

    // Retrieves first and last names from the specified customer.
    public NameTuple getNameTuple(int iCustomerAttr) throws IndexOutOfBoundsException {
        String strFirstName = "";
        String strLastName = "";

        // A type code other than 0 or 1 makes findCustomer throw, and the exception passes
        // straight through.
        Customer customer = findCustomer(iCustomerAttr);

        if (null == customer) {
            return (null);
        }
        // EO no customer

        ContactInfo contactInfo = customer.getContactInfo();

        FirstName firstName = contactInfo.getFirstName();
        LastName lastName = contactInfo.getLastName();

        // Only the first and last name are used.

        strFirstName = "";
        strLastName = "";

        if (null != firstName) {
            strFirstName = firstName.getContent();
        }

        if (null != lastName) {
            strLastName = lastName.getContent();
        }

        return (new NameTuple(strFirstName, strLastName));
    }

    public String getFullName(int iCustomerAttr) throws IndexOutOfBoundsException {
        String strFullName = "";
        NameTuple nameTuple = getNameTuple(iCustomerAttr);

        if (null == nameTuple) {
            return (strFullName);
        }
        // EO couldn't find name

        if (!nameTuple.strFirstName.equals("")) {
            strFullName = new StringBuffer()
                .append(strFullName)
                .append(nameTuple.strFirstName)
                .toString();
        }

        if (!nameTuple.strLastName.equals("")) {
            if (!strFullName.equals("")) {
                strFullName = new StringBuffer()
                    .append(strFullName)
                    .append(" ")
                    .toString();
            }

            strFullName = new StringBuffer()
                .append(strFullName)
                .append(nameTuple.strLastName)
                .toString();
        }

        return (strFullName);
    }

    /**
     * Prefers the first name, then the last name, then "Customer"; the IndexOutOfBoundsException
     * from getNameTuple is unchecked, so it still propagates.
     */
    public String getFriendlyName(int iCustomerAttr) {
        String strFriendlyName = "Customer";

        NameTuple nameTuple = getNameTuple(iCustomerAttr);

        if (null == nameTuple) {
            return (strFriendlyName);
        }
        // EO couldn't find name

        strFriendlyName = nameTuple.strFirstName;

        // Deal with missing first or last name pieces.
        if (strFriendlyName.equals("")) {
            strFriendlyName = nameTuple.strLastName;
        }

        if (strFriendlyName.equals("")) {
            strFriendlyName = "Customer";
        }

        return (strFriendlyName);
    }
}
