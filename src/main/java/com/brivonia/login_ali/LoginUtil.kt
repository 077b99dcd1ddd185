package com.brivonia.login_ali

import android.app.Activity
import com.melrenia.des.common.arouter.ARouterUtil

/** The other ways to log in, offered from each login screen. */
object LoginUtil {
    /** The e-mail login, with the source of the screen it was chosen on. */
    fun start(activity: Activity, source: Int) {
        ARouterUtil.toEmailLogin(activity, source)
    }
}
