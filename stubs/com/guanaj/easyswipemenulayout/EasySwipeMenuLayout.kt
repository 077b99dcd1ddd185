/*
 * Stand-in for EasySwipeMenuLayout (not served from the registries reached here): a row whose
 * first child is the content and whose other children are its menu (e.g. edit, delete). Here the
 * menu stands beside the content while swiping is allowed and is hidden when it is not.
 */
package com.guanaj.easyswipemenulayout

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

class EasySwipeMenuLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private var canLeftSwipe = true
    private var canRightSwipe = true

    init {
        orientation = HORIZONTAL
    }

    fun setCanLeftSwipe(can: Boolean) {
        canLeftSwipe = can
        updateMenu()
    }

    fun setCanRightSwipe(can: Boolean) {
        canRightSwipe = can
        updateMenu()
    }

    private fun updateMenu() {
        for (i in 1 until childCount) getChildAt(i).visibility = if (canLeftSwipe || canRightSwipe) View.VISIBLE else View.GONE
    }
}
