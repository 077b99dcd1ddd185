package com.melrenia.des.common.arouter

import android.app.Activity
import android.content.Intent
import com.melrenia.des.base.BaseH5Fragment2
import com.melrenia.des.common.model.H5ParamBean
import com.alibaba.android.arouter.facade.template.IProvider
import com.melrenia.des.utils.PopPriorityBean

/** The app shell's settings for the shared modules. */
interface RouterConfig : IProvider {
    fun getAppType(): Int
    fun getLoginType(): Int = 0

    /** How many times the app-rating prompt may show. */
    fun shareCommitValue(): Int = 0

    /** Shows what waits for a screen the user came back to (e.g. a link in the clipboard). */
    fun clipShow(activity: Activity, popPriorityBean: PopPriorityBean?)

    /** The crash reporter's app id; none leaves the crash reporter off. */
    fun getBuglyID(): String?

    /** The main screen's tab that shows this page, or -1. */
    fun checkToMainIndex(url: String?): Int

    /** The app's H5 page fragment for these parameters. */
    fun buildH5Fragment(bean: H5ParamBean?): BaseH5Fragment2<*>?

    /** What a tap on a call notification opens. */
    val callActivityIntent: Intent?

    /** The size in bytes of what the app keeps in its caches. */
    val cache: Long

    /** Records a user's do-not-disturb choice. */
    fun updateDndUser(userKey: String, isDnd: Boolean)
}
