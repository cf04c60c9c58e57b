/*
 * Describes to Castor how CustomerInfoType maps to XML: an element named CustomerInfoType in the
 * namespace held by nsURI, whose children come in sequence as Customer, Platform, MachineID,
 * MachineBindings, NotifyUser and LocaleID. The constructor registers one field descriptor per
 * child, in that order. Each descriptor has an anonymous handler that reads through the matching
 * getter and writes through the matching setter, or through addCustomer for customers. Each also
 * has a FieldValidator that holds its occurrence limits. The methods after the constructor only
 * return the values set there, and the descriptor serves as its own type validator.
 */
package com.syletia.ias.license.xml;

import org.exolab.castor.xml.FieldValidator;
import org.exolab.castor.xml.NodeType;
import org.exolab.castor.xml.TypeValidator;
import org.exolab.castor.xml.XMLFieldHandler;
import org.exolab.castor.xml.util.XMLClassDescriptorImpl;
import org.exolab.castor.xml.util.XMLFieldDescriptorImpl;
import org.exolab.castor.xml.validators.StringValidator;

// Referenced classes of package com.syletia.ias.license.xml:
// CustomerInfoType, Customer, Platform, MachineBindings, 
// NotifyUser

public class CustomerInfoTypeDescriptor extends XMLClassDescriptorImpl
{

// Constructor //

public CustomerInfoTypeDescriptor()
{
super();
nsURI = "http://www.syletia.com";
xmlName = "CustomerInfoType";

// Sequence means the children must appear in the order their descriptors are added below, so
// reordering the addFieldDescriptor calls changes the XML that is expected and produced.
setCompositorAsSequence();
XMLFieldDescriptorImpl 	desc           = null;
XMLFieldHandler            handler        = null;
FieldValidator             fieldValidator = null;

//-- initialize element descriptors

//-- _customerList
desc = new XMLFieldDescriptorImpl(Customer.class, "_customerList", "Customer", NodeType.Element);
// While unmarshalling, each Customer element calls setValue once, which appends it through
// addCustomer. A third Customer element therefore makes addCustomer throw.
handler = (new XMLFieldHandler() {
public Object getValue(Object object) throws IllegalStateException
{
CustomerInfoType target = (CustomerInfoType) object;
return target.getCustomer();
}
public void setValue(Object object, Object value) throws IllegalStateException, IllegalArgumentException
{
try
{
CustomerInfoType target = (CustomerInfoType) object;
target.addCustomer( (Customer) value);
}
catch (Exception ex)
{
// Rethrowing keeps the handler within its declared exceptions, but only the original exception's
// text is kept and its stack trace is lost.
throw new IllegalStateException(ex.toString());
}
}
public Object newInstance(Object parent) {
// Castor fills this empty Customer from the element's content before it is handed to setValue.
return new Customer();
}
} );
desc.setHandler(handler);
desc.setRequired(true);
// Multivalued makes Castor call setValue once per element and read the whole array from
// getCustomer when marshalling.
desc.setMultivalued(true);
addFieldDescriptor(desc);

//-- validation code for: _customerList
fieldValidator = new FieldValidator();
{ //-- local scope
// Together with maxOccurs 2, this allows one or two Customer elements. Zero or three fail
// validation.
fieldValidator.setMinOccurs(1);
}
{ //-- local scope
fieldValidator.setMaxOccurs(2);
}
desc.setValidator(fieldValidator);

//-- _platform
desc = new XMLFieldDescriptorImpl(Platform.class, "_platform", "Platform", NodeType.Element);
handler = (new XMLFieldHandler() {
public Object getValue(Object object) throws IllegalStateException
{
CustomerInfoType target = (CustomerInfoType) object;
return target.getPlatform();
}
public void setValue(Object object, Object value) throws IllegalStateException, IllegalArgumentException
{
try
{
CustomerInfoType target = (CustomerInfoType) object;
target.setPlatform( (Platform) value);
}
catch (Exception ex)
{
throw new IllegalStateException(ex.toString());
}
}
public Object newInstance(Object parent) {
return new Platform();
}
} );
desc.setHandler(handler);
// No setRequired call here, so Platform may be missing.
desc.setMultivalued(false);
addFieldDescriptor(desc);

//-- validation code for: _platform
fieldValidator = new FieldValidator();
desc.setValidator(fieldValidator);

//-- _machineID
desc = new XMLFieldDescriptorImpl(byte[].class, "_machineID", "MachineID", NodeType.Element);
handler = (new XMLFieldHandler() {
public Object getValue(Object object) throws IllegalStateException
{
CustomerInfoType target = (CustomerInfoType) object;
return target.getMachineID();
}
public void setValue(Object object, Object value) throws IllegalStateException, IllegalArgumentException
{
try
{
CustomerInfoType target = (CustomerInfoType) object;
target.setMachineID( (byte[]) value);
}
catch (Exception ex)
{
throw new IllegalStateException(ex.toString());
}
}
public Object newInstance(Object parent) {
// Returns null because a byte array has no object for Castor to fill, and the value is set whole
// from the element's text.
return null;
}
} );
desc.setHandler(handler);
// Required together with minOccurs 1 below makes a missing MachineID a validation error.
desc.setRequired(true);
desc.setMultivalued(false);
addFieldDescriptor(desc);

//-- validation code for: _machineID
fieldValidator = new FieldValidator();
{ //-- local scope
fieldValidator.setMinOccurs(1);
}
desc.setValidator(fieldValidator);

//-- _machineBindings
desc = new XMLFieldDescriptorImpl(MachineBindings.class, "_machineBindings", "MachineBindings", NodeType.Element);
handler = (new XMLFieldHandler() {
public Object getValue(Object object) throws IllegalStateException
{
CustomerInfoType target = (CustomerInfoType) object;
return target.getMachineBindings();
}
public void setValue(Object object, Object value) throws IllegalStateException, IllegalArgumentException
{
try
{
CustomerInfoType target = (CustomerInfoType) object;
target.setMachineBindings( (MachineBindings) value);
}
catch (Exception ex)
{
throw new IllegalStateException(ex.toString());
}
}
public Object newInstance(Object parent) {
return new MachineBindings();
}
} );
desc.setHandler(handler);
// Required like MachineID, with minOccurs 1 set below.
desc.setRequired(true);
desc.setMultivalued(false);
addFieldDescriptor(desc);

//-- validation code for: _machineBindings
fieldValidator = new FieldValidator();
{ //-- local scope
fieldValidator.setMinOccurs(1);
}
desc.setValidator(fieldValidator);

//-- _notifyUser
desc = new XMLFieldDescriptorImpl(NotifyUser.class, "_notifyUser", "NotifyUser", NodeType.Element);
handler = (new XMLFieldHandler() {
public Object getValue(Object object) throws IllegalStateException
{
CustomerInfoType target = (CustomerInfoType) object;
return target.getNotifyUser();
}
public void setValue(Object object, Object value) throws IllegalStateException, IllegalArgumentException
{
try
{
CustomerInfoType target = (CustomerInfoType) object;
target.setNotifyUser( (NotifyUser) value);
}
catch (Exception ex)
{
throw new IllegalStateException(ex.toString());
}
}
public Object newInstance(Object parent) {
return new NotifyUser();
}
} );
desc.setHandler(handler);
// NotifyUser is not marked required, so, like Platform, it is optional.
desc.setMultivalued(false);
addFieldDescriptor(desc);

//-- validation code for: _notifyUser
fieldValidator = new FieldValidator();
desc.setValidator(fieldValidator);

//-- _localeID
desc = new XMLFieldDescriptorImpl(String.class, "_localeID", "LocaleID", NodeType.Element);
// Immutable tells Castor to set the String as one finished value rather than filling an instance,
// which fits newInstance returning null.
desc.setImmutable(true);
handler = (new XMLFieldHandler() {
public Object getValue(Object object) throws IllegalStateException
{
CustomerInfoType target = (CustomerInfoType) object;
return target.getLocaleID();
}
public void setValue(Object object, Object value) throws IllegalStateException, IllegalArgumentException
{
try
{
CustomerInfoType target = (CustomerInfoType) object;
target.setLocaleID( (String) value);
}
catch (Exception ex)
{
throw new IllegalStateException(ex.toString());
}
}
public Object newInstance(Object parent) {
return null;
}
} );
desc.setHandler(handler);
desc.setMultivalued(false);
addFieldDescriptor(desc);

//-- validation code for: _localeID
fieldValidator = new FieldValidator();
{ //-- local scope
StringValidator typeValidator = new StringValidator();
// Preserve keeps the locale text exactly as written, with no trimming or collapsing of whitespace
// before validation.
typeValidator.setWhiteSpace("preserve");
fieldValidator.setValidator(typeValidator);
}
desc.setValidator(fieldValidator);
}

// Public Methods // 

public org.exolab.castor.mapping.AccessMode getAccessMode() {
return null;
}

public org.exolab.castor.mapping.ClassDescriptor getExtends() {
// CustomerInfoType extends no described type, so there is no parent descriptor to inherit fields
// from.
return null;
}

public org.exolab.castor.mapping.FieldDescriptor getIdentity() {
// identity is private and never assigned in this class, so this always returns null.
return identity;
}

public Class getJavaClass() {
return CustomerInfoType.class;
}

public java.lang.String getNameSpacePrefix() {
// nsPrefix is never assigned, so no prefix is reported and only nsURI qualifies the element.
return nsPrefix;
}

public java.lang.String getNameSpaceURI() {
return nsURI;
}

public TypeValidator getValidator() {
// Returning this sends type validation to the inherited XMLClassDescriptorImpl logic, which
// applies the field validators registered in the constructor.
return this;
}

public java.lang.String getXMLName() {
return xmlName;
}

// Private Member Variables //

private java.lang.String nsPrefix;
/**
 * Assigned only in the constructor and returned by getNameSpaceURI.
 */
private java.lang.String nsURI;
private java.lang.String xmlName;
private org.exolab.castor.xml.XMLFieldDescriptor identity;

}
