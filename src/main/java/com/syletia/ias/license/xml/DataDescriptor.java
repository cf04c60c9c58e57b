/*
 * Builds, in its constructor, a descriptor with one multivalued element field whose handler feeds
 * each matched child into Data.addAnyObject and reads them all back through Data.getAnyObject.
 */
package com.syletia.ias.license.xml;

/**
 * Castor XML class descriptor for Data. Its one field matches any element ("*"), so Castor keeps
 * the publisher's content as AnyNode objects and writes it back as it was read.
 */
public class DataDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {
   public DataDescriptor() {
      setJavaClass(Data.class);
      setXMLName("Data");
      org.exolab.castor.xml.util.XMLFieldDescriptorImpl result =
            new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(
                  java.lang.Object.class, "_anyObjectList", (java.lang.String) null,
                  org.exolab.castor.xml.NodeType.Element);
      // "*" lets the field take any element name, which is why its XML name is passed as null.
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
                     // Any failure, including a ClassCastException when the object is not a Data,
                     // is rethrown as IllegalStateException carrying only the original's text.
                     throw new IllegalStateException(ex.toString());
                  }
               }

               public Object newInstance(Object object) {
                  return null;
               }
            }
      );
      // Being multivalued makes Castor call setValue once per matching child, so no child
      // overwrites another.
      result.setMultivalued(true);
      addFieldDescriptor(result);
   }
}
