/*
 * Splash screen that routes by login state once the splash session is ready. A logged-in user is
 * sent to LMainActivity with the same intent, and the splash closes. Otherwise the login auth SDK
 * is initialised, the activity subscribes to events and opens login. It then closes when event 2
 * or 870 arrives.
 */
package com.brivonia.listener

import android.content.Intent
import com.alibaba.android.arouter.facade.annotation.Route
import com.brivonia.listener.ui.LMainActivity
import com.melrenia.des.activity.BaseSplashActivity
import com.melrenia.des.common.arouter.ARouterUtil
import com.melrenia.des.common.model.UUIDBean
import com.melrenia.des.utils.LogUtils
import com.melrenia.des.utils.MessageEvent
import com.melrenia.des.utils.isLogin
import com.melrenia.des.utils.registerEvent
import com.melrenia.des.utils.unregisterEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/p/PSplashActivity")
class LSplashInitActivity : BaseSplashActivity() {

    override fun onSplashSessionReady(intent: Intent, isToMain: Boolean, sessionBean: UUIDBean?) {
        val login = isLogin()
        if (!login) ARouterUtil.getALiLoginProvider()?.initAuthSDK()
        if (login) {
            intent.setClass(this, LMainActivity::class.java)
            startActivity(intent)
            finish()
        } else {
            // Registering before opening login lets the login flow's event reach this activity;
            // onMessageEvent unregisters it.
            registerEvent(this)
            ARouterUtil.navigateToLogin(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onMessageEvent(event: MessageEvent) {
        // Other event codes are ignored and the activity stays registered.
        if (event.what == 2 || event.what == 870) {
            LogUtils.logd("LSplashActivity onMessageEvent " + event.what)
            unregisterEvent(this)
            finish()
        }
    }
}
