/*
 * Holds the data for one CustomerType XML element: an Id, ContactInfo, Address and a type value of
 * CustomerTypeAttributeType. Callers set the fields through plain setters, then write the object
 * with Castor's Marshaller or rebuild one from a Reader with the static unmarshal. validate and
 * isValid run Castor's Validator over the whole object, and isValid reports a failed check as
 * false instead of throwing.
 */
package com.syletia.ias.license.xml;

import com.syletia.ias.license.xml.types.CustomerTypeAttributeType;

import java.io.IOException;
import java.io.Reader;
import java.io.Serializable;
import java.io.Writer;

import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;
import org.exolab.castor.xml.Validator;
import org.xml.sax.ContentHandler;

// Referenced classes of package com.syletia.ias.license.xml:
// Address, ContactInfo, Id

public class CustomerType
implements Serializable
{

// Constructor //

public CustomerType()
{
super();
}

// Public Methods //

public Address getAddress()
{
return this._address;
}

public ContactInfo getContactInfo()
{
return this._contactInfo;
}

public Id getId()
{
return this._id;
}

/**
 * Returns null until setType is called or unmarshal fills it.
 */
public CustomerTypeAttributeType getType()
{
return this._type;
}

public boolean isValid()
{
try
{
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

/**
 * The setters accept null without any check, and any rule about required parts is enforced only
 * when validate runs.
 */
public void setAddress(Address _address)
{
this._address = _address;
}

public void setContactInfo(ContactInfo _contactInfo)
{
this._contactInfo = _contactInfo;
}

public void setId(Id _id)
{
this._id = _id;
}

public void setType(CustomerTypeAttributeType _type)
{
this._type = _type;
}

public static Object unmarshal(Reader reader) throws MarshalException, ValidationException {
// The result is cast to CustomerType even though the method is declared to return Object.
return (CustomerType) Unmarshaller.unmarshal(
                CustomerType.class, reader);
}

public void validate() throws ValidationException
{
Validator validator = new Validator();
// A new Validator is made on each call, and a failed check comes back as ValidationException,
// which isValid turns into false.
validator.validate(this);
}

// Private Member Variables //

private CustomerTypeAttributeType _type = null;
private ContactInfo _contactInfo = null;
private Address _address = null;
private Id _id = null;

}
