/*
 * Lists the NodeLocked algorithm values, of which STRONGWEAK is the only one.
 */
package com.syletia.ias.license.xml.types;

/**
 * The algorithm attribute of a NodeLocked license term.
 */
public enum NodeLockedAlgorithmAttributeType {
      STRONGWEAK
}
