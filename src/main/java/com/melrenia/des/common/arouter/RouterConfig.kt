package com.melrenia.des.common.arouter

import android.app.Activity
import com.alibaba.android.arouter.facade.template.IProvider
import com.melrenia.des.base.BaseH5Fragment2
import com.melrenia.des.common.model.H5ParamBean
import com.melrenia.des.utils.PopPriorityBean

/** The app shell's settings for the shared modules. */
interface RouterConfig : IProvider {
    fun getAppType(): Int
    fun getLoginType(): Int = 0

    /** How many times the app-rating prompt may show. */
    fun shareCommitValue(): Int = 0

    /** Shows what waits for a screen the user came back to (e.g. a link in the clipboard). */
    fun clipShow(activity: Activity, popPriorityBean: PopPriorityBean?)

    /** The shell's H5 page fragment for a page. */
    fun buildH5Fragment(h5ParamBean: H5ParamBean): BaseH5Fragment2<*>?

    /** The main screen's tab showing url, or -1 when it is no tab. */
    fun checkToMainIndex(url: String?): Int
}
