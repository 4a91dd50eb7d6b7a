/*
 * Pairs a frame's possibly null face with its placement state, both fixed at construction and only
 * read back.
 */
package com.calvirel.norrilin.acuantfacecapture.feedback

import com.google.android.gms.vision.face.Face

/**
 * One frame's face (null when none is seen) and how it is placed.
 */
class FaceDetails(private val face: Face?, private val state: FaceStatus) {

    fun face(): Face? = face

    fun state(): FaceStatus = state
}
