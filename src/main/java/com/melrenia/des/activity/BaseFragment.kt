package com.melrenia.des.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import mvp.MvpView
import mvpbase.MvpPresenter

/**
 * The root of the presenter fragments, as BaseActivity is of the screens: makes the presenter
 * once, inflates getLayoutId under the page's state views (loadService), hands the view to
 * bindView and then runs initViewAndData. A tap on a state view reloads the page.
 */
abstract class BaseFragment<T : MvpPresenter?> : Fragment(), MvpView {
    var presenter: T? = null
        private set

    /** The page's state views; null until the view is made. */
    var loadService: LoadService? = null
        private set

    val hostActivity: FragmentActivity?
        get() = activity

    abstract fun createPresenter(): T

    abstract fun getLayoutId(): Int

    open fun bindView(view: View) {}

    open fun initViewAndData() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = createPresenter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = FrameLayout(inflater.context)
        val content = inflater.inflate(getLayoutId(), root, false)
        root.addView(content)
        loadService = LoadSir.getDefault().register(content)
        bindView(content)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViewAndData()
    }

    /** Loads the page again after a tap on its state view. */
    open fun reload() {}

    open fun onStateViewClick(view: View) {
        reload()
    }

    open fun showMessage(msg: String) {}

    open fun showStateView(code: String?, message: String?) {}

    override fun hideLoading() {
        loadService?.showSuccess()
    }

    override fun showContent() {
        hideLoading()
    }
}
