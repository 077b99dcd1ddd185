package com.melrenia.des.utils

import android.content.Context

object DensityUtil {
    fun dp2px(context: Context?, dp: Float): Int {
        val density = (context ?: return dp.toInt()).resources.displayMetrics.density
        return (dp * density + 0.5f).toInt()
    }
}
