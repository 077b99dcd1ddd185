package com.melrenia.des.base

import android.view.View
import android.widget.LinearLayout
import com.melrenia.des.widget.NavigationBar

/**
 * A SampleActivity with a presenter, made once by createPresenter, and, when isTitleEnabled, a
 * navigation bar (back button, title, right button) above the layout.
 */
abstract class TitleActivity<P : BasePresenter<*>> : SampleActivity() {
    val presenter: P by lazy { createPresenter() }

    private var navigationBar: NavigationBar? = null

    abstract fun createPresenter(): P

    open fun isTitleEnabled(): Boolean = true

    fun getNavigationBar(): NavigationBar? = navigationBar

    override fun wrapContent(layout: View): View {
        if (!isTitleEnabled()) return layout
        val bar = NavigationBar(this).also { navigationBar = it }
        bar.setBackListener { onBackPressed() }
        return LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(bar, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            addView(layout, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        }
    }
}
