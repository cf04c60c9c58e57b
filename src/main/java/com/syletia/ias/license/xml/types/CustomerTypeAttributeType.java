/*
 * Defines the Customer type attribute codes; BILLING is the only one, and getType returns its code
 * 0.
 */
package com.syletia.ias.license.xml.types;

/**
 * The type attribute of a Customer.
 */
public enum CustomerTypeAttributeType {
      BILLING(0);

      private final int type;

      CustomerTypeAttributeType(int type) {
            this.type = type;
      }

      public int getType() {
            return this.type;
      }
}
