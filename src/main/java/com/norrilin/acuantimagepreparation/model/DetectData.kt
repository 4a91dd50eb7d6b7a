package com.norrilin.acuantimagepreparation.model

import android.graphics.Bitmap

/**
 * Input of a document or MRZ detection: one camera frame.
 */
class DetectData(val image: Bitmap)
