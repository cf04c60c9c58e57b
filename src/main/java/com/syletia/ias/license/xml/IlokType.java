/*
 * Describes one IlokType element as a set of values, most kept as plain strings exactly as they
 * appear in the XML, plus a Challenge and a Response object. Nothing here parses, checks or
 * relates the fields; each setter just stores the reference and each getter returns it, so any
 * field not present reads as null. Callers that need numbers, such as slot counts, blocks per key
 * or flags, must convert the strings themselves and handle null or non-numeric text.
 */
package com.syletia.ias.license.xml;

/**
 * Castor-bound class for the IlokType element; IlokTypeDescriptor maps its fields.
 */
public class IlokType
        implements java.io.Serializable {

      private String _serialNumber;
      private Challenge _challenge;
      private Response _response;
      private String _modelNumber;
      /**
       * A string, not a number, so leading zeros or non-digit text are kept unchanged.
       */
      private String _blocksPerKey;
      private String _firmwareVersion;
      /**
       * Available and total slots are separate strings; nothing here keeps available at or below
       * total.
       */
      private String _availableSlots;
      private String _totalSlots;
      private String _flags;
      private String _hint;
      /**
       * Session and key pair are opaque text to this class and are never inspected here.
       */
      private String _session;
      private String _keyPair;

      public String getSerialNumber() {
            return this._serialNumber;
      }

      public void setSerialNumber(String serialNumber) {
            this._serialNumber = serialNumber;
      }

      public Challenge getChallenge() {
            return this._challenge;
      }

      public void setChallenge(Challenge challenge) {
            this._challenge = challenge;
      }

      public Response getResponse() {
            return this._response;
      }

      public void setResponse(Response response) {
            this._response = response;
      }

      public String getModelNumber() {
            return this._modelNumber;
      }

      public void setModelNumber(String modelNumber) {
            this._modelNumber = modelNumber;
      }

      public String getBlocksPerKey() {
            return this._blocksPerKey;
      }

      public void setBlocksPerKey(String blocksPerKey) {
            this._blocksPerKey = blocksPerKey;
      }

      public String getFirmwareVersion() {
            return this._firmwareVersion;
      }

      public void setFirmwareVersion(String firmwareVersion) {
            this._firmwareVersion = firmwareVersion;
      }

      public String getAvailableSlots() {
            return this._availableSlots;
      }

      public void setAvailableSlots(String availableSlots) {
            this._availableSlots = availableSlots;
      }

      public String getTotalSlots() {
            return this._totalSlots;
      }

      public void setTotalSlots(String totalSlots) {
            this._totalSlots = totalSlots;
      }

      public String getFlags() {
            return this._flags;
      }

      public void setFlags(String flags) {
            this._flags = flags;
      }

      public String getHint() {
            return this._hint;
      }

      public void setHint(String hint) {
            this._hint = hint;
      }

      public String getSession() {
            return this._session;
      }

      public void setSession(String session) {
            this._session = session;
      }

      public String getKeyPair() {
            return this._keyPair;
      }

      public void setKeyPair(String keyPair) {
            this._keyPair = keyPair;
      }
}
