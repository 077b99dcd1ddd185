package com.melrenia.des.widget.dialog

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

/** A full-width popup over an activity, closed by a tap outside or back. */
open class BasePopupWindow(val activity: Activity) : PopupWindow(activity) {
    init {
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        isFocusable = true
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        getLayout(activity)?.let { contentView = it; initView(it, this) }
    }

    /** A subclass's own content; null where the content is set from outside (createPop). */
    open fun getLayout(context: Context): View? = null

    /** Sets up the subclass's content from getLayout once it is in place. */
    open fun initView(content: View?, basePopupWindow: BasePopupWindow) {}

    /**
     * Shows the popup at gravity over parent (the activity's window when null), over a black
     * backdrop of the given alpha (0 leaves what is behind fully visible).
     */
    fun showAtLocationBg(parent: View?, gravity: Int, x: Int, y: Int, bgAlpha: Float) {
        setBackgroundDrawable(ColorDrawable(Color.argb((bgAlpha * 255).toInt(), 0, 0, 0)))
        showAtLocation(parent ?: activity.window.decorView, gravity, x, y)
    }

    /** Shows the popup at the bottom of the activity's window over a half-dark backdrop. */
    fun showBottom() = showAtLocationBg(null, android.view.Gravity.BOTTOM, 0, 0, 0.5f)
}
