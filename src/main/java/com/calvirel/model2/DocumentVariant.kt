/*
 * Two document variants, each paired with a fixed code in typeName.
 */
package com.calvirel.model2

enum class DocumentVariant constructor(val typeName: String) {
    PASSPORT("VPSPRT"),
    UNKNOWN("VUNKN")
}
