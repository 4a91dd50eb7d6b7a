/*
 * Builds and caches the field lists for the personal, address, contact and custom sections. Each
 * getter fills its section list once, when it is empty, then copies it into the shared
 * currentFields and returns that list. Every getter therefore returns the same ArrayList object,
 * and a later call to any getter rewrites what an earlier caller holds. The field objects persist
 * across calls, so edits to their values survive until clearAll empties the sections.
 */
package com.calvirel.data.model

import com.calvirel.app.AppModel
import com.calvirel.ui.fragment.datepicker.UserDetailFragment
import java.util.ArrayList

object UserDetailsFields {

    private val addressFields = ArrayList<UserDetailsField>()
    private val contactFields = ArrayList<UserDetailsField>()
    /**
     * The JvmName keeps the Java getters personalFieldsList and customFieldsList apart from
     * getPersonalFields and getCustomFields, which would otherwise clash on the JVM.
     */
    @get:JvmName("personalFieldsList") val personalFields = ArrayList<UserDetailsField>()
    @get:JvmName("customFieldsList") val customFields = ArrayList<UserDetailsField>()
    /**
     * Scratch list that every getter returns; a caller that needs its items after another getter
     * runs must copy them first.
     */
    private val currentFields = ArrayList<UserDetailsField>()

    /**
     * Leaves currentFields as it is, so a list returned earlier keeps its items. The next getter
     * call rebuilds its section, and for contacts that call re-reads AppModel's email and phone.
     */
    fun clearAll() {
        contactFields.clear()
        personalFields.clear()
        addressFields.clear()
        customFields.clear()
    }

    fun getPersonalFields() : ArrayList<UserDetailsField>{
        // Arguments are name key, placeholder key, type code, enabled flag and a required string
        // of "1" or "0". For example, gender is type "5" and not required, while first name is
        // type "1" and required.
        if (personalFields.isEmpty()) {
            personalFields.add(createField("idpal_gender", "idpal_select_gender", "5", true, "0"))
            personalFields.add(createField("idpal_dob", "idpal_select_date_of_birth", "4", true, "1"))
            personalFields.add(createField("idpal_first_name", "idpal_enter_first_name_placeholder", "1", true, "1"))
            personalFields.add(createField("idpal_last_name", "idpal_enter_last_name_placeholder", "1", true, "1"))
            personalFields.add(createField("idpal_country_of_birth", "idpal_select_country_of_birth", "5", true, "0"))
        }
        currentFields.clear()
        currentFields.addAll(personalFields)
        return currentFields
    }

    fun getAddressFields() : ArrayList<UserDetailsField>{
        if (addressFields.isEmpty()) {
            addressFields.add(createField("idpal_address_line_one", "idpal_enter_address1_placeholder", "1", true, "1"))
            addressFields.add(createField("idpal_address_line_two", "idpal_enter_address2_placeholder", "1", true, "0"))
            addressFields.add(createField("idpal_town_city", "idpal_enter_town_city_placeholder", "1", true, "0"))
            addressFields.add(createField("idpal_county", "idpal_enter_county_placeholder", "1", true, "0"))
            addressFields.add(createField("idpal_country", "idpal_select_country", "5", true, "0"))
            addressFields.add(createField("idpal_postal_code", "idpal_enter_zip_postal_code_placeholder", "1", true, "0"))
            // The only default field created disabled: enabled is false.
            addressFields.add(createField("idpal_address_check_field", "idpal_optional", "1", false, "0"))
        }
        currentFields.clear()
        currentFields.addAll(addressFields)
        return currentFields
    }

    fun getContactFields() : ArrayList<UserDetailsField>{
        if (contactFields.isEmpty()) {
            contactFields.add(createField("idpal_email", "idpal_enter_email_here", "3", true, "1"))
            contactFields.add(createField("idpal_mobile_number", "idpal_enter_mobile_number", "2", true, "1"))
            // Index 1 is the mobile field added just above; index 0 is email.
            if(UserDetailFragment.getSelectedCountryCode() != null) {
                contactFields[1].countryCode = UserDetailFragment.getSelectedCountryCode()
            }

            // Email is prefilled from AppModel.email when that is non-empty, and set to an empty
            // string otherwise.
            if(AppModel.email != null && !AppModel.email!!.isNullOrEmpty()) contactFields[0].value = AppModel.email
            else contactFields[0].value = ""
            
            // A stored phone overrides the country code set from UserDetailFragment above, because
            // countryCode is assigned again from the split result.
            if(AppModel.phone != null && !AppModel.phone!!.isNullOrEmpty()) {
                val phone: PhoneNumber = UserDetailFragment.separatePhoneNumberWithCountryCode(AppModel.phone)
                contactFields[1].value = phone.phoneNumber
                contactFields[1].countryCode = phone.countryCode
            }
            else contactFields[1].value = ""
        }
        currentFields.clear()
        currentFields.addAll(contactFields)
        return currentFields
    }

    fun getCustomFields() : ArrayList<UserDetailsField>{
        // Builds a new UserDetailsField per saved field and assigns its properties one by one. If
        // AppModel.customFields is empty, the section stays empty and is rebuilt on every call.
        if (customFields.isEmpty()) {
            val savedCustomFields = AppModel.customFields
            for (field in savedCustomFields) {
                val element = UserDetailsField()
                element.addressCheckingFieldName = field.addressCheckingFieldName
                element.countryCode = field.countryCode
                element.dataFieldCheckboxItems = field.dataFieldCheckboxItems
                element.dataFieldName = field.dataFieldName
                element.dataFieldType = field.dataFieldType
                element.dataFieldMaxLength = field.dataFieldMaxLength
                element.dataFieldMinLength = field.dataFieldMinLength
                element.dataFieldIsRequired = field.dataFieldIsRequired
                element.dataFieldDescription = field.dataFieldDescription
                element.dataFieldParameterName = field.dataFieldParameterName
                element.selectedID = field.selectedID
                element.dataFieldSpinnerItems = field.dataFieldSpinnerItems
                element.dataFieldRadioItems = field.dataFieldRadioItems
                element.dataFieldCheckedItems = field.dataFieldCheckedItems
                element.dataFieldItemId = field.dataFieldItemId
                element.dataFieldCheckedItemId = field.dataFieldCheckedItemId
                element.dataFieldOptionStatus = field.dataFieldOptionStatus
                element.value = field.value
                element.spinner = field.spinner
                element.textView = field.textView
                element.isError = field.isError
                element.isEnabled = field.isEnabled
                customFields.add(element)
            }
        }
        currentFields.clear()
        currentFields.addAll(customFields)
        return currentFields
    }

    /**
     * Builds a field with no value, countryCode or items set, and with isError false. isRequired
     * is a string flag, as the defaults pass "1" or "0".
     */
    fun createField(
        fieldName: String,
        fieldDescription: String,
        fieldType: String,
        enabled: Boolean,
        isRequired: String
    ): UserDetailsField {

        val field = UserDetailsField()

        field.dataFieldType = fieldType
        field.dataFieldDescription = fieldDescription
        field.dataFieldName = fieldName
        field.isEnabled = enabled
        field.dataFieldIsRequired = isRequired
        field.isError = false

        return field
    }
}
