/*
 * Groups the terms of a license: an optional NodeLocked element and start and stop dates, each
 * null until set, with no check here that start comes before stop.
 */
package com.syletia.ias.license.xml;

/**
 * Castor-bound class for the LicenseTerms of a product or a response.
 */
public class LicenseTerms
        implements java.io.Serializable {

      private NodeLocked _nodeLocked;
      private java.util.Date _startDate;
      /**
       * Stored as the Date reference given, so changing that Date object later changes these terms
       * too.
       */
      private java.util.Date _stopDate;

      public NodeLocked getNodeLocked() {
            return this._nodeLocked;
      }

      public void setNodeLocked(NodeLocked nodeLocked) {
            this._nodeLocked = nodeLocked;
      }

      public java.util.Date getStartDate() {
            return this._startDate;
      }

      public void setStartDate(java.util.Date startDate) {
            this._startDate = startDate;
      }

      public java.util.Date getStopDate() {
            return this._stopDate;
      }

      public void setStopDate(java.util.Date stopDate) {
            this._stopDate = stopDate;
      }
}
