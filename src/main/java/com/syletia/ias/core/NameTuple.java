/*
 * Pairs a first and last name in public fields; the default constructor sets both to empty
 * strings.
 */
package com.syletia.ias.core;

public class NameTuple {
    public String strFirstName;
    public String strLastName;

    public NameTuple() {
        strFirstName = "";
        strLastName = "";
    }

    public NameTuple(String strFirstNameIn, String strLastNameIn) {
        strFirstName = strFirstNameIn;
        strLastName = strLastNameIn;
    }
}
