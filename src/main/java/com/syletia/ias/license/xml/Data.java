/*
 * Collects every child element of a Data element in document order, each add appending to one list
 * that getAnyObject returns as a fresh array copy.
 */
package com.syletia.ias.license.xml;

/**
 * Castor-bound class for the Data element: the publisher's own XML, any elements, kept by
 * DataDescriptor as AnyNode objects.
 */
public class Data
        implements java.io.Serializable {

      private java.util.ArrayList _anyObjectList = new java.util.ArrayList();

      public void addAnyObject(java.lang.Object vAnyObject) {
            _anyObjectList.add(vAnyObject);
      }

      public java.lang.Object[] getAnyObject() {
            return _anyObjectList.toArray();
      }
}
