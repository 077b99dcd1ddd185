package com.brivonia.login_ali

import android.app.Activity
import android.view.View
import com.melrenia.des.common.arouter.ARouterUtil
import com.mobile.auth.gatewayauth.AbstractPnsViewDelegate

/**
 * The talk builds' part of the one-tap auth page (layout login_auth_talk): the way to the talk
 * login, for the activity that started the one-tap login. Leaving the page that way ends the
 * one-tap attempt, as its back button does.
 */
class TalkAuthLayout(activity: Activity?) : AbstractPnsViewDelegate() {
    override fun onViewCreated(view: View) {
        findViewById<View>(R.id.tv_auth_other)?.setOnClickListener {
            ManageLoginAli.loginState = 0
            ARouterUtil.toLoginTalk()
            (context as? Activity)?.finish()
        }
    }
}
