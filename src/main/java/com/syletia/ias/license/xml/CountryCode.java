/*
 * Wraps TextType content as a serializable CountryCode that can check itself and move to and from
 * XML through Castor's static Marshaller and Unmarshaller. isValid reports the outcome of validate
 * as a boolean. The two marshal overloads write either text or SAX events.
 */
package com.syletia.ias.license.xml;

public class CountryCode extends com.syletia.ias.license.xml.TextType
        implements java.io.Serializable {


      //----------------/
      //- Constructors -/
      //----------------/

      public CountryCode() {
            super();
      }


      //-----------/
      //- Methods -/
      //-----------/

      public boolean isValid() {
            // Only a ValidationException turns into false; runtime exceptions thrown during
            // validation still propagate.
            try {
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
                  // Emits SAX events to the handler instead of text, so the output can feed
                  // another XML consumer directly.
                  org.exolab.castor.xml.Marshaller.marshal(this, handler);
      }

      public static java.lang.Object unmarshal(java.io.Reader reader)
            throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
                  // Declared to return Object although the result is cast to CountryCode, so
                  // callers must cast again.
                  return (com.syletia.ias.license.xml.CountryCode) org.exolab.castor.xml.Unmarshaller.unmarshal(CountryCode.class, reader);
      }

      public void validate() throws org.exolab.castor.xml.ValidationException {
            // A new Validator is created on every call, so no validation state is kept between
            // calls.
            org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
            validator.validate(this);
      }
}
