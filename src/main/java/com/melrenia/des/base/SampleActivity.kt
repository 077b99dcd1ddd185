package com.melrenia.des.base

import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.gyf.immersionbar.ImmersionBar
import com.melrenia.des.common.arouter.ARouterUtil
import com.melrenia.des.utils.MessageEvent
import com.melrenia.des.utils.colorRes
import com.melrenia.des.utils.isLogin
import com.melrenia.des.utils.registerEvent
import com.melrenia.des.utils.unregisterEvent
import com.melrenia.des.widget.NavigationBar
import com.melrenia.des.widget.dialog.CLoadingDialog
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import mvp.MvpView

/**
 * A screen built from one layout: it checks the login, sets the bars, inflates getLayoutId (under
 * a navigation bar when isTitleEnabled), hands the root to bindView and then runs initViewAndData.
 */
abstract class SampleActivity : AppCompatActivity(), MvpView {
    private val disposables = CompositeDisposable()

    abstract fun getLayoutId(): Int

    abstract fun initViewAndData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isCheckLogin() && !isLogin()) {
            ARouterUtil.toLogin(this)
            finish()
            return
        }
        if (handleStartup()) return
        if (isRegisterEventBus) registerEvent(this)
        initImmersionBar()
        val view = layoutInflater.inflate(getLayoutId(), null)
        setContentView(wrapContent(view))
        if (getBgColorRes() != 0) window.setBackgroundDrawableResource(getBgColorRes())
        bindView(view)
        initViewAndData()
        initListener()
    }

    /** Sets the screen's listeners, after initViewAndData. */
    open fun initListener() {}

    /** The window's background colour (0: the theme's). */
    open fun getBgColorRes(): Int = 0

    /** Called when the screen closes itself (a subclass finishes it). */
    open fun closePage() {}

    open fun bindView(view: View) {}

    private var navigationBar: NavigationBar? = null

    /** Whether a navigation bar (back button, title, right button) stands above the layout. */
    open fun isTitleEnabled(): Boolean = false

    fun getNavigationBar(): NavigationBar? = navigationBar

    private fun wrapContent(layout: View): View {
        if (!isTitleEnabled()) return layout
        val bar = NavigationBar(this).also { navigationBar = it }
        bar.setBackListener { onBackPressed() }
        return LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(bar, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            addView(layout, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        }
    }

    /** Screens that set this receive the app's events in onMessageEvent while they live. */
    open val isRegisterEventBus: Boolean = false

    /** Ends the screen's requests with it. */
    override fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    override fun onDestroy() {
        unregisterEvent(this)
        loading?.dismissAllowingStateLoss()
        disposables.clear()
        super.onDestroy()
    }

    fun showSoftInput(view: View?) {
        view ?: return
        view.requestFocus()
        (getSystemService(android.content.Context.INPUT_METHOD_SERVICE) as? android.view.inputmethod.InputMethodManager)
            ?.showSoftInput(view, android.view.inputmethod.InputMethodManager.SHOW_IMPLICIT)
    }

    fun hideSoftInput(view: View?) {
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow((view ?: window.decorView).windowToken, 0)
    }

    /** Screens that need a logged-in user send a logged-out one to the login instead. */
    open fun isCheckLogin(): Boolean = true

    /** Runs before the layout is made; true means the screen ends here. */
    open fun handleStartup(): Boolean = false

    /** False ignores the back press. */
    open fun isAllowBack(): Boolean = true

    /** True consumes the back press. */
    open fun interceptBackPress(): Boolean = false

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (isAllowBack() && !interceptBackPress()) super.onBackPressed()
    }

    open fun isFitStatusBar(): Boolean = true

    open fun isNavBarEnabled(): Boolean = false

    open fun isFullScreen(): Boolean = false

    open fun statusBarColorRes(): Int = android.R.color.white

    open fun navigationBarColorRes(): Int = android.R.color.white

    open fun initImmersionBar() {
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .statusBarColorInt(colorRes(statusBarColorRes()))
            .navigationBarColor(navigationBarColorRes())
            .fitsSystemWindows(isFitStatusBar())
            .init()
    }

    /** Subclasses that register for events receive them here. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onMessageEvent(event: MessageEvent) {}

    override fun showError(msg: String?) {
        if (!msg.isNullOrEmpty()) showToast(msg)
    }

    private var loading: CLoadingDialog? = null

    override fun showLoading(msg: String) {
        if (loading == null && !isFinishing) loading = CLoadingDialog().also { it.show(supportFragmentManager) }
    }

    override fun hideLoading() {
        loading?.dismissAllowingStateLoss()
        loading = null
    }

    override fun dismissLoading() {
        hideLoading()
    }

    /** A list with nothing to show tells so. */
    override fun showEmptyView(code: String?, msg: String?) {
        showToast(msg.orEmpty())
    }

    override fun showToast(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }
}
