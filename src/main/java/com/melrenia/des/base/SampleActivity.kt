package com.melrenia.des.base

import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.gyf.immersionbar.ImmersionBar
import com.melrenia.des.common.arouter.ARouterUtil
import com.melrenia.des.utils.MessageEvent
import com.melrenia.des.utils.colorRes
import com.melrenia.des.utils.isLogin
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import mvp.MvpView

/**
 * A screen built from one layout: it checks the login, sets the bars, inflates getLayoutId, hands
 * the root to bindView and then runs initViewAndData.
 */
abstract class SampleActivity : AppCompatActivity(), MvpView {
    private val disposables = CompositeDisposable()

    abstract fun getLayoutId(): Int

    abstract fun initViewAndData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isCheckLogin() && !isLogin()) {
            ARouterUtil.navigateToLogin(this)
            finish()
            return
        }
        if (handleStartup()) return
        initImmersionBar()
        val view = layoutInflater.inflate(getLayoutId(), null)
        setContentView(wrapContent(view))
        bindView(view)
        initViewAndData()
    }

    open fun bindView(view: View) {}

    /** The view set as content around the inflated layout; the layout itself here. */
    open fun wrapContent(layout: View): View = layout

    /** Ends the screen's requests with it. */
    override fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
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
    open fun onMessageEvent(event: MessageEvent) {}

    override fun showError(msg: String?) {
        if (!msg.isNullOrEmpty()) showToast(msg)
    }

    override fun showToast(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }
}
