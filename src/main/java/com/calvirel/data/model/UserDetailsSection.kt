/*
 * Four section names, matching the four field lists that UserDetailsFields builds.
 */
package com.calvirel.data.model

enum class UserDetailsSection {
    PERSONAL_INFORMATION,
    ADDRESS_INFORMATION,
    CONTACT_INFORMATION,
    CUSTOM_FIELDS
}
