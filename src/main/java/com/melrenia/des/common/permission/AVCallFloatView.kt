package com.melrenia.des.common.permission

import android.content.Context
import android.widget.FrameLayout

/**
 * The floating window of a call: holds the view the caller attaches and hands taps on it to the
 * float view interface (back to the call screen).
 */
class AVCallFloatView(context: Context) : FrameLayout(context) {
    /** The caller supplies the content (attachView) and the position (onParamXY). */
    var useCustomView = false
    var useCustomPosition = false
    private var floatViewInterface: FloatViewInterface? = null

    fun setFloatViewInterface(listener: FloatViewInterface?) {
        floatViewInterface = listener
        setOnClickListener { floatViewInterface?.onFloatViewClick() }
    }

    /** What a float view's content does when the window is tapped. */
    interface FloatViewInterface {
        fun onFloatViewClick()
    }
}
