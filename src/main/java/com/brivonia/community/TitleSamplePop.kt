/*
 * Shows three fixed sample question titles in a full-width white popup. Each title is wrapped in a
 * QuestionTagBeanItem so that the item_q_tip adapter with TitleSampleTipBinder can draw it as a
 * row of a vertical RecyclerView.
 */
package com.brivonia.community

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melrenia.des.utils.createAdapter
import com.melrenia.des.utils.dip

/** Examples of good question titles, under the "标题示例" label. */
class TitleSamplePop(activity: Activity) : android.widget.PopupWindow(activity) {
    init {
        // The samples get only a name, because that is the one field the rows are given here.
        val samples = listOf(
            "最近总是失眠，白天没精神，该怎么调整？",
            "和父母沟通总吵架，怎样说他们才能听进去？",
            "换了新工作压力很大，如何缓解焦虑？"
        ).map { QuestionTagBeanItem().apply { name = it } }
        val adapter = createAdapter(R.layout.item_q_tip, TitleSampleTipBinder)
        adapter.setNewData(samples)
        contentView = RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity)
            this.adapter = adapter
            // dip converts these paddings to pixels for the screen's density.
            setPadding(dip(12), dip(8), dip(12), dip(8))
        }
        // The popup spans the screen's width and is only as tall as the three rows plus padding.
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isOutsideTouchable = true
        // The popup is given a background drawable so that touches outside it are handled on older
        // platform versions, where isOutsideTouchable alone does not dismiss it.
        setBackgroundDrawable(ColorDrawable(Color.WHITE))
    }
}
