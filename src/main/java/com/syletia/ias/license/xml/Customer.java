/*
 * Gives the CustomerType data a serializable Customer form that validates itself and converts to
 * and from XML with Castor's static Marshaller and Unmarshaller. isValid only wraps validate,
 * turning its exception into a boolean, and the marshal overloads write to a Writer or to a SAX
 * ContentHandler.
 */
package com.syletia.ias.license.xml;

public class Customer extends com.syletia.ias.license.xml.CustomerType
        implements java.io.Serializable {


      //----------------/
      //- Constructors -/
      //----------------/

      public Customer() {
            super();
      }


      //-----------/
      //- Methods -/
      //-----------/

      public boolean isValid() {
            try {
                  // A ValidationException means invalid and yields false; any other exception
                  // escapes to the caller.
                  validate();
            }catch (org.exolab.castor.xml.ValidationException vex) {
                  return false;
            }
            return true;
      }

      public void marshal(java.io.Writer out)
            throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
                  org.exolab.castor.xml.Marshaller.marshal(this, out);
      }

      public void marshal(org.xml.sax.ContentHandler handler)
            throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
                  // Sends the same XML as SAX events rather than characters.
                  org.exolab.castor.xml.Marshaller.marshal(this, handler);
      }

      public static java.lang.Object unmarshal(java.io.Reader reader)
            throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
                  // Declared to return Object although the result is cast to Customer, so callers
                  // must cast again.
                  return (com.syletia.ias.license.xml.Customer) org.exolab.castor.xml.Unmarshaller.unmarshal(Customer.class, reader);
      }

      public void validate() throws org.exolab.castor.xml.ValidationException {
            // Each call builds its own Validator, so repeated checks do not share state.
            org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
            validator.validate(this);
      }
}
