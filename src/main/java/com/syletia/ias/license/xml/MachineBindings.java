package com.syletia.ias.license.xml;

/**
 * Castor-bound class for the MachineBindings element.
 */
public class MachineBindings
        implements java.io.Serializable {

}
