/*
 * Root binding class that adds Castor marshalling, unmarshalling and validation on top of the
 * Wrapper and InternetActivation properties it inherits from InterLokType.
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

public class InterLok extends InterLokType implements Serializable {

   /**
    * Runs validate and maps a ValidationException to false; other runtime exceptions still
    * propagate.
    */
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

   /**
    * Binds the XML to InterLok rather than InterLokType, but the result is typed Object, so
    * callers must cast it.
    */
   public static Object unmarshal(Reader reader) throws MarshalException, ValidationException {
      return (InterLok)Unmarshaller.unmarshal(InterLok.class, reader);
   }

   public void validate() throws ValidationException {
      Validator validator = new Validator();
      validator.validate(this);
   }
}
