package com.melrenia.des.activity

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.kingja.loadsir.core.LoadService
import mvp.MvpView
import mvpbase.MvpPresenter

/**
 * A fragment of one layout with its presenter: the presenter is made when the view is, then
 * onViewCreated(view) binds the view and initView sets it up. Subclasses show state views through
 * loadService when they register one.
 */
abstract class BaseFragment<T : MvpPresenter?> : Fragment(), MvpView {
    var presenter: T? = null
        private set

    /** The activity the fragment is attached to. */
    var mActivity: Activity? = null
        private set

    val hostActivity: Activity?
        get() = mActivity ?: activity

    var loadService: LoadService? = null

    /** Whether the data loads as soon as the view is made. */
    open val isAutoLoad: Boolean = true

    abstract fun getLayout(): Int

    abstract fun createPresenter(): T

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mActivity = context as? Activity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayout(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter = createPresenter()
        onViewCreated(view)
        initView(view)
    }

    /** Binds the fragment's view (its state view when one is registered). */
    open fun onViewCreated(stateview: View?) {}

    open fun initView(view: View) {}

    /** Loads the page again (a tap on its state view). */
    open fun reload() {}

    open fun onStateViewClick(view: View) {
        reload()
    }

    /** A request ended, with or without success. */
    open fun onRequestComplete() {}

    open fun showMessage(msg: String) {}

    open fun showStateView(code: String?, message: String?) {}

    override fun showToast(msg: String) {
        com.melrenia.des.widget.dialog.ToastDialog.show(msg)
    }
}
