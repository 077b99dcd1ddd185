/*
 * Converts dp to pixels and reads screen size from a context's resources.
 */
package com.melrenia.des.utils

import android.content.Context
import android.content.res.Configuration

object DensityUtil {
    fun dp2px(context: Context?, dp: Float): Int {
        // Without a context the dp value is truncated as if density were 1, e.g. 10.6 gives 10.
        val density = (context ?: return dp.toInt()).resources.displayMetrics.density
        // Adding 0.5 rounds to nearest: 10 dp at density 2.75 is 27.5 + 0.5, giving 28.
        return (dp * density + 0.5f).toInt()
    }

    /** A large or extra-large screen counts as a tablet. */
    fun isTabletDevice(context: Context): Boolean =
        (context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE

    fun getDisplayWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    fun getDisplayHeight(context: Context): Int = context.resources.displayMetrics.heightPixels
}
