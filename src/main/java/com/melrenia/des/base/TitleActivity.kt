package com.melrenia.des.base

/**
 * A SampleActivity with a presenter, made once by createPresenter, and a navigation bar.
 */
abstract class TitleActivity<P : BasePresenter<*>> : SampleActivity() {
    val presenter: P by lazy { createPresenter() }

    abstract fun createPresenter(): P

    override fun isTitleEnabled(): Boolean = true
}
