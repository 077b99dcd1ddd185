package com.melrenia.des.utils

import android.graphics.Rect
import android.view.MotionEvent
import android.view.View

object KeyboardUtil {
    /** Whether the touch falls on the view as it is on screen; false without a view. */
    fun isContainsEve(view: View?, ev: MotionEvent): Boolean {
        if (view == null || view.visibility != View.VISIBLE) return false
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val rect = Rect(location[0], location[1], location[0] + view.width, location[1] + view.height)
        return rect.contains(ev.rawX.toInt(), ev.rawY.toInt())
    }

    /**
     * Keeps bottomView just above the soft keyboard: while the keyboard covers part of
     * contentView's window, bottomView is lifted by the covered height.
     */
    fun setViewVisiableListener(contentView: View?, bottomView: View?) {
        if (contentView == null || bottomView == null) return
        contentView.viewTreeObserver.addOnGlobalLayoutListener {
            val visible = Rect()
            contentView.getWindowVisibleDisplayFrame(visible)
            val screenHeight = contentView.rootView.height
            val covered = screenHeight - visible.bottom
            bottomView.translationY = if (covered > screenHeight / 5) -covered.toFloat() else 0f
        }
    }

    /**
     * Tells listener each time the soft keyboard shows or hides over contentView's window, with
     * the height it covers; panelView is the view that takes the keyboard's place.
     */
    fun setOnKeyBoardListener(contentView: View?, panelView: View?, listener: KeyBoardListener) {
        if (contentView == null) return
        var shown = false
        contentView.viewTreeObserver.addOnGlobalLayoutListener {
            val visible = Rect()
            contentView.getWindowVisibleDisplayFrame(visible)
            val screenHeight = contentView.rootView.height
            val covered = screenHeight - visible.bottom
            val isShow = covered > screenHeight / 5
            if (isShow != shown) {
                shown = isShow
                listener.onKeyboardChange(isShow, if (isShow) covered else 0)
            }
        }
    }
}
