/*
 * Lists document kinds, each paired with a fixed code string held in typeName.
 */
package com.calvirel.model2

/**
 * The property already compiles to a JVM getter named getTypeName, so the explicit function below
 * is renamed to typeNameOf for the JVM to avoid a clashing signature.
 */
enum class DocumentType constructor(val typeName: String) {
    /**
     * Declaration order fixes each constant's ordinal and compareTo result, so inserting or
     * reordering constants changes those values.
     */
    UNKNOWN("PUNKN"),
    SELFIE("PSLF"),
    PASSPORT("PSPT"),
    DRIVING_LICENSE_ALL("PDRVL"),
    DRIVING_LICENSE_FRONT("PDRVLF"),
    DRIVING_LICENSE_BACK("PDRVLB"),
    DRIVING_LICENSE_PAPER("PDRVLP"),
    DRIVING_LICENSE_FULL("PDRVLFULL"),
    DRIVING_LICENSE_OLDPAPER("PDRVLOP"),
    PASSPORT_FULL("PSPFULL"),
    PROOF_OF_ADDRESS("PPOAD"),
    FACIAL_RECOGNITION("PFACR"),
    ADDITIONAL_DOCUMENT("ADDDOC"),
    ADDITIONAL_DOCUMENT1("ADDDOC1"),
    ADDITIONAL_DOCUMENT2("ADDDOC2"),
    ADDITIONAL_DOCUMENT3("ADDDOC3"),
    ADDITIONAL_DOCUMENT4("ADDDOC4"),
    ADDITIONAL_DOCUMENT5("ADDDOC5"),
    ADDITIONAL_DOCUMENT6("ADDDOC6"),
    ADDITIONAL_DOCUMENT7("ADDDOC7"),
    ADDITIONAL_DOCUMENT8("ADDDOC8");

    /** The code under the name the capture presenter reads it by. */
    @JvmName("typeNameOf") fun getTypeName(): String = typeName
}
