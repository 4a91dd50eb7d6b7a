/*
 * Holds a card holder's identity fields and two facial-match flags, and compares, hashes and
 * prints them field by field. The fields are private with no accessors, so equals, hashCode and
 * toString are their only readers. The internal constructor limits construction to this module.
 * equals and hashCode cover the same fourteen fields, so equal instances always hash alike.
 */
package com.calvirel.model2

import java.util.Date

/**
 * All text fields and dateOfBirth accept null, while gender and the two Boolean flags are
 * non-null.
 */
class CardUserDetails internal constructor(
    private val firstName: String?,
    private val lastName: String?,
    private val dateOfBirth: Date?,
    private val address: String?,
    private val address2: String?,
    private val county: String?,
    private val gender: Gender,
    private val countryCode: String?,
    private val driversLicenseFacialMatch: Boolean,
    private val passportFacialMatch: Boolean,
    private val city: String?,
    private val country: String?,
    private val zipPostalCode: String?,
    private val placeOfBirth: String?
) {

    /**
     * Checks identity, then type, then each field in declaration order, and returns false at the
     * first mismatch. Nullable fields compare with ==, so two nulls count as equal. dateOfBirth
     * uses Date.equals, which compares the millisecond instant.
     */
    override fun equals(o: Any?): Boolean {
        if (this === o) {
            return true
        }
        if (o !is CardUserDetails) {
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
        if (address != o.address) {
            return false
        }
        if (address2 != o.address2) {
            return false
        }
        if (county != o.county) {
            return false
        }
        // Identity comparison is enough here because each enum constant is a single instance.
        if (gender !== o.gender) {
            return false
        }
        if (countryCode != o.countryCode) {
            return false
        }
        if (driversLicenseFacialMatch != o.driversLicenseFacialMatch) {
            return false
        }
        if (passportFacialMatch != o.passportFacialMatch) {
            return false
        }
        if (city != o.city) {
            return false
        }
        if (country != o.country) {
            return false
        }
        if (zipPostalCode != o.zipPostalCode) {
            return false
        }
        return placeOfBirth == o.placeOfBirth
    }

    /**
     * Folds the fields in the same order as equals, using the usual 31 multiplier, 0 for a null
     * field and 1 or 0 for the Booleans. For example, firstName "a" (hash 97) and a null lastName
     * give 31 * 97 + 0 = 3007 at the second step. Int overflow wraps.
     */
    override fun hashCode(): Int {
        var result = if (firstName != null) firstName.hashCode() else 0
        result = 31 * result + if (lastName != null) lastName.hashCode() else 0
        result = 31 * result + if (dateOfBirth != null) dateOfBirth.hashCode() else 0
        result = 31 * result + if (address != null) address.hashCode() else 0
        result = 31 * result + if (address2 != null) address2.hashCode() else 0
        result = 31 * result + if (county != null) county.hashCode() else 0
        result = 31 * result + gender.hashCode()
        result = 31 * result + if (countryCode != null) countryCode.hashCode() else 0
        result = 31 * result + if (driversLicenseFacialMatch) 1 else 0
        result = 31 * result + if (passportFacialMatch) 1 else 0
        result = 31 * result + if (city != null) city.hashCode() else 0
        result = 31 * result + if (country != null) country.hashCode() else 0
        result = 31 * result + if (zipPostalCode != null) zipPostalCode.hashCode() else 0
        result = 31 * result + if (placeOfBirth != null) placeOfBirth.hashCode() else 0
        return result
    }

    /**
     * Builds one line listing every field with its label. Null fields print as null, and
     * dateOfBirth prints through Date.toString in the JVM default time zone.
     */
    override fun toString(): String {
        return "CardUserDetails(firstName=" +
                this.firstName +
                ", lastName=" +
                this.lastName +
                ", dateOfBirth=" +
                this.dateOfBirth +
                ", address=" +
                this.address +
                ", address2=" +
                this.address2 +
                ", county=" +
                this.county +
                ", gender=" +
                this.gender +
                ", countryCode=" +
                this.countryCode +
                ", driversLicenseFacialMatch=" +
                this.driversLicenseFacialMatch +
                ", passportFacialMatch=" +
                this.passportFacialMatch +
                ", city=" +
                this.city +
                ", country=" +
                this.country +
                ", zipPostalCode=" +
                this.zipPostalCode +
                ", placeofBirth=" +
                this.placeOfBirth +
                ")"
    }
}
