/*
 * Holds a user's identity and address details as a Serializable bean, filled either through
 * setters or through the nested builder. build hands the builder to a private constructor, which
 * copies each value through the setters, so later builder changes do not reach a built object.
 * Many getters and builder methods are second names for one field, such as town and city, county
 * and state, postal code and zip, or mobile and phone. A value written under one name is therefore
 * read back under another.
 */
package com.calvirel.model;

import java.io.Serializable;

import org.joda.time.LocalDateTime;

public class Submission implements Serializable {
    private String title;
    private String reference;
    private String code;
    /**
     * Also written by the LocalDateTime overload of setDateOfBirth, which stores the picked date
     * here.
     */
    private LocalDateTime submittedAt;
    private String firstName;
    private String lastName;
    private String middleName;
    /**
     * Text form of the date of birth; the LocalDateTime overload writes it in the "dd MMM yyyy"
     * pattern.
     */
    private String dateOfBirth;
    private String expiry;
    private String address;
    private String state;
    private String number;
    private String zip;
    private String country;
    private String city;
    private boolean verified;
    private boolean enabled;
    private boolean active;

    public Submission() {
    }

    /**
     * Copies each builder field through the setters, and no setter touches another field, so the
     * order of these calls has no effect. The builder has no method for verified, enabled, active
     * or number, so built objects always have those false or null. placeOfBirth, region and
     * addressCheckValue are not copied at all.
     */
    private Submission(SubmissionBuilder builder) {
        setTitle(builder.title);
        setReference(builder.reference);
        setCode(builder.code);
        setSubmittedAt(builder.submittedAt);
        setFirstName(builder.firstName);
        setLastName(builder.lastName);
        setMiddleName(builder.middleName);
        setDateOfBirth(builder.dateOfBirth);
        setExpiry(builder.expiry);
        setState(builder.state);
        setNumber(builder.number);
        setAddress(builder.address);
        setCountry(builder.country);
        setCity(builder.city);
        setVerified(builder.verified);
        setEnabled(builder.enabled);
        setActive(builder.active);
        setZip(builder.zip);
        setEmail(builder.email);
        setAddressLine(builder.addressLine);
        setPhone(builder.phone);
        setGdcCustomField(builder.gdcCustomField);
    }

    /**
     * Each call returns a new, empty builder, so values set on one builder never appear in
     * another.
     */
    public static SubmissionBuilder newBuilder() {
        return new SubmissionBuilder();
    }


    public void setTitle(String title) {
        this.title = title;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public String getZip() {
        return zip;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setExpiry(String expiry) {
        this.expiry = expiry;
    }

    public void setSubmittedAt(LocalDateTime submittedAt) {
        this.submittedAt = submittedAt;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getLastName() {
        return lastName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getExpiry() {
        return expiry;
    }

    public LocalDateTime getSubmittedAt() {
        return submittedAt;
    }

    public String getCountry() {
        return country;
    }

    public String getReference() {
        return reference;
    }

    public String getState() {
        return state;
    }

    public String getTitle() {
        return title;
    }

    public String getCity() {
        return city;
    }

    public String getAddress() {
        return address;
    }

    public String getNumber() {
        return number;
    }

    public String getCode() {
        return code;
    }

    // The user-detail fields the form sets and the submission sends, by their own names.

    private String email;
    private String phone;
    private String placeOfBirth;
    private String addressLine;
    private String region;
    private String addressCheckValue;

    /**
     * The date of birth as picked: kept as the date (submittedAt) and as text in the form's
     * "dd MMM yyyy" format (dateOfBirth); null clears both.
     */
    public void setDateOfBirth(LocalDateTime dateOfBirth) {
        // Joda's toString with a pattern formats in the default locale, so 5 March 1990 becomes
        // "05 Mar 1990" under an English locale. A call with a literal null does not compile,
        // since both overloads accept it; pass a typed null.
        setSubmittedAt(dateOfBirth);
        // The conditional has type String, so this call goes to the String overload, not back to
        // this method.
        setDateOfBirth(dateOfBirth == null ? null : dateOfBirth.toString("dd MMM yyyy"));
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }

    public void setPlaceOfBirth(String placeOfBirth) {
        this.placeOfBirth = placeOfBirth;
    }

    /** The place of birth is the country of birth. */
    public String getCountryOfBirth() {
        return placeOfBirth;
    }

    public void setAddressLine(String addressLine) {
        this.addressLine = addressLine;
    }

    /**
     * Reads addressLine, which the builder fills through setAddressLine1; getAddressLine1 returns
     * the same value.
     */
    public String getAddress1() {
        return addressLine;
    }

    /**
     * The second address line lives in the address field, which the builder's setAddressLine2
     * writes through withAddress.
     */
    public String getAddress2() {
        return address;
    }

    /**
     * County is stored in state, so getState and getCounty always agree.
     */
    public String getCounty() {
        return state;
    }

    public String getCountryName() {
        return country;
    }

    /**
     * Reads zip, the field getZip also returns and the builder's setPostalCode fills.
     */
    public String getPostalCode() {
        return zip;
    }

    /** The title (Mr, Ms ...) stands for the gender. */
    public String getGender() {
        return title;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setAddressCheckValue(String addressCheckValue) {
        this.addressCheckValue = addressCheckValue;
    }

    // The saved user details under the names the final submission reads them by.

    private String gdcCustomField;

    /**
     * City and town are one field: setCity, the builder's withCity and its setTown all write it.
     */
    public String getTown() {
        return city;
    }

    public String getAddressLine1() {
        return getAddress1();
    }

    public String getAddressLine2() {
        return getAddress2();
    }

    /**
     * Mobile and phone are one field; the builder's setMobile writes phone.
     */
    public String getMobile() {
        return phone;
    }

    public void setGdcCustomField(String gdcCustomField) {
        this.gdcCustomField = gdcCustomField;
    }

    public String getGdcCustomField() {
        return gdcCustomField;
    }


    /**
     * Mutable, and every setter returns the builder itself for chaining. Since build copies the
     * current values into a new Submission, one builder can produce several objects.
     */
    public final static class SubmissionBuilder {
        private String title;
        private String reference;
        private String code;
        private LocalDateTime submittedAt;
        private String firstName;
        private String lastName;
        private String middleName;
        private String dateOfBirth;
        private String expiry;
        private String state;
        private String number;
        private String address;
        private String country;
        private String city;
        private String zip;
        private boolean verified;
        private boolean enabled;
        private boolean active;

        public SubmissionBuilder() {

        }

        public SubmissionBuilder withReference(String reference) {
            this.reference = reference;
            return this;
        }

        public SubmissionBuilder withTitle(String title) {
            this.title = title;
            return this;
        }

        public SubmissionBuilder withCity(String city) {
            this.city = city;
            return this;
        }


        public SubmissionBuilder withAddress(String address) {
            this.address = address;
            return this;
        }

        public SubmissionBuilder withCode(String code) {
            this.code = code;
            return this;
        }

        public Submission build() {
            return new Submission(this);
        }

        public SubmissionBuilder withLastName(String lastName) {
            this.lastName = lastName;
            return this;
        }

        public SubmissionBuilder withMiddleName(String middleName) {
            this.middleName = middleName;
            return this;
        }

        public SubmissionBuilder withDateOfBirth(String dateOfBirth) {
            this.dateOfBirth = dateOfBirth;
            return this;
        }

        public SubmissionBuilder withFirstName(String firstName) {
            this.firstName = firstName;
            return this;
        }

        public SubmissionBuilder withExpiry(String expiry) {
            this.expiry = expiry;
            return this;
        }

        public SubmissionBuilder withSubmittedAt(LocalDateTime submittedAt) {
            this.submittedAt = submittedAt;
            return this;
        }

        public SubmissionBuilder withCountry(String country) {
            this.country = country;
            return this;
        }

        // The user-detail values, by the names of the Submission getters they come from.

        private String email;
        private String addressLine;
        private String phone;
        private String gdcCustomField;

        /**
         * The set-prefixed methods follow Submission's getter names, and several, like this one,
         * only delegate to the with-prefixed method for the same field.
         */
        public SubmissionBuilder setTown(String town) {
            return withCity(town);
        }

        public SubmissionBuilder setEmail(String email) {
            this.email = email;
            return this;
        }

        public SubmissionBuilder setCountry(String country) {
            return withCountry(country);
        }

        /**
         * The postal code lands in zip, which Submission exposes through both getZip and
         * getPostalCode.
         */
        public SubmissionBuilder setPostalCode(String postalCode) {
            this.zip = postalCode;
            return this;
        }

        public SubmissionBuilder setAddressLine1(String addressLine1) {
            this.addressLine = addressLine1;
            return this;
        }

        public SubmissionBuilder setFirstName(String firstName) {
            return withFirstName(firstName);
        }

        public SubmissionBuilder setLastName(String lastName) {
            return withLastName(lastName);
        }

        public SubmissionBuilder setDateOfBirth(String dateOfBirth) {
            return withDateOfBirth(dateOfBirth);
        }

        public SubmissionBuilder setAddressLine2(String addressLine2) {
            return withAddress(addressLine2);
        }

        public SubmissionBuilder setGdcCustomField(String gdcCustomField) {
            this.gdcCustomField = gdcCustomField;
            return this;
        }

        /**
         * County is kept in state, read back through getState or getCounty.
         */
        public SubmissionBuilder setCounty(String county) {
            this.state = county;
            return this;
        }

        /**
         * Mobile is kept in phone, read back through getPhone or getMobile.
         */
        public SubmissionBuilder setMobile(String mobile) {
            this.phone = mobile;
            return this;
        }
    }
}
