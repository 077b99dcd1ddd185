package com.melrenia.des.activity

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import com.melrenia.des.base.BaseInitService
import com.melrenia.des.common.http.ApiH5
import com.melrenia.des.common.uplog.UpLogHelper
import com.melrenia.des.common.model.ServerConfBean
import com.melrenia.des.utils.AppManager
import com.melrenia.des.utils.LogUtils
import com.tencent.smtt.sdk.QbSdk

/**
 * The app singleton: keeps the launch time and when the app last came to the front or went to the
 * back, and hands set-up to the init service the manifest names under
 * "com.melrenia.des.base.BaseInitService" (a plain BaseInitService when it names none).
 */
open class BaseApplication : Application() {
    private var launchTime = 0L
    private var launchFrontTime = 0L
    private var backgroundTime = 0L

    override fun onCreate() {
        super.onCreate()
        app = this
        launchTime = System.currentTimeMillis()
        launchFrontTime = launchTime
        registerActivityLifecycleCallbacks(AppManager)
        createInitService().onInit(this)
    }

    private fun createInitService(): BaseInitService {
        val meta = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData
        val name = meta?.getString(BaseInitService::class.java.name)
        return if (name.isNullOrEmpty()) BaseInitService()
        else Class.forName(name).getDeclaredConstructor().newInstance() as BaseInitService
    }

    /** The server's app settings (which e-mail entries the login offers); null until fetched. */
    var serverConf: ServerConfBean? = null

    fun getConfig(): ServerConfBean? = serverConf
    /** Starts Tencent's X5 web engine, which the web pages use when the user chose it. */
    fun initX5WebView() {
        QbSdk.initX5Environment(this, null)
    }

    fun getLaunchTime(): Long = launchTime

    /** Whether the device-id certificate was set up in this run. */
    var initCerts = false

    fun hasInitCerts(): Boolean = initCerts

    /** Settings read before anything else, also before the privacy agreement: the debug log switch. */
    fun initConfig() {
        LogUtils.init(ApiH5.isDebug())
    }

    /** The third-party SDKs, once the privacy agreement is given: the X5 web engine. */
    fun initThirdSdk() {
        initX5WebView()
    }

    /** Work in the background after the agreement: the periodic log upload. */
    fun initBackground() {
        UpLogHelper.registerAlarm()
    }

    fun getLaunchFrontTime(): Long = launchFrontTime

    fun getBackgroundTime(): Long = backgroundTime

    /** True while no activity of the app is started. */
    fun isBack(): Boolean = AppManager.startedCount == 0

    fun getActivityCount(): Int = AppManager.startedCount

    /** While muted, the app shows no toasts. */
    var muted = false

    fun isMuted(): Boolean = muted

    internal fun onFront() {
        launchFrontTime = System.currentTimeMillis()
    }

    internal fun onBack() {
        backgroundTime = System.currentTimeMillis()
    }

    companion object {
        private lateinit var app: BaseApplication

        @JvmStatic
        fun getInstance(): BaseApplication = app

        @JvmStatic
        fun getContext(): Context = app
    }
}
