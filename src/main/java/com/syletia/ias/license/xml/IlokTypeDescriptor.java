/*
 * Tells Castor how to map IlokType objects to and from the IlokType XML element in its namespace.
 * The constructor registers twelve field descriptors: a required SerialNumber attribute, Challenge
 * and Response child elements that hold nested objects, and nine single-valued string child
 * elements. Each descriptor carries an anonymous handler that reads or writes the matching
 * IlokType property, plus a FieldValidator that Castor applies during validation. The getters at
 * the end report a fixed namespace, element name and Java class, and hand back this descriptor as
 * the type validator.
 */
package com.syletia.ias.license.xml;

import org.exolab.castor.mapping.AccessMode;
import org.exolab.castor.mapping.ClassDescriptor;
import org.exolab.castor.mapping.FieldDescriptor;
import org.exolab.castor.xml.FieldValidator;
import org.exolab.castor.xml.NodeType;
import org.exolab.castor.xml.TypeValidator;
import org.exolab.castor.xml.XMLFieldDescriptor;
import org.exolab.castor.xml.XMLFieldHandler;
import org.exolab.castor.xml.util.XMLClassDescriptorImpl;
import org.exolab.castor.xml.util.XMLFieldDescriptorImpl;
import org.exolab.castor.xml.validators.NameValidator;

/**
 * Subclass of Castor's XMLClassDescriptorImpl; all per-field behaviour is set up once in the
 * constructor, and the fields below only back the getters Castor queries.
 */
public class IlokTypeDescriptor extends XMLClassDescriptorImpl {
   /**
    * Left null, so getNameSpacePrefix returns null and no prefix is fixed for the element.
    */
   private String nsPrefix;
   /**
    * Namespace URI returned by getNameSpaceURI; it applies to the IlokType element this descriptor
    * maps.
    */
   private String nsURI = "http://www.syletia.com";
   /**
    * Local element name returned by getXMLName.
    */
   private String xmlName = "IlokType";
   private XMLFieldDescriptor identity;

   /**
    * Builds each field in the same four steps: create a descriptor naming the Java field, the XML
    * name and the node kind; attach a handler; register it with addFieldDescriptor; then attach a
    * new FieldValidator. The desc and fieldValidator variables are reused, but every field gets
    * fresh objects, so a setting made for one field does not carry over to the next.
    */
   public IlokTypeDescriptor() {
      // SerialNumber is stored as an XML attribute, not a child element, so it appears on the
      // IlokType start tag.
      XMLFieldDescriptorImpl desc = new XMLFieldDescriptorImpl(String.class, "_serialNumber", "SerialNumber", NodeType.Attribute);
      desc.setHandler(new XMLFieldHandler() {
         // Castor passes the IlokType being marshalled; the cast fails with ClassCastException if
         // the descriptor is applied to another type.
         public Object getValue(Object target) throws IllegalStateException {
            IlokType ilokType = (IlokType)target;
            return ilokType.getSerialNumber();
         }

         public void setValue(Object target, Object value) throws IllegalStateException, IllegalArgumentException {
            // Any failure, including a ClassCastException from either cast, is rethrown as
            // IllegalStateException carrying only the original's toString text, not the exception
            // as its cause.
            try {
               IlokType ilokType = (IlokType)target;
               ilokType.setSerialNumber((String)value);
            } catch (Exception e) {
               throw new IllegalStateException(e.toString());
            }
         }

         // Returns an empty string when Castor asks the handler for a new value object for this
         // field.
         public Object newInstance(Object parent) {
            return new String();
         }
      });
      // Required together with minOccurs 1 below: validating an IlokType without a serial number
      // fails.
      desc.setRequired(true);
      // Registered before its validator is attached; the validator is set on the same descriptor
      // object afterwards.
      this.addFieldDescriptor(desc);
      FieldValidator fieldValidator = new FieldValidator();
      fieldValidator.setMinOccurs(1);
      // A CDATA-mode NameValidator checks the attribute text during validation.
      fieldValidator.setValidator(new NameValidator(NameValidator.CDATA));
      desc.setValidator(fieldValidator);
      // Challenge maps to a nested element whose content is bound to a Challenge object rather
      // than to plain text.
      desc = new XMLFieldDescriptorImpl(Challenge.class, "_challenge", "Challenge", NodeType.Element);
      desc.setHandler(new XMLFieldHandler() {
         public Object getValue(Object target) throws IllegalStateException {
            IlokType ilokType = (IlokType)target;
            return ilokType.getChallenge();
         }

         public void setValue(Object target, Object value) throws IllegalStateException, IllegalArgumentException {
            try {
               IlokType ilokType = (IlokType)target;
               ilokType.setChallenge((Challenge)value);
            } catch (Exception e) {
               throw new IllegalStateException(e.toString());
            }
         }

         // Supplies a new Challenge for Castor to populate when it unmarshals the element.
         public Object newInstance(Object parent) {
            return new Challenge();
         }
      });
      // Single-valued: at most one Challenge element maps to the property.
      desc.setMultivalued(false);
      this.addFieldDescriptor(desc);
      // Unlike the string fields, Challenge and Response get a FieldValidator with no type
      // validator and no minimum set, so only the FieldValidator defaults apply to them.
      fieldValidator = new FieldValidator();
      desc.setValidator(fieldValidator);
      // Response is the second nested-object element and is handled the same way as Challenge,
      // using a Response instance.
      desc = new XMLFieldDescriptorImpl(Response.class, "_response", "Response", NodeType.Element);
      desc.setHandler(new XMLFieldHandler() {
         public Object getValue(Object target) throws IllegalStateException {
            IlokType ilokType = (IlokType)target;
            return ilokType.getResponse();
         }

         public void setValue(Object target, Object value) throws IllegalStateException, IllegalArgumentException {
            try {
               IlokType ilokType = (IlokType)target;
               ilokType.setResponse((Response)value);
            } catch (Exception e) {
               throw new IllegalStateException(e.toString());
            }
         }

         public Object newInstance(Object parent) {
            return new Response();
         }
      });
      desc.setMultivalued(false);
      this.addFieldDescriptor(desc);
      fieldValidator = new FieldValidator();
      desc.setValidator(fieldValidator);
      // ModelNumber starts the run of nine string elements; each from here on follows the same
      // pattern: text content, single-valued, a CDATA-mode NameValidator, and no minOccurs.
      desc = new XMLFieldDescriptorImpl(String.class, "_modelNumber", "ModelNumber", NodeType.Element);
      desc.setHandler(new XMLFieldHandler() {
         public Object getValue(Object target) throws IllegalStateException {
            IlokType ilokType = (IlokType)target;
            return ilokType.getModelNumber();
         }

         public void setValue(Object target, Object value) throws IllegalStateException, IllegalArgumentException {
            try {
               IlokType ilokType = (IlokType)target;
               ilokType.setModelNumber((String)value);
            } catch (Exception e) {
               throw new IllegalStateException(e.toString());
            }
         }

         public Object newInstance(Object parent) {
            return new String();
         }
      });
      desc.setMultivalued(false);
      this.addFieldDescriptor(desc);
      fieldValidator = new FieldValidator();
      fieldValidator.setValidator(new NameValidator(NameValidator.CDATA));
      desc.setValidator(fieldValidator);
      // BlocksPerKey is held as a String, so this mapping does not parse its text as a number; any
      // numeric meaning is left to callers of getBlocksPerKey.
      desc = new XMLFieldDescriptorImpl(String.class, "_blocksPerKey", "BlocksPerKey", NodeType.Element);
      desc.setHandler(new XMLFieldHandler() {
         public Object getValue(Object target) throws IllegalStateException {
            IlokType ilokType = (IlokType)target;
            return ilokType.getBlocksPerKey();
         }

         public void setValue(Object target, Object value) throws IllegalStateException, IllegalArgumentException {
            try {
               IlokType ilokType = (IlokType)target;
               ilokType.setBlocksPerKey((String)value);
            } catch (Exception e) {
               throw new IllegalStateException(e.toString());
            }
         }

         public Object newInstance(Object parent) {
            return new String();
         }
      });
      desc.setMultivalued(false);
      this.addFieldDescriptor(desc);
      fieldValidator = new FieldValidator();
      fieldValidator.setValidator(new NameValidator(NameValidator.CDATA));
      desc.setValidator(fieldValidator);
      // FirmwareVersion is likewise raw text; no version format is checked beyond the CDATA
      // validator.
      desc = new XMLFieldDescriptorImpl(String.class, "_firmwareVersion", "FirmwareVersion", NodeType.Element);
      desc.setHandler(new XMLFieldHandler() {
         public Object getValue(Object target) throws IllegalStateException {
            IlokType ilokType = (IlokType)target;
            return ilokType.getFirmwareVersion();
         }

         public void setValue(Object target, Object value) throws IllegalStateException, IllegalArgumentException {
            try {
               IlokType ilokType = (IlokType)target;
               ilokType.setFirmwareVersion((String)value);
            } catch (Exception e) {
               throw new IllegalStateException(e.toString());
            }
         }

         public Object newInstance(Object parent) {
            return new String();
         }
      });
      desc.setMultivalued(false);
      this.addFieldDescriptor(desc);
      fieldValidator = new FieldValidator();
      fieldValidator.setValidator(new NameValidator(NameValidator.CDATA));
      desc.setValidator(fieldValidator);
      // AvailableSlots and TotalSlots below are both plain strings; this mapping neither compares
      // them nor checks a range.
      desc = new XMLFieldDescriptorImpl(String.class, "_availableSlots", "AvailableSlots", NodeType.Element);
      desc.setHandler(new XMLFieldHandler() {
         public Object getValue(Object target) throws IllegalStateException {
            IlokType ilokType = (IlokType)target;
            return ilokType.getAvailableSlots();
         }

         public void setValue(Object target, Object value) throws IllegalStateException, IllegalArgumentException {
            try {
               IlokType ilokType = (IlokType)target;
               ilokType.setAvailableSlots((String)value);
            } catch (Exception e) {
               throw new IllegalStateException(e.toString());
            }
         }

         public Object newInstance(Object parent) {
            return new String();
         }
      });
      desc.setMultivalued(false);
      this.addFieldDescriptor(desc);
      fieldValidator = new FieldValidator();
      fieldValidator.setValidator(new NameValidator(NameValidator.CDATA));
      desc.setValidator(fieldValidator);
      desc = new XMLFieldDescriptorImpl(String.class, "_totalSlots", "TotalSlots", NodeType.Element);
      desc.setHandler(new XMLFieldHandler() {
         public Object getValue(Object target) throws IllegalStateException {
            IlokType ilokType = (IlokType)target;
            return ilokType.getTotalSlots();
         }

         public void setValue(Object target, Object value) throws IllegalStateException, IllegalArgumentException {
            try {
               IlokType ilokType = (IlokType)target;
               ilokType.setTotalSlots((String)value);
            } catch (Exception e) {
               throw new IllegalStateException(e.toString());
            }
         }

         public Object newInstance(Object parent) {
            return new String();
         }
      });
      desc.setMultivalued(false);
      this.addFieldDescriptor(desc);
      fieldValidator = new FieldValidator();
      fieldValidator.setValidator(new NameValidator(NameValidator.CDATA));
      desc.setValidator(fieldValidator);
      // Flags text is kept verbatim as a String; no bit or list parsing happens here.
      desc = new XMLFieldDescriptorImpl(String.class, "_flags", "Flags", NodeType.Element);
      desc.setHandler(new XMLFieldHandler() {
         public Object getValue(Object target) throws IllegalStateException {
            IlokType ilokType = (IlokType)target;
            return ilokType.getFlags();
         }

         public void setValue(Object target, Object value) throws IllegalStateException, IllegalArgumentException {
            try {
               IlokType ilokType = (IlokType)target;
               ilokType.setFlags((String)value);
            } catch (Exception e) {
               throw new IllegalStateException(e.toString());
            }
         }

         public Object newInstance(Object parent) {
            return new String();
         }
      });
      desc.setMultivalued(false);
      this.addFieldDescriptor(desc);
      fieldValidator = new FieldValidator();
      fieldValidator.setValidator(new NameValidator(NameValidator.CDATA));
      desc.setValidator(fieldValidator);
      desc = new XMLFieldDescriptorImpl(String.class, "_hint", "Hint", NodeType.Element);
      desc.setHandler(new XMLFieldHandler() {
         public Object getValue(Object target) throws IllegalStateException {
            IlokType ilokType = (IlokType)target;
            return ilokType.getHint();
         }

         public void setValue(Object target, Object value) throws IllegalStateException, IllegalArgumentException {
            try {
               IlokType ilokType = (IlokType)target;
               ilokType.setHint((String)value);
            } catch (Exception e) {
               throw new IllegalStateException(e.toString());
            }
         }

         public Object newInstance(Object parent) {
            return new String();
         }
      });
      desc.setMultivalued(false);
      this.addFieldDescriptor(desc);
      fieldValidator = new FieldValidator();
      fieldValidator.setValidator(new NameValidator(NameValidator.CDATA));
      desc.setValidator(fieldValidator);
      // Session is stored as plain text like the other string elements; the handler does no
      // trimming or decoding.
      desc = new XMLFieldDescriptorImpl(String.class, "_session", "Session", NodeType.Element);
      desc.setHandler(new XMLFieldHandler() {
         public Object getValue(Object target) throws IllegalStateException {
            IlokType ilokType = (IlokType)target;
            return ilokType.getSession();
         }

         public void setValue(Object target, Object value) throws IllegalStateException, IllegalArgumentException {
            try {
               IlokType ilokType = (IlokType)target;
               ilokType.setSession((String)value);
            } catch (Exception e) {
               throw new IllegalStateException(e.toString());
            }
         }

         public Object newInstance(Object parent) {
            return new String();
         }
      });
      desc.setMultivalued(false);
      this.addFieldDescriptor(desc);
      fieldValidator = new FieldValidator();
      fieldValidator.setValidator(new NameValidator(NameValidator.CDATA));
      desc.setValidator(fieldValidator);
      // KeyPair is the last field registered; a new field would follow the same create, handle,
      // add and validate sequence before the constructor ends.
      desc = new XMLFieldDescriptorImpl(String.class, "_keyPair", "KeyPair", NodeType.Element);
      desc.setHandler(new XMLFieldHandler() {
         public Object getValue(Object target) throws IllegalStateException {
            IlokType ilokType = (IlokType)target;
            return ilokType.getKeyPair();
         }

         public void setValue(Object target, Object value) throws IllegalStateException, IllegalArgumentException {
            try {
               IlokType ilokType = (IlokType)target;
               ilokType.setKeyPair((String)value);
            } catch (Exception e) {
               throw new IllegalStateException(e.toString());
            }
         }

         public Object newInstance(Object parent) {
            return new String();
         }
      });
      desc.setMultivalued(false);
      this.addFieldDescriptor(desc);
      fieldValidator = new FieldValidator();
      fieldValidator.setValidator(new NameValidator(NameValidator.CDATA));
      desc.setValidator(fieldValidator);
   }

   /**
    * Returning null leaves the access mode unspecified for this mapping.
    */
   public AccessMode getAccessMode() {
      return null;
   }

   /**
    * No parent descriptor: the IlokType mapping does not inherit fields from another descriptor.
    */
   public ClassDescriptor getExtends() {
      return null;
   }

   /**
    * Returns the identity field, which is null because the constructor never assigns one.
    */
   public FieldDescriptor getIdentity() {
      return this.identity;
   }

   /**
    * This is the type Castor instantiates when it meets an IlokType element.
    */
   public Class getJavaClass() {
      return IlokType.class;
   }

   public String getNameSpacePrefix() {
      return this.nsPrefix;
   }

   public String getNameSpaceURI() {
      return this.nsURI;
   }

   /**
    * The descriptor acts as its own TypeValidator, so Castor validates IlokType objects through
    * the field validators attached in the constructor.
    */
   public TypeValidator getValidator() {
      return this;
   }

   /**
    * Castor pairs this name with the namespace URI to find the element that maps to IlokType.
    */
   public String getXMLName() {
      return this.xmlName;
   }
}
