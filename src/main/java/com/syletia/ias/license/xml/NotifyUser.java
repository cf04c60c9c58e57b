package com.syletia.ias.license.xml;

/**
 * Castor-bound class for the NotifyUser element.
 */
public class NotifyUser
        implements java.io.Serializable {

}
