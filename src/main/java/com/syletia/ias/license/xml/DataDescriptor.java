package com.syletia.ias.license.xml;

/**
 * Castor XML class descriptor for Data. Its one field matches any element ("*"), so Castor keeps
 * the publisher's content as AnyNode objects and writes it back as it was read.
 */
public class DataDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {
   private java.lang.String xmlName = "Data";

   public DataDescriptor() {
      org.exolab.castor.xml.util.XMLFieldDescriptorImpl result =
            new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(
                  java.lang.Object.class, "_anyObjectList", (java.lang.String) null,
                  org.exolab.castor.xml.NodeType.Element);
      result.setMatches("*");
      result.setHandler(
            new org.exolab.castor.xml.XMLFieldHandler() {
               public Object getValue(Object object)
                     throws IllegalStateException {
                  Data target = (Data) object;
                  return target.getAnyObject();
               }

               public void setValue(Object object, Object value)
                     throws IllegalStateException, IllegalArgumentException {
                  try {
                     Data target = (Data) object;
                     target.addAnyObject(value);
                  }
                  catch (java.lang.Exception ex) {
                     throw new IllegalStateException(ex.toString());
                  }
               }

               public Object newInstance(Object object) {
                  return null;
               }
            }
      );
      result.setMultivalued(true);
      addFieldDescriptor(result);
   }

   public org.exolab.castor.mapping.AccessMode getAccessMode() {
      return null;
   }

   public org.exolab.castor.mapping.ClassDescriptor getExtends() {
      return null;
   }

   public org.exolab.castor.mapping.FieldDescriptor getIdentity() {
      return null;
   }

   public java.lang.Class getJavaClass() {
      return Data.class;
   }

   public java.lang.String getNameSpacePrefix() {
      return null;
   }

   public java.lang.String getNameSpaceURI() {
      return null;
   }

   public org.exolab.castor.xml.TypeValidator getValidator() {
      return this;
   }

   public java.lang.String getXMLName() {
      return xmlName;
   }
}
