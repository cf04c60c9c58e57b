/*
 * Holds the data for one CustomerInfoType XML element: up to two Customer entries, a Platform,
 * machine ID bytes, MachineBindings, a NotifyUser and a locale ID string. Callers fill an instance
 * through the setters and add methods, then write it as XML with Castor's Marshaller. The static
 * unmarshal builds a new instance from a Reader. validate and isValid run Castor's Validator over
 * the object, so rules such as required elements come from CustomerInfoTypeDescriptor rather than
 * from the setters.
 */
package com.syletia.ias.license.xml;

import java.io.IOException;
import java.io.Reader;
import java.io.Serializable;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Enumeration;

import org.exolab.castor.util.IteratorEnumeration;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;
import org.exolab.castor.xml.Validator;
import org.xml.sax.ContentHandler;

// Referenced classes of package com.syletia.ias.license.xml:
// Customer, Platform, MachineBindings, NotifyUser

public class CustomerInfoType
implements Serializable
{

// Constructor //

public CustomerInfoType()
{
super();

// The list is created here so that the customer methods work on a new object, while every other
// field stays null until it is set.
_customerList = new ArrayList();
}

// Public Methods //

public void addCustomer(Customer vCustomer) throws IndexOutOfBoundsException
{
// The cap of two matches the descriptor's maxOccurs. With two entries, size() is 2 and a third add
// throws before the list changes.
if (_customerList.size() >= 2)
{
throw new IndexOutOfBoundsException();
}

_customerList.add(vCustomer);
}

public void addCustomer(int index, Customer vCustomer) throws IndexOutOfBoundsException
{
// The same two-entry cap is checked first, and then ArrayList.add itself rejects an index below 0
// or above the current size.
if (_customerList.size() >= 2)
{
throw new IndexOutOfBoundsException();
}

_customerList.add(index, vCustomer);
}

public void clearCustomer()
{
_customerList.clear();
}

public Enumeration enumerateCustomer()
{
// Wraps the list's live iterator, so changing the list while an enumeration is in use makes the
// ArrayList iterator fail with ConcurrentModificationException.
return new IteratorEnumeration(_customerList.iterator());
}

public Customer getCustomer(int index) throws IndexOutOfBoundsException
{
// check bounds for index
if (index < 0 || index > _customerList.size())
{
throw new IndexOutOfBoundsException();
}

return (Customer) _customerList.get(index);
}

public Customer[] getCustomer()
{
// Copies the references into a new array, so resizing the returned array cannot touch the list,
// though the Customer objects themselves are shared.
int size = _customerList.size();
Customer[] array = new Customer[size];

for (int i = 0; i < size; i++)
{
array[i] = (Customer) _customerList.get(i);
}

return (array);
}

public int getCustomerCount()
{
return _customerList.size();
}

public String getLocaleID()
{
return this._localeID;
}

public MachineBindings getMachineBindings()
{
return this._machineBindings;
}

public byte[] getMachineID()
{
return this._machineID;
}

public NotifyUser getNotifyUser()
{
return this._notifyUser;
}

public Platform getPlatform()
{
return this._platform;
}

public boolean isValid()
{
try
{
// Only ValidationException becomes false here, and runtime exceptions thrown from validate still
// propagate.
validate();
}
catch (ValidationException vex)
{
return false;
}
return true;
}

public void marshal(Writer out) throws MarshalException, ValidationException
{
Marshaller.marshal(this, out);
}

public void marshal(ContentHandler handler) throws IOException, MarshalException, ValidationException
{
Marshaller.marshal(this, handler);
}

public boolean removeCustomer(Customer vCustomer)
{
// Removes the first entry that equals vCustomer, and returns false when there is none.
return _customerList.remove(vCustomer);
}

public void setCustomer(int index, Customer vCustomer) throws IndexOutOfBoundsException
{
// check bounds for index
if (index < 0 || index > _customerList.size())
{
throw new IndexOutOfBoundsException();
}
// Positions 2 and above are refused so that replacing an entry can never go beyond the two-entry
// cap.
if (index >= 2)
{
throw new IndexOutOfBoundsException();
}

_customerList.set(index, vCustomer);
}

public void setCustomer(Customer[] customerArray)
{
//-- copy array
_customerList.clear();

// This copy does not check the two-entry cap, so a longer array is accepted and only fails later
// in validate. A null array throws only after the list has already been cleared.
for (int i = 0; i < customerArray.length; i++)
{
_customerList.add(customerArray[i]);
}
}

public void setLocaleID(String _localeID)
{
this._localeID = _localeID;
}

public void setMachineBindings(MachineBindings _machineBindings)
{
this._machineBindings = _machineBindings;
}

public void setMachineID(byte[] _machineID)
{
// Stores the caller's array reference, so later changes to that array show through getMachineID.
this._machineID = _machineID;
}

public void setNotifyUser(NotifyUser _notifyUser)
{
this._notifyUser = _notifyUser;
}

public void setPlatform(Platform _platform)
{
this._platform = _platform;
}

public static Object unmarshal(Reader reader) throws MarshalException, ValidationException {
return (CustomerInfoType) Unmarshaller.unmarshal(
                CustomerInfoType.class, reader);
}

public void validate() throws ValidationException
{
// A new Validator is made on each call. It checks the descriptor's rules, for example one or two
// Customer elements and a MachineID and MachineBindings that must be present.
Validator validator = new Validator();
validator.validate(this);
}

// Private Member Variables //

private ArrayList _customerList = null;
private Platform _platform = null;
/**
 * MachineID is marked required in the descriptor, so leaving this null makes validate fail.
 */
private byte[] _machineID = null;
private MachineBindings _machineBindings = null;
private NotifyUser _notifyUser = null;
private String _localeID = null;

}
