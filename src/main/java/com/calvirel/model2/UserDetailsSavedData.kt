/*
 * Holds details a user entered, all kept as nullable strings including the date of birth, with
 * field-by-field equality, hashing and printing. The fields are private without accessors, so
 * these three overrides are their only readers. equals and hashCode span the same twelve fields.
 */
package com.calvirel.model2

class UserDetailsSavedData internal constructor(
    private val firstName: String?,
    private val lastName: String?,
    private val dateOfBirth: String?,
    private val addressLine1: String?,
    private val addressLine2: String?,
    private val town: String?,
    private val county: String?,
    private val country: String?,
    private val postalCode: String?,
    private val email: String?,
    private val mobile: String?,
    private val gdcCustomField: String?
) {

    /**
     * Returns true for the same instance and false for another type. It then compares each field
     * with ==, so null matches only null and string content, not identity, decides the result.
     */
    override fun equals(o: Any?): Boolean {
        if (this === o) {
            return true
        }
        if (o !is UserDetailsSavedData) {
            return false
        }
        if (firstName != o.firstName) {
            return false
        }
        if (lastName != o.lastName) {
            return false
        }
        if (dateOfBirth != o.dateOfBirth) {
            return false
        }
        if (addressLine1 != o.addressLine1) {
            return false
        }
        if (addressLine2 != o.addressLine2) {
            return false
        }
        if (town != o.town) {
            return false
        }
        if (county != o.county) {
            return false
        }
        if (country != o.country) {
            return false
        }
        if (postalCode != o.postalCode) {
            return false
        }
        if (email != o.email) {
            return false
        }
        if (mobile != o.mobile) {
            return false
        }
        return gdcCustomField == o.gdcCustomField
    }

    /**
     * Uses the same 31-based fold in the order of equals, with 0 for null. For example, firstName
     * "A" (65) and lastName "B" (66) give 31 * 65 + 66 = 2081 after two steps. That value is then
     * scaled by 31 for each of the ten remaining fields, wrapping on Int overflow.
     */
    override fun hashCode(): Int {
        var result = if (firstName != null) firstName.hashCode() else 0
        result = 31 * result + if (lastName != null) lastName.hashCode() else 0
        result = 31 * result + if (dateOfBirth != null) dateOfBirth.hashCode() else 0
        result = 31 * result + if (addressLine1 != null) addressLine1.hashCode() else 0
        result = 31 * result + if (addressLine2 != null) addressLine2.hashCode() else 0
        result = 31 * result + if (town != null) town.hashCode() else 0
        result = 31 * result + if (county != null) county.hashCode() else 0
        result = 31 * result + if (country != null) country.hashCode() else 0
        result = 31 * result + if (postalCode != null) postalCode.hashCode() else 0
        result = 31 * result + if (email != null) email.hashCode() else 0
        result = 31 * result + if (mobile != null) mobile.hashCode() else 0
        result = 31 * result + if (gdcCustomField != null) gdcCustomField.hashCode() else 0
        return result
    }

    /**
     * The labels differ from the field names (fName for firstName, surName for lastName, addline1
     * for addressLine1 and so on), so match log output by these labels. Null fields print as null.
     */
    override fun toString(): String {
        return "Userdetailssaveddata(fName=" +
                this.firstName +
                ", surName=" +
                this.lastName +
                ", cdateOfBirth=" +
                this.dateOfBirth +
                ", addline1=" +
                this.addressLine1 +
                ", addline2=" +
                this.addressLine2 +
                ", town=" +
                this.town +
                ", county=" +
                this.county +
                ", scountry=" +
                this.country +
                ", postalCode=" +
                this.postalCode +
                ", email=" +
                this.email +
                ", mobile=" +
                this.mobile +
                ", gdcCustomField=" +
                this.gdcCustomField +
                ")"
    }
}
