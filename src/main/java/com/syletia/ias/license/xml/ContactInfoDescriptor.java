/*
 * Tells Castor how a ContactInfo object maps to a ContactInfo XML element in this class's
 * namespace. The constructor registers nine single-valued child elements in sequence order,
 * FirstName through FaxNumber. Each has an anonymous handler that reads and writes its value
 * through the matching ContactInfo getter and setter. When reading XML, Castor gets an empty child
 * object from newInstance, fills it, and stores it with setValue; when writing, it reads each
 * child with getValue. The remaining getters report fixed class metadata, and the prefix and
 * identity fields are never assigned here, so they always come back null.
 */
package com.syletia.ias.license.xml;

public class ContactInfoDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {
   /**
    * Never assigned in this class, so getNameSpacePrefix always returns null and no fixed prefix
    * is requested.
    */
   private java.lang.String nsPrefix;
   /**
    * Namespace URI reported by getNameSpaceURI for the ContactInfo element and its children.
    */
   private java.lang.String nsURI = "http://www.syletia.com";
   /**
    * Local element name returned by getXMLName.
    */
   private java.lang.String xmlName = "ContactInfo";
   /**
    * Never assigned, so getIdentity always returns null and ContactInfo has no identity field.
    */
   private org.exolab.castor.xml.XMLFieldDescriptor identity;

   public ContactInfoDescriptor() {
      // Sequence compositor: the child elements follow the order in which their descriptors are
      // added below, so reordering the blocks changes the expected element order.
      setCompositorAsSequence();
      // Reused for each of the nine field descriptors; each block reassigns it and is finished
      // with it before the next block starts.
      org.exolab.castor.xml.util.XMLFieldDescriptorImpl result;
      // The first argument is the element class, the second names the ContactInfo field and the
      // third the XML element name.
      result =
            new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(
                  FirstName.class, "_firstName", "FirstName",
                  org.exolab.castor.xml.NodeType.Element);
      result.setHandler(
            new org.exolab.castor.xml.XMLFieldHandler() {
               // Returns whatever ContactInfo holds, null included; an argument that is not a
               // ContactInfo fails with a ClassCastException that is not wrapped, unlike in
               // setValue.
               public Object getValue(Object object)
                     throws IllegalStateException {
                  ContactInfo target = (ContactInfo) object;
                  return target.getFirstName();
               }

               public void setValue(Object object, Object value)
                     throws IllegalStateException, IllegalArgumentException {
                  // Any failure, including a ClassCastException when value is not a FirstName, is
                  // rethrown as IllegalStateException carrying only the original exception's
                  // toString text, not the exception itself as cause.
                  try {
                     ContactInfo target = (ContactInfo) object;
                     target.setFirstName((FirstName) value);
                  }
                  catch (java.lang.Exception ex) {
                     throw new IllegalStateException(ex.toString());
                  }
               }

               // Supplies a fresh FirstName for the unmarshaller to fill before it reaches
               // setValue; the parent argument is not used.
               public Object newInstance(Object object) {
                  return new FirstName();
               }
            }
      );
      // Single-valued: one FirstName per ContactInfo, and a second setValue replaces the first
      // value rather than adding to it.
      result.setMultivalued(false);
      addFieldDescriptor(result);
      // The validator is attached after the descriptor is registered; it is a plain FieldValidator
      // with no occurrence limits set in this code.
      result.setValidator(new org.exolab.castor.xml.FieldValidator());
      // LastName repeats the same handler pattern and is second in the sequence, so it is written
      // after FirstName.
      result =
            new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(
                  LastName.class, "_lastName", "LastName",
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
      // CompanyName is third; like the others, its setter receives the object built by its own
      // newInstance.
      result =
            new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(
                  CompanyName.class, "_companyName", "CompanyName",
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
      // Division is fourth. Adding a new field means copying a whole block, including
      // setMultivalued, addFieldDescriptor and setValidator, at the position it should take in the
      // sequence.
      result =
            new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(
                  Division.class, "_division", "Division",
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
      // Title is fifth in the sequence.
      result =
            new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(
                  Title.class, "_title", "Title",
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
      // Email is sixth and is held as an Email object rather than a String, so the cast in
      // setValue must match that class.
      result =
            new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(
                  Email.class, "_email", "Email",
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
      // PhoneNumber is seventh, and PhoneExtension follows directly after it.
      result =
            new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(
                  PhoneNumber.class, "_phoneNumber", "PhoneNumber",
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
                  PhoneExtension.class, "_phoneExtension",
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
      // FaxNumber is the last element in the sequence.
      result =
            new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(
                  FaxNumber.class, "_faxNumber", "FaxNumber",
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
    * Null means no mapping-level access mode is given for ContactInfo.
    */
   public org.exolab.castor.mapping.AccessMode getAccessMode() {
      return null;
   }

   /**
    * Null because this descriptor extends no other class descriptor, so only the fields registered
    * in the constructor are described.
    */
   public org.exolab.castor.mapping.ClassDescriptor getExtends() {
      return null;
   }

   public org.exolab.castor.mapping.FieldDescriptor getIdentity() {
      return identity;
   }

   /**
    * Binds this descriptor to ContactInfo; every handler above casts its object to this class.
    */
   public java.lang.Class getJavaClass() {
      return ContactInfo.class;
   }

   public java.lang.String getNameSpacePrefix() {
      return nsPrefix;
   }

   public java.lang.String getNameSpaceURI() {
      return nsURI;
   }

   /**
    * The descriptor acts as its own type validator, so validating a ContactInfo goes through the
    * field validators set in the constructor.
    */
   public org.exolab.castor.xml.TypeValidator getValidator() {
      return this;
   }

   public java.lang.String getXMLName() {
      return xmlName;
   }
}
