/*
 * Returns the long side divided by the short side, so the value is at least 1 whichever way round
 * the sides are given.
 */
package app.ratio

class AspectRatio {

    companion object {

        @JvmStatic
        fun ratio(width: Float, height: Float): Float {
            var tempWidth = width
            var tempHeight = height
            if (width > height) {
                tempWidth = height
                tempHeight = width
            }
            val ratio: Float
            // For example, 1920 by 1080 and 1080 by 1920 both give about 1.78, while a zero short
            // side returns -1.
            if (tempWidth == 0.0f) {
                ratio = -1.0f
            } else {
                ratio = tempHeight / tempWidth
            }
            return ratio
        }

    }
}
