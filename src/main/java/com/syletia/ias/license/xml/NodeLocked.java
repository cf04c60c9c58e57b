/*
 * Describes a node-locked term: an algorithm attribute, version and minimal version strings, and a
 * boolean element content.
 */
package com.syletia.ias.license.xml;

/**
 * Castor-bound class for the NodeLocked license term.
 */
public class NodeLocked
        implements java.io.Serializable {

      /**
       * The enum offers only STRONGWEAK; null until set.
       */
      private com.syletia.ias.license.xml.types.NodeLockedAlgorithmAttributeType _algorithm;
      private String _version;
      /**
       * Kept as text; nothing here compares it with _version, so ordering versions is left to
       * callers.
       */
      private String _minimalVersion;
      /**
       * A primitive that starts false, so missing content reads the same as false.
       */
      private boolean _content;

      public com.syletia.ias.license.xml.types.NodeLockedAlgorithmAttributeType getAlgorithm() {
            return this._algorithm;
      }

      public void setAlgorithm(com.syletia.ias.license.xml.types.NodeLockedAlgorithmAttributeType algorithm) {
            this._algorithm = algorithm;
      }

      public String getVersion() {
            return this._version;
      }

      public void setVersion(String version) {
            this._version = version;
      }

      public String getMinimalVersion() {
            return this._minimalVersion;
      }

      public void setMinimalVersion(String minimalVersion) {
            this._minimalVersion = minimalVersion;
      }

      public boolean isContent() {
            return this._content;
      }

      public void setContent(boolean content) {
            this._content = content;
      }
}
