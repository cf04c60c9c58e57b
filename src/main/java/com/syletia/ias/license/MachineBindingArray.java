/*
 * Keeps the MachineBindings object it is built with, storing that same reference rather than a
 * copy of it.
 */
package com.syletia.ias.license;

import com.syletia.ias.license.xml.MachineBindings;

/**
 * <p>
 * The set of machine bindings contained within a license message.
 * </p>
 * 
 */
public class MachineBindingArray {

    private MachineBindings machineBindings;

    public MachineBindingArray(MachineBindings machineBindings) {
        this.machineBindings = machineBindings;
    }

}
