/*
 * Carries an Action's type attribute and its element content as two enums, so getType tells a
 * request from a response and getContent gives the message kind.
 */
package com.syletia.ias.license.xml;

/**
 * Castor-bound class for the Action element of a Header.
 */
public class Action
        implements java.io.Serializable {

      /**
       * Null until set; otherwise REQUEST or RESPONSE.
       */
      private com.syletia.ias.license.xml.types.ActionTypeAttributeType _type;
      private com.syletia.ias.license.xml.types.ActionTypes _content;

      public com.syletia.ias.license.xml.types.ActionTypeAttributeType getType() {
            return this._type;
      }

      public void setType(com.syletia.ias.license.xml.types.ActionTypeAttributeType type) {
            this._type = type;
      }

      public com.syletia.ias.license.xml.types.ActionTypes getContent() {
            return this._content;
      }

      public void setContent(com.syletia.ias.license.xml.types.ActionTypes content) {
            this._content = content;
      }
}
