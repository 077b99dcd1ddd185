/*
 * MVP-based host activity for an H5 fragment, built on WanActivity with a WebPresenter. It
 * supplies the layout, title bar color and fits-system-windows value through overrides. Like the
 * translucent variant, it forwards touch, result and focus events to a fragment that a subclass
 * assigns. The back key is blocked only when the fragment's JS bean sets enable to false. The
 * separate shouldInterceptBack combines the fragment's interceptBack with the source 4 exit.
 */
package com.melrenia.des.common.web

import android.content.Intent
import android.content.res.AssetManager
import android.content.res.Configuration
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.WindowManager
import androidx.annotation.ColorRes
import androidx.annotation.LayoutRes
import com.melrenia.des.R
import com.melrenia.des.base.BaseH5Fragment2
import com.melrenia.des.base.WanActivity
import com.melrenia.des.base.WebPageView
import com.melrenia.des.base.WebPresenter
import com.melrenia.des.common.model.H5ParamBean
import com.melrenia.des.utils.KeyboardUtil
import com.melrenia.des.utils.ShutdownUtil

open class BaseWebActivity : WanActivity<WebPresenter>() , WebPageView {

    /**
     * Assigned by subclasses. While it is null, the forwarding calls and the JS check below do
     * nothing.
     */
    var fragment: BaseH5Fragment2<*>? = null

    /**
     * Falls back to a default bean when the intent_param extra is missing or of another type.
     */
    open val h5ParamBean: H5ParamBean by lazy {
        if (intent.hasExtra("intent_param")) {
            intent.getSerializableExtra("intent_param") as? H5ParamBean ?: H5ParamBean()
        } else {
            H5ParamBean()
        }
    }

    override fun createPresenter(): WebPresenter {
        return WebPresenter(this)
    }

    override fun initView() {
        // Needs the activity_web views, which are supplied through getLayoutId.
        KeyboardUtil.setViewVisiableListener(findViewById(R.id.fly_web), findViewById(R.id.lin_web_root))
        initFragment()
    }

    /** Puts the page's fragment into fly_web; subclasses build it from getInitUrl(). */
    open fun initFragment() {}

    /** What the page is opened with. */
    open fun getInitUrl(): H5ParamBean = h5ParamBean

    open fun isFullScreen(): Boolean = false

    open fun getToolbarColor(): Int = R.color.transparent

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        fragment?.onDispatchTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    override fun getAssets(): AssetManager {
        return resources.assets
    }

    @ColorRes
    private var statusBarColor2 = R.color.transparent
    override fun getTitleBarColor(): Int {
        return statusBarColor2
    }

    @LayoutRes
    private val layoutResId = R.layout.activity_web
    override fun getLayoutId(): Int {
        return layoutResId
    }

    override fun isFitsSystemWindows(): Boolean {
        // Always false as shown, because statusBarEnabled is never reassigned in this class.
        return statusBarEnabled
    }

    private var statusBarEnabled = false
    private var enableImmersive = true

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        fragment?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onConfigurationChanged(config: Configuration) {
        super.onConfigurationChanged(config)
        when (config.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            }
            Configuration.ORIENTATION_PORTRAIT -> {
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The page may disable the back key through its JS bridge setting
            val isIntercept = fragment?.callJsBean()?.enable != null &&
                    fragment?.callJsBean()?.enable == false
            if (!isIntercept) {
                return super.onKeyDown(keyCode, event)
            }
        } else {
            return super.onKeyDown(keyCode, event)
        }
        return true
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        // When source is 800, the base focus handling is skipped, but the fragment is still
        // notified.
        if (h5ParamBean.source != 800) {
            super.onWindowFocusChanged(hasFocus)
        }
        fragment?.onWindowFocusChanged(hasFocus)
    }

    override fun shouldInterceptBack(): Boolean {
        // The fragment decides first. Otherwise source 4 triggers leave() and reports the back
        // press as handled.
        var isIntercept = fragment?.interceptBack() == true
        if (!isIntercept) {
            if (h5ParamBean.source == 4) {
                leave()
                isIntercept = true
            }
        }
        return isIntercept
    }

    fun leave() {
        // Uses WanActivity's showToast for the exit message instead of ToastDialog.
        ShutdownUtil.now(this
        ) { showToast(getString(R.string.toast_exit)) }
    }
}
