package com.melrenia.des.base

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.gyf.immersionbar.ImmersionBar
import com.melrenia.des.common.arouter.ARouterUtil
import com.melrenia.des.utils.MessageEvent
import com.melrenia.des.utils.colorRes
import com.melrenia.des.utils.isLogin
import mvp.MvpView

/**
 * A screen built from one layout: it checks the login, sets the bars, inflates getLayoutId, hands
 * the root to bindView and then runs initViewAndData.
 */
abstract class SampleActivity : AppCompatActivity(), MvpView {

    abstract fun getLayoutId(): Int

    abstract fun initViewAndData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isCheckLogin() && !isLogin()) {
            ARouterUtil.navigateToLogin(this)
            finish()
            return
        }
        initImmersionBar()
        val view = layoutInflater.inflate(getLayoutId(), null)
        setContentView(view)
        bindView(view)
        initViewAndData()
    }

    open fun bindView(view: View) {}

    /** Screens that need a logged-in user send a logged-out one to the login instead. */
    open fun isCheckLogin(): Boolean = true

    /** True consumes the back press. */
    open fun interceptBackPress(): Boolean = false

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (!interceptBackPress()) super.onBackPressed()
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

    override fun showToast(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }
}
