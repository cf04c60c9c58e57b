/*
 * Names the two Action type codes, each constant carrying its int code, which getType reads back.
 */
package com.syletia.ias.license.xml.types;

/**
 * The type attribute of an Action: 0 is a request, 1 a response.
 */
public enum ActionTypeAttributeType {
      REQUEST(0),
      RESPONSE(1);

      private final int type;

      ActionTypeAttributeType(int type) {
            this.type = type;
      }

      public int getType() {
            return this.type;
      }
}
