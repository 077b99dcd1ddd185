/*
 * Stand-in for the dots indicator library's DotsIndicator (not served from the registries reached
 * here): a row of dots, one per page of a ViewPager, the current page's dot filled.
 */
package com.tbuonomo.viewpagerdotsindicator

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager

/**
 * Rebuilds one oval per page on each page or data change, filling the current one; colours and
 * size are fixed, unlike the library, which takes them from XML attributes.
 */
class DotsIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private var pager: ViewPager? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
    }

    fun setViewPager(viewPager: ViewPager) {
        pager = viewPager
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = refresh()
        })
        viewPager.adapter?.registerDataSetObserver(object : android.database.DataSetObserver() {
            override fun onChanged() = refresh()
        })
        refresh()
    }

    private fun refresh() {
        removeAllViews()
        val count = pager?.adapter?.count ?: 0
        val size = (resources.displayMetrics.density * 6).toInt()
        for (i in 0 until count) {
            addView(View(context).apply {
                background = GradientDrawable().apply {
                    shape = GradientDrawable.OVAL
                    setColor(if (i == pager?.currentItem) Color.parseColor("#FF6685FF") else Color.parseColor("#FFD1D2D9"))
                }
            }, LayoutParams(size, size).apply { setMargins(size / 2, 0, size / 2, 0) })
        }
    }
}
