package com.melrenia.des.base

import android.os.Bundle
import com.gyf.immersionbar.ImmersionBar

/**
 * A SampleActivity with a presenter, made once by createPresenter, and a navigation bar.
 */
abstract class TitleActivity<P : BasePresenter<*>> : SampleActivity() {
    val presenter: P by lazy { createPresenter() }

    abstract fun createPresenter(): P

    override fun isTitleEnabled(): Boolean = true

    /** The navigation bar's background (a colour resource); 0 keeps the bar's own. */
    open fun getTitleBarColor(): Int = 0

    /** The screen's own background shows through the status bar. */
    open val isTransparentStatusBar: Boolean = false

    /** Whether an edge swipe may close the screen (this build has no swipe-back gesture). */
    open fun isSwipeBackEnabled(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (getTitleBarColor() != 0) getNavigationBar()?.setBackgroundResource(getTitleBarColor())
    }

    override fun initImmersionBar() {
        if (!isTransparentStatusBar) return super.initImmersionBar()
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true).init()
    }
}
