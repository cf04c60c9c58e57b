/*
 * Wraps one Data element, the publisher's free-form XML, passing the reference through unchanged;
 * it is null until setData is called.
 */
package com.syletia.ias.license.xml;

/**
 * Castor-bound class for the Participant element, holding the publisher's Data.
 */
public class Participant
        implements java.io.Serializable {

      private Data _data;

      public Data getData() {
            return this._data;
      }

      public void setData(Data data) {
            this._data = data;
      }
}
