package com.melrenia.des.common.arouter

import android.app.Activity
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
}
