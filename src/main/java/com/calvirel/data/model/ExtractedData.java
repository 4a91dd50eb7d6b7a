/*
 * Collects the fields read from a scanned document as strings. Each starts as an empty string, so
 * its getter returns "" rather than null until set. Some setters take the names an upload result
 * uses and write into existing fields: setFirstName stores into fullName, setGender into sex and
 * setCountry into issuingCountry. Because each such pair shares storage, whichever setter of the
 * pair runs last decides the value.
 */
package com.calvirel.data.model;

public class ExtractedData {

    /**
     * Written by both setFullName and setFirstName; for example setFullName("A B") then
     * setFirstName("A") leaves "A".
     */
    private String fullName = "";
    private String dateOfBirth = "";
    private String expiryDate = "";
    private String documentNumber = "";
    private String issueDate = "";
    private String address = "";
    /**
     * countryCode has a getter but no setter in this class, so it keeps its initial "" here.
     */
    private String city = "";
    private String postalCode = "";
    private String nationality = "";
    private String sex = "";
    private String state = "";

    private String countryCode = "";
    /**
     * Set only through setCountry; there is no setIssuingCountry.
     */
    private String issuingCountry = "";
    /**
     * Separate from fullName; setting one does not change the other.
     */
    private String lastName = "";

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getSex() {
        return sex;
    }

    public String getNationality() {
        return nationality;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getFullName() {
        return fullName;
    }

    public String getIssuingCountry() {
        return issuingCountry;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public String getDocumentNumber() {
        return documentNumber;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public String getState() {
        return state;
    }

    /**
     * No setter guards against null: passing null replaces the "" default, and the matching getter
     * then returns null.
     */
    public void setAddress(String address) {
        this.address = address;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public void setDocumentNumber(String documentNumber) {
        this.documentNumber = documentNumber;
    }

    public void setIssueDate(String issueDate) {
        this.issueDate = issueDate;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    /** The first name as the upload result gives it; read back as the full name ("firstname"). */
    public void setFirstName(String firstName) {
        this.fullName = firstName;
    }

    /** The gender as the upload result gives it; read back as sex. */
    public void setGender(String gender) {
        // Overwrites any value set through setSex, and the reverse.
        this.sex = gender;
    }

    /** The document's country; read back as the issuing country ("country"). */
    public void setCountry(String country) {
        this.issuingCountry = country;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
