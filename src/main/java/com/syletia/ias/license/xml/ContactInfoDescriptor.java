package com.syletia.ias.license.xml;

/**
 * Castor XML class descriptor for ContactInfo. It tells the marshaller and unmarshaller how the
 * ContactInfo element and its nine child elements map onto ContactInfo's getters and setters.
 */
public class ContactInfoDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {
   private java.lang.String nsPrefix;
   /**
    * Every element described here is matched in this namespace. Documents written with a different
    * URI will not match these descriptors.
    */
   private java.lang.String nsURI = "http://www.syletia.com";
   private java.lang.String xmlName = "ContactInfo";
   /**
    * Never assigned in this class, so getIdentity always returns null and ContactInfo declares no
    * identity field.
    */
   private org.exolab.castor.xml.XMLFieldDescriptor identity;
   // Class objects, resolved lazily through classForName
   static java.lang.Class firstNameClass;
   static java.lang.Class lastNameClass;
   static java.lang.Class companyNameClass;
   static java.lang.Class divisionClass;
   static java.lang.Class titleClass;
   static java.lang.Class emailClass;
   static java.lang.Class phoneNumberClass;
   static java.lang.Class phoneExtensionClass;
   static java.lang.Class faxNumberClass;
   static java.lang.Class contactInfoClass;

   /**
    * Registers one element descriptor, each with its own handler, per child element, in the order
    * the children must appear.
    */
   public ContactInfoDescriptor() {
      // Sequence compositor: child elements are expected in the order the descriptors are added
      // below. Moving a block therefore changes the required element order, not just the code
      // layout.
      setCompositorAsSequence();
      org.exolab.castor.xml.util.XMLFieldDescriptorImpl result;
      org.exolab.castor.xml.NodeType elem;
      java.lang.Class items;
      result = null;
      elem = null;
      items = null;
      // The element class is resolved on first use and cached in the static field; an
      // unsynchronised race only resolves the same Class twice. The second argument names the
      // ContactInfo field and the third the XML element name.
      result =
            new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(
                  firstNameClass ==
                        null ?
                        (firstNameClass =
                              classForName("com.syletia.ias.license.xml.FirstName"))
                        : firstNameClass, "_firstName", "FirstName",
                  org.exolab.castor.xml.NodeType.Element);
      // Castor reads and writes this field on a ContactInfo through this handler. The object
      // passed in must be a ContactInfo, or the cast fails.
      result.setHandler(
            new org.exolab.castor.xml.XMLFieldHandler() {
               public Object getValue(Object object)
                     throws IllegalStateException {
                  ContactInfo target = (ContactInfo) object;
                  return target.getFirstName();
               }

               public void setValue(Object object, Object value)
                     throws IllegalStateException, IllegalArgumentException {
                  try {
                     ContactInfo target = (ContactInfo) object;
                     target.setFirstName((FirstName) value);
                  }
                  catch (java.lang.Exception ex) {
                     // Any failure, including a ClassCastException when value is not a FirstName,
                     // reaches Castor as an IllegalStateException carrying only the original
                     // exception's text.
                     throw new IllegalStateException(ex.toString());
                  }
               }

               public Object newInstance(Object object) {
                  // Gives the unmarshaller an empty FirstName to fill from the element content.
                  // The parent object passed in is not used.
                  return new FirstName();
               }
            }
      );
      // One FirstName per ContactInfo, held as a single object rather than a collection.
      result.setMultivalued(false);
      addFieldDescriptor(result);
      result.setValidator(new org.exolab.castor.xml.FieldValidator());
      result =
            new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(
                  lastNameClass ==
                        null ?
                        (lastNameClass =
                              classForName("com.syletia.ias.license.xml.LastName"))
                        : lastNameClass, "_lastName", "LastName",
                  org.exolab.castor.xml.NodeType.Element);
      result.setHandler(
            new org.exolab.castor.xml.XMLFieldHandler() {
               public Object getValue(Object object)
                     throws IllegalStateException {
                  ContactInfo target = (ContactInfo) object;
                  return target.getLastName();
               }

               public void setValue(Object object, Object value)
                     throws IllegalStateException, IllegalArgumentException {
                  try {
                     ContactInfo target = (ContactInfo) object;
                     target.setLastName((LastName) value);
                  }
                  catch (java.lang.Exception ex) {
                     throw new IllegalStateException(ex.toString());
                  }
               }

               public Object newInstance(Object object) {
                  return new LastName();
               }
            }
      );
      result.setMultivalued(false);
      addFieldDescriptor(result);
      result.setValidator(new org.exolab.castor.xml.FieldValidator());
      // The remaining children follow the same pattern. In each block the class given to the
      // descriptor, the cast in setValue and the type built by newInstance must all name the same
      // element type.
      result =
            new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(
                  companyNameClass ==
                        null ?
                        (companyNameClass =
                              classForName("com.syletia.ias.license.xml.CompanyName"))
                        : companyNameClass, "_companyName", "CompanyName",
                  org.exolab.castor.xml.NodeType.Element);
      result.setHandler(
            new org.exolab.castor.xml.XMLFieldHandler() {
               public Object getValue(Object object)
                     throws IllegalStateException {
                  ContactInfo target = (ContactInfo) object;
                  return target.getCompanyName();
               }

               public void setValue(Object object, Object value)
                     throws IllegalStateException, IllegalArgumentException {
                  try {
                     ContactInfo target = (ContactInfo) object;
                     target.setCompanyName((CompanyName) value);
                  }
                  catch (java.lang.Exception ex) {
                     throw new IllegalStateException(ex.toString());
                  }
               }

               public Object newInstance(Object object) {
                  return new CompanyName();
               }
            }
      );
      result.setMultivalued(false);
      addFieldDescriptor(result);
      result.setValidator(new org.exolab.castor.xml.FieldValidator());
      result =
            new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(
                  divisionClass ==
                        null ?
                        (divisionClass =
                              classForName("com.syletia.ias.license.xml.Division"))
                        : divisionClass, "_division", "Division",
                  org.exolab.castor.xml.NodeType.Element);
      result.setHandler(
            new org.exolab.castor.xml.XMLFieldHandler() {
               public Object getValue(Object object)
                     throws IllegalStateException {
                  ContactInfo target = (ContactInfo) object;
                  return target.getDivision();
               }

               public void setValue(Object object, Object value)
                     throws IllegalStateException, IllegalArgumentException {
                  try {
                     ContactInfo target = (ContactInfo) object;
                     target.setDivision((Division) value);
                  }
                  catch (java.lang.Exception ex) {
                     throw new IllegalStateException(ex.toString());
                  }
               }

               public Object newInstance(Object object) {
                  return new Division();
               }
            }
      );
      result.setMultivalued(false);
      addFieldDescriptor(result);
      result.setValidator(new org.exolab.castor.xml.FieldValidator());
      result =
            new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(
                  titleClass ==
                        null ?
                        (titleClass =
                              classForName("com.syletia.ias.license.xml.Title"))
                        : titleClass, "_title", "Title",
                  org.exolab.castor.xml.NodeType.Element);
      result.setHandler(
            new org.exolab.castor.xml.XMLFieldHandler() {
               public Object getValue(Object object)
                     throws IllegalStateException {
                  ContactInfo target = (ContactInfo) object;
                  return target.getTitle();
               }

               public void setValue(Object object, Object value)
                     throws IllegalStateException, IllegalArgumentException {
                  try {
                     ContactInfo target = (ContactInfo) object;
                     target.setTitle((Title) value);
                  }
                  catch (java.lang.Exception ex) {
                     throw new IllegalStateException(ex.toString());
                  }
               }

               public Object newInstance(Object object) {
                  return new Title();
               }
            }
      );
      result.setMultivalued(false);
      addFieldDescriptor(result);
      result.setValidator(new org.exolab.castor.xml.FieldValidator());
      result =
            new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(
                  emailClass ==
                        null ?
                        (emailClass =
                              classForName("com.syletia.ias.license.xml.Email"))
                        : emailClass, "_email", "Email",
                  org.exolab.castor.xml.NodeType.Element);
      result.setHandler(
            new org.exolab.castor.xml.XMLFieldHandler() {
               public Object getValue(Object object)
                     throws IllegalStateException {
                  ContactInfo target = (ContactInfo) object;
                  return target.getEmail();
               }

               public void setValue(Object object, Object value)
                     throws IllegalStateException, IllegalArgumentException {
                  try {
                     ContactInfo target = (ContactInfo) object;
                     target.setEmail((Email) value);
                  }
                  catch (java.lang.Exception ex) {
                     throw new IllegalStateException(ex.toString());
                  }
               }

               public Object newInstance(Object object) {
                  return new Email();
               }
            }
      );
      result.setMultivalued(false);
      addFieldDescriptor(result);
      result.setValidator(new org.exolab.castor.xml.FieldValidator());
      result =
            new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(
                  phoneNumberClass ==
                        null ?
                        (phoneNumberClass =
                              classForName("com.syletia.ias.license.xml.PhoneNumber"))
                        : phoneNumberClass, "_phoneNumber", "PhoneNumber",
                  org.exolab.castor.xml.NodeType.Element);
      result.setHandler(
            new org.exolab.castor.xml.XMLFieldHandler() {
               public Object getValue(Object object)
                     throws IllegalStateException {
                  ContactInfo target = (ContactInfo) object;
                  return target.getPhoneNumber();
               }

               public void setValue(Object object, Object value)
                     throws IllegalStateException, IllegalArgumentException {
                  try {
                     ContactInfo target = (ContactInfo) object;
                     target.setPhoneNumber((PhoneNumber) value);
                  }
                  catch (java.lang.Exception ex) {
                     throw new IllegalStateException(ex.toString());
                  }
               }

               public Object newInstance(Object object) {
                  return new PhoneNumber();
               }
            }
      );
      result.setMultivalued(false);
      addFieldDescriptor(result);
      result.setValidator(new org.exolab.castor.xml.FieldValidator());
      result =
            new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(
                  phoneExtensionClass ==
                        null ?
                        (phoneExtensionClass =
                              classForName("com.syletia.ias.license.xml.PhoneExtension"))
                        : phoneExtensionClass, "_phoneExtension",
                  "PhoneExtension",
                  org.exolab.castor.xml.NodeType.Element);
      result.setHandler(
            new org.exolab.castor.xml.XMLFieldHandler() {
               public Object getValue(Object object)
                     throws IllegalStateException {
                  ContactInfo target = (ContactInfo) object;
                  return target.getPhoneExtension();
               }

               public void setValue(Object object, Object value)
                     throws IllegalStateException, IllegalArgumentException {
                  try {
                     ContactInfo target = (ContactInfo) object;
                     target.setPhoneExtension((PhoneExtension) value);
                  }
                  catch (java.lang.Exception ex) {
                     throw new IllegalStateException(ex.toString());
                  }
               }

               public Object newInstance(Object object) {
                  return new PhoneExtension();
               }
            }
      );
      result.setMultivalued(false);
      addFieldDescriptor(result);
      result.setValidator(new org.exolab.castor.xml.FieldValidator());
      result =
            new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(
                  faxNumberClass ==
                        null ?
                        (faxNumberClass =
                              classForName("com.syletia.ias.license.xml.FaxNumber"))
                        : faxNumberClass, "_faxNumber", "FaxNumber",
                  org.exolab.castor.xml.NodeType.Element);
      result.setHandler(
            new org.exolab.castor.xml.XMLFieldHandler() {
               public Object getValue(Object object)
                     throws IllegalStateException {
                  ContactInfo target = (ContactInfo) object;
                  return target.getFaxNumber();
               }

               public void setValue(Object object, Object value)
                     throws IllegalStateException, IllegalArgumentException {
                  try {
                     ContactInfo target = (ContactInfo) object;
                     target.setFaxNumber((FaxNumber) value);
                  }
                  catch (java.lang.Exception ex) {
                     throw new IllegalStateException(ex.toString());
                  }
               }

               public Object newInstance(Object object) {
                  return new FaxNumber();
               }
            }
      );
      result.setMultivalued(false);
      addFieldDescriptor(result);
      result.setValidator(new org.exolab.castor.xml.FieldValidator());
   }

   /**
    * Returns null: no mapping access mode is declared for this class.
    */
   public org.exolab.castor.mapping.AccessMode getAccessMode() {
      return null;
   }

   /**
    * Returns null: no parent class descriptor is declared for ContactInfo.
    */
   public org.exolab.castor.mapping.ClassDescriptor getExtends() {
      return null;
   }

   public org.exolab.castor.mapping.FieldDescriptor getIdentity() {
      return identity;
   }

   /**
    * Resolved lazily like the element classes: the first call loads ContactInfo and later calls
    * reuse the cached Class.
    */
   public java.lang.Class getJavaClass() {
      return contactInfoClass ==
            null ?
            (contactInfoClass =
                  classForName("com.syletia.ias.license.xml.ContactInfo"))
            : contactInfoClass;
   }

   /**
    * nsPrefix is never assigned, so this always returns null and no prefix is declared for the
    * namespace.
    */
   public java.lang.String getNameSpacePrefix() {
      return nsPrefix;
   }

   public java.lang.String getNameSpaceURI() {
      return nsURI;
   }

   /**
    * The descriptor serves as its own TypeValidator.
    */
   public org.exolab.castor.xml.TypeValidator getValidator() {
      return this;
   }

   public java.lang.String getXMLName() {
      return xmlName;
   }

   /**
    * Turns the checked ClassNotFoundException into NoClassDefFoundError so the call can sit inside
    * the conditional expressions above without a throws clause. A class missing from the classpath
    * fails at first use with an Error, not a checked exception.
    */
   static java.lang.Class classForName(java.lang.String name) {
      try {
         return java.lang.Class.forName(name);
      }
      catch (java.lang.ClassNotFoundException cnfe) {
         throw new java.lang.NoClassDefFoundError(cnfe.getMessage());
      }
   }
}
