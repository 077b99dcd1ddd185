package com.melrenia.des.utils

import android.content.Context
import android.content.res.Configuration

object DensityUtil {
    /** A large or extra-large screen counts as a tablet. */
    fun isTabletDevice(context: Context): Boolean =
        (context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE
}
