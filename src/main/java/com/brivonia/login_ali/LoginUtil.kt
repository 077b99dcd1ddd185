package com.brivonia.login_ali

import android.app.Activity
import android.view.View
import com.melrenia.des.common.arouter.ARouterUtil
import com.melrenia.des.utils.createPop

/** The other ways to log in, offered from each login screen. */
object LoginUtil {
    /**
     * The e-mail popup (login, registration, as the server's settings offer them), with the source
     * of the screen it was chosen on.
     */
    fun start(activity: Activity, source: Int) {
        createPop(activity, R.layout.dialog_email, true, EmailPopClickHandler(activity, source))
    }

    /** Back to the SMS-code login, from the WeChat or e-mail screen. */
    fun openOther(activity: Activity, source: Int) {
        ARouterUtil.toLogin(activity, source)
    }

    /** Makes view the link to the other login. */
    fun initOtherLogin(view: View, activity: Activity, source: Int) {
        view.setOnClickListener { openOther(activity, source) }
    }
}
