/*
 * Process-wide scores, each overwritten by its setter; once a score is set, nothing here returns
 * it to -1.
 */
package com.calvirel.camera.frame

/**
 * Sharpness and glare scores of the last cropped capture (-1 before any).
 */
object ImageQuality {
    private var sharpnessScore: Int = -1
    private var glareScore: Int = -1

    @JvmStatic
    fun setSharpness(sharpness: Int) {
        sharpnessScore = sharpness
    }

    @JvmStatic
    fun getSharpness(): Int = sharpnessScore

    @JvmStatic
    fun setGlare(glare: Int) {
        glareScore = glare
    }

    @JvmStatic
    fun getGlare(): Int = glareScore
}
