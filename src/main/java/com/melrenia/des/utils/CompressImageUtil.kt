package com.melrenia.des.utils

object CompressImageUtil {
    /**
     * The size a picture of width x height is shown at inside maxWidth x maxHeight, keeping its
     * proportions; null for a picture without size.
     */
    fun getReqestWH(maxWidth: Float, maxHeight: Float, width: Float, height: Float): Pair<Int, Int>? {
        if (width <= 0f || height <= 0f) return null
        val scale = minOf(maxWidth / width, maxHeight / height, 1f)
        return Pair((width * scale).toInt(), (height * scale).toInt())
    }
}
