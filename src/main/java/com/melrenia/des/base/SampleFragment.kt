package com.melrenia.des.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import mvp.MvpView

/**
 * A fragment of one layout: bindStateView gets the inflated view first, then initView; with lazy
 * loading on, onLazyLoad runs the first time the fragment is shown.
 */
abstract class SampleFragment : Fragment(), MvpView {
    abstract val layout: Int

    /** Whether onLazyLoad waits for the fragment to be shown. */
    open val isLazyLoadEnabled: Boolean = false

    private var lazyLoaded = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(layout, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindStateView(view)
        initView(view)
        if (!isLazyLoadEnabled) loadOnce()
    }

    override fun onResume() {
        super.onResume()
        if (isLazyLoadEnabled && !isHidden) loadOnce()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden && isLazyLoadEnabled && view != null) loadOnce()
    }

    private fun loadOnce() {
        if (lazyLoaded) return
        lazyLoaded = true
        onLazyLoad()
    }

    open fun bindStateView(view: View?) {}

    open fun initView(view: View) {}

    open fun onLazyLoad() {}

    fun getHostContext(): Context? = activity

    fun getFragmentContext(): Context? = context
}
