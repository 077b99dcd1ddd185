/*
 * Full-screen host activity for an H5 fragment, built on a plain FragmentActivity with a
 * transparent immersive bar. Subclasses create the fragment and assign it to fragment. The
 * activity then forwards touch, activity-result and focus events to it. The back key goes first to
 * the fragment's interceptBack. If that declines, a source value of 4 in h5ParamBean closes the
 * app through leave(). Landscape switches the window to fullscreen flags and portrait switches it
 * back.
 */
package com.melrenia.des.common.web

import android.content.Intent
import android.content.res.AssetManager
import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.melrenia.des.R
import com.melrenia.des.base.BaseH5Fragment2
import com.melrenia.des.common.model.H5ParamBean
import com.melrenia.des.utils.KeyboardUtil
import com.melrenia.des.utils.ShutdownUtil
import com.melrenia.des.widget.dialog.ToastDialog

open class BaseTranWebActivity : FragmentActivity() {

    /**
     * Read once on first access. It falls back to a default H5ParamBean when the extra is absent
     * or is not an H5ParamBean. It is open so subclasses can supply their own.
     */
    open val h5ParamBean: H5ParamBean by lazy {
        if (intent.hasExtra("intent_param")) {
            intent.getSerializableExtra("intent_param") as? H5ParamBean ?: H5ParamBean()
        } else {
            H5ParamBean()
        }
    }

    /**
     * Stays null until a subclass assigns it, and every forwarding call below becomes a no-op
     * while it is null.
     */
    var fragment : BaseH5Fragment2<*>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web)
        // The fly_web container and lin_web_root root are both looked up from activity_web, so
        // setContentView must run first.
        KeyboardUtil.setViewVisiableListener(findViewById(R.id.fly_web), findViewById(R.id.lin_web_root))
        ImmersionBar.with(this, false).apply {
            statusBarDarkFont(false)
            autoDarkModeEnable(true)
            statusBarColorInt(0)
            navigationBarColor(R.color.transparent)
            fitsSystemWindows(false)
            hideBar(BarHide.FLAG_SHOW_BAR)
        }.init()
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Forwarded before super, so the fragment sees every event even when a child view later
        // consumes it.
        fragment?.onDispatchTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    override fun getAssets(): AssetManager {
        // Returns the AssetManager of the current resources.
        return resources.assets
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        fragment?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onConfigurationChanged(config: Configuration) {
        super.onConfigurationChanged(config)
        // Orientations other than landscape and portrait leave the window flags unchanged.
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

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back key. Only a back press that handleBackPress
            // declines reaches the default handling.
            if (!handleBackPress()) {
                return super.onKeyDown(keyCode, event)
            }
        } else {
            return super.onKeyDown(keyCode, event)
        }
        return true
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        fragment?.onWindowFocusChanged(hasFocus)
    }

    fun handleBackPress() : Boolean {
        // For example, if the fragment returns false and source is 4, leave() runs and the result
        // is true. If source is any other value, the result is false.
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
        // ShutdownUtil.now receives a lambda that shows the exit toast.
        ShutdownUtil.now(this) {
            ToastDialog.show(getString(R.string.toast_exit))
        }
    }
}
