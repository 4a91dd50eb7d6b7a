/*
 * Face-capture feedback states covering distance, movement, framing and angle, plus NONE.
 */
package com.calvirel.norrilin.acuantfacecapture.feedback;

public enum FaceStatus {
    NONE,
    FACE_TOO_FAR,
    FACE_TOO_CLOSE,
    FACE_GOOD_DISTANCE,
    FACE_MOVED,
    FACE_NOT_IN_FRAME,
    FACE_ANGLE_TOO_SKEWED
}
