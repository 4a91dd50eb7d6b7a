/*
 * Holds the three frame colours as colour ints plus the shape flag. The getters hand them back
 * unchanged, and nothing here chooses between them.
 */
package com.calvirel.norrilin.acuantfacecapture.feedback

/**
 * Colours of the face frame: neutral while no face is judged, red for a face badly placed,
 * green for a face at a good distance; isOvalShape draws an oval round the face instead of the
 * corner frame.
 */
class FaceColors(
    private val neutral: Int,
    private val red: Int,
    private val green: Int,
    val isOvalShape: Boolean
) {
    fun neutralColor(): Int = neutral

    fun redColor(): Int = red

    fun greenColor(): Int = green
}
