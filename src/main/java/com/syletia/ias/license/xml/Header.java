/*
 * Models the message header: an Action, a GMT date, a local date and an offset in seconds, with
 * unmarshal building a Header from XML text through Castor.
 */
package com.syletia.ias.license.xml;

/**
 * Castor-bound class for the Header element of a license message: its Action, the GMT and local
 * dates and the sender's offset from GMT in seconds.
 */
public class Header
        implements java.io.Serializable {

      private Action _action;
      private java.util.Date _date;
      private java.util.Date _dateLocal;
      /**
       * A primitive that defaults to 0, so an unset offset reads the same as a sender at GMT;
       * Utilities.getLocalGMTDeltaSeconds yields a value in these same units.
       */
      private int _GMTDelta;

      public Action getAction() {
            return this._action;
      }

      public void setAction(Action action) {
            this._action = action;
      }

      public java.util.Date getDate() {
            return this._date;
      }

      public void setDate(java.util.Date date) {
            this._date = date;
      }

      public java.util.Date getDateLocal() {
            return this._dateLocal;
      }

      public void setDateLocal(java.util.Date dateLocal) {
            this._dateLocal = dateLocal;
      }

      public int getGMTDelta() {
            return this._GMTDelta;
      }

      public void setGMTDelta(int GMTDelta) {
            this._GMTDelta = GMTDelta;
      }

      public static java.lang.Object unmarshal(java.io.Reader reader)
            throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
                  // Castor throws MarshalException for unreadable XML and ValidationException when
                  // the content breaks the mapping; the declared result is Object, so callers cast
                  // it back to Header.
                  return (com.syletia.ias.license.xml.Header) org.exolab.castor.xml.Unmarshaller.unmarshal(Header.class, reader);
      }
}
