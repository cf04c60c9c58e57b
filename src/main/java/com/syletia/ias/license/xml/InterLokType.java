/*
 * Holds two child parts, a Wrapper and an InternetActivation, and lets Castor write the object to
 * a Writer or a SAX ContentHandler, read one back from a Reader, or validate it.
 */
package com.syletia.ias.license.xml;

import java.io.IOException;
import java.io.Reader;
import java.io.Serializable;
import java.io.Writer;

import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;
import org.exolab.castor.xml.Validator;
import org.xml.sax.ContentHandler;

public class InterLokType implements Serializable {
   /**
    * Either property may be null; the setters accept any value and store it without checks.
    */
   private Wrapper _wrapper;
   private InternetActivation _internetActivation;

   public InternetActivation getInternetActivation() {
      return this._internetActivation;
   }

   public Wrapper getWrapper() {
      return this._wrapper;
   }

   public boolean isValid() {
      try {
         this.validate();
         return true;
      } catch (ValidationException e) {
         return false;
      }
   }

   public void marshal(Writer writer) throws MarshalException, ValidationException {
      Marshaller.marshal(this, writer);
   }

   public void marshal(ContentHandler handler) throws IOException, MarshalException, ValidationException {
      Marshaller.marshal(this, handler);
   }

   public void setInternetActivation(InternetActivation activation) {
      this._internetActivation = activation;
   }

   public void setWrapper(Wrapper wrapper) {
      this._wrapper = wrapper;
   }

   /**
    * Unmarshals into an InterLokType; InterLok has its own version that binds to the subclass.
    */
   public static Object unmarshal(Reader reader) throws MarshalException, ValidationException {
      return (InterLokType)Unmarshaller.unmarshal(InterLokType.class, reader);
   }

   /**
    * Uses a fresh Castor Validator on each call; isValid wraps this and reports failure as false.
    */
   public void validate() throws ValidationException {
      Validator validator = new Validator();
      validator.validate(this);
   }
}
