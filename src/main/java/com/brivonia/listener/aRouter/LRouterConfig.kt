package com.brivonia.listener.aRouter

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.alibaba.android.arouter.facade.annotation.Route
import com.brivonia.listener.ui.LH5Fragment
import com.brivonia.listener.ui.LMainActivity
import com.melrenia.des.base.BaseH5Fragment2
import com.melrenia.des.common.arouter.RouterConfig
import com.melrenia.des.common.model.H5ParamBean
import com.melrenia.des.utils.PopPriorityBean
import com.melrenia.des.utils.getSpf
import java.io.File

/**
 * The listener app's settings for the shared modules (route /p/PConfig). The app is the
 * counsellors' talk app: app type 4, login type 4 (the talk login, isProfessTalk).
 */
@Route(path = "/p/PConfig")
class LRouterConfig : RouterConfig {
    private var context: Context? = null

    override fun init(context: Context?) {
        this.context = context
    }

    override fun getAppType(): Int = 4

    override fun getLoginType(): Int = 4

    /** The app has no crash-reporter id, so the crash reporter stays off. */
    override fun getBuglyID(): String? = null

    /** Shows the waiting popup, if any, once the screen is back. */
    override fun clipShow(activity: Activity, popPriorityBean: PopPriorityBean?) {
        val pop = popPriorityBean?.pop ?: return
        if (!activity.isFinishing && !pop.isShowing) pop.show()
    }

    /** The main screen's tab whose page this URL opens (same page, whatever its query), or -1. */
    override fun checkToMainIndex(url: String?): Int {
        if (url.isNullOrEmpty()) return -1
        return LMainActivity.tabs().indexOfFirst { !it.url.isNullOrEmpty() && url.substringBefore('?') == it.url!!.substringBefore('?') }
    }

    /** The app's H5 page fragment; none while the web pages (LH5Fragment) are not in the build. */
    override fun buildH5Fragment(bean: H5ParamBean?): BaseH5Fragment2<*>? = LH5Fragment.newInstance(bean ?: H5ParamBean())

    /** A tap on a call notification opens the main screen, which leads on to the call. */
    override val callActivityIntent: Intent?
        get() = context?.let { Intent(it, LMainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }

    override val cache: Long
        get() = context?.cacheDir?.let { size(it) } ?: 0L

    private fun size(file: File): Long =
        if (file.isDirectory) file.listFiles()?.sumOf { size(it) } ?: 0L else file.length()

    /** Keeps the user's do-not-disturb choice on the device, by user key. */
    override fun updateDndUser(userKey: String, isDnd: Boolean) {
        getSpf().putBoolean("spf_dnd_$userKey", isDnd).commit()
    }
}
