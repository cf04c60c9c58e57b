/*
 * Gathers a person's contact details as nine optional children, each a TextType subclass, so every
 * value is read the same way through getContent on whichever child object is present. The getters
 * and setters only store and return references, so a child that was absent from the XML, or never
 * set, stays null and callers must check before calling getContent. Because each child has its own
 * type, the mapping can give every field its own element name while the content handling lives
 * once in TextType.
 */
package com.syletia.ias.license.xml;

/**
 * Castor-bound class for the ContactInfo element; ContactInfoDescriptor maps its nine children.
 */
public class ContactInfo
        implements java.io.Serializable {

      /**
       * Null when the element is missing; the same holds for the eight fields after it.
       */
      private FirstName _firstName;
      private LastName _lastName;
      private CompanyName _companyName;
      private Division _division;
      private Title _title;
      private Email _email;
      private PhoneNumber _phoneNumber;
      private PhoneExtension _phoneExtension;
      private FaxNumber _faxNumber;

      public FirstName getFirstName() {
            return this._firstName;
      }

      public void setFirstName(FirstName firstName) {
            this._firstName = firstName;
      }

      public LastName getLastName() {
            return this._lastName;
      }

      public void setLastName(LastName lastName) {
            this._lastName = lastName;
      }

      public CompanyName getCompanyName() {
            return this._companyName;
      }

      public void setCompanyName(CompanyName companyName) {
            this._companyName = companyName;
      }

      public Division getDivision() {
            return this._division;
      }

      public void setDivision(Division division) {
            this._division = division;
      }

      public Title getTitle() {
            return this._title;
      }

      public void setTitle(Title title) {
            this._title = title;
      }

      public Email getEmail() {
            return this._email;
      }

      public void setEmail(Email email) {
            this._email = email;
      }

      public PhoneNumber getPhoneNumber() {
            return this._phoneNumber;
      }

      public void setPhoneNumber(PhoneNumber phoneNumber) {
            this._phoneNumber = phoneNumber;
      }

      public PhoneExtension getPhoneExtension() {
            return this._phoneExtension;
      }

      public void setPhoneExtension(PhoneExtension phoneExtension) {
            this._phoneExtension = phoneExtension;
      }

      public FaxNumber getFaxNumber() {
            return this._faxNumber;
      }

      public void setFaxNumber(FaxNumber faxNumber) {
            this._faxNumber = faxNumber;
      }
}
