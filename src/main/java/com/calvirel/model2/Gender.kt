/*
 * Gender values; CardUserDetails requires one of them, never null.
 */
package com.calvirel.model2

enum class Gender {
    MALE,
    FEMALE,
    NONE
}
