package com.brivonia.login_ali

import android.app.Activity
import android.view.View
import com.melrenia.des.common.arouter.ARouterUtil
import com.mobile.auth.gatewayauth.AbstractPnsViewDelegate

/** The app's part of the one-tap auth page (layout login_auth): the way to the other logins. */
class LoginAuthLayout : AbstractPnsViewDelegate() {
    override fun onViewCreated(view: View) {
        findViewById<View>(R.id.tv_auth_other)?.setOnClickListener {
            ARouterUtil.toLogin(context)
            (context as? Activity)?.finish()
        }
    }
}
