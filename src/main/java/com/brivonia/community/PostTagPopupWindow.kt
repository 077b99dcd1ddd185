package com.brivonia.community

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Html
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ScrollView
import android.widget.TextView
import com.melrenia.des.common.model.PostTagBean
import com.melrenia.des.utils.dip
import com.melrenia.des.utils.getEmpty

/** The question being answered, its title and description, in a sheet at the bottom. */
class PostTagPopupWindow(private val activity: Activity, post: PostTagBean) : PopupWindow(activity) {
    init {
        val layout = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(dip(16), dip(16), dip(16), dip(16))
        }
        layout.addView(TextView(activity).apply {
            text = Html.fromHtml(post.title.getEmpty())
            textSize = 16f
            setTextColor(Color.BLACK)
        })
        layout.addView(TextView(activity).apply {
            text = Html.fromHtml(post.detail.getEmpty())
            setTextColor(Color.DKGRAY)
            setPadding(0, dip(8), 0, 0)
        })
        contentView = ScrollView(activity).apply { addView(layout) }
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = dip(300)
        isFocusable = true
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable(Color.WHITE))
    }

    fun show() {
        showAtLocation(activity.window.decorView, Gravity.BOTTOM, 0, 0)
    }

    fun setOnDismissListeners(onDismiss: () -> Unit) {
        setOnDismissListener { onDismiss() }
    }
}
