/*
 * Stores one string of element content; the contact subclasses all inherit this single field and
 * its accessors.
 */
package com.syletia.ias.license.xml;

/**
 * Castor-bound class for the text content of an element.
 */
public class TextType
        implements java.io.Serializable {

      private String _content;

      public String getContent() {
            return this._content;
      }

      public void setContent(String content) {
            this._content = content;
      }
}
