/*
 * Enum of four document modes; the constants carry no data or behaviour.
 */
package com.calvirel.data.model

enum class DocumentMode { SINGLE_DOCUMENT, MULTIPLE_DOCUMENT, POST_ADDITIONAL, PAPER_LICENSE }
