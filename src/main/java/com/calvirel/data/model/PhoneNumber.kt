/*
 * Mutable holder for a phone number split from its country code.
 */
package com.calvirel.data.model

class PhoneNumber{

    var phoneNumber: String? = null

    var countryCode: String? = null
}
