package com.calvirel.norrilin.hgliveness.facecapture

/**
 * The liveness screen draws on the face capture's overlay.
 */
typealias FacialGraphicOverlay = com.calvirel.norrilin.acuantfacecapture.overlays.FacialGraphicOverlay
