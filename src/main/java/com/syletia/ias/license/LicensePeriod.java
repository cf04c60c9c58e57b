package com.syletia.ias.license;

import java.util.Date;

/**
 * <p>
 * Represents a period of time during which a <code>Product</code> is licensed.
 * </p>
 * 
 */
public class LicensePeriod {

    /** Represents the starting date of the aforementioned period. */
    public Date startDate;

    /** Represents the date on which the aforementioned period ends. */
    public Date stopDate;

    /** Constructs a LicensePeriod object with the startDate and stopDate set to the current date. */
    public LicensePeriod() {
        // These are two distinct Date objects, so changing one leaves the other alone. They may
        // differ by a millisecond.
        this.startDate = new Date();
        this.stopDate = new Date();
    }

    /**
     * Constructs a LicensePeriod object with the given start and stop Date objects.
     * 
     * @param startDate The starting date for the period.
     * @param stopDate The ending date for the period.
     */
    public LicensePeriod(Date startDate, Date stopDate) {
        // The dates are stored as given. There is no null check and no check that start comes
        // before stop.
        this.startDate = startDate;
        this.stopDate = stopDate;
    }

}
