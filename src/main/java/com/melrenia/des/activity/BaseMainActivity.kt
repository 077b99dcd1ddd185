/*
 * Hosts the start-up sequence for the app's main screen and the shared behaviour its subclasses
 * inherit. onCreate resolves any pending push and may route to the photo ad screen. It then
 * configures the web view cache and either calls initPage or, on the other branch, inflates
 * layoutId and runs initMain, which chains initBeforeMain, onFirstWindowFocu and background SDK
 * setup. A main-looper handler drives two self-rescheduling loops: auth token refresh with a
 * bounded retry count, and waiting for window focus before showing the prioritised pop. EventBus
 * events feed network changes, chat notifications and token refresh into the same paths, while
 * back presses go through the update dialog, the current H5 fragment and finally the exit helper.
 */
package com.melrenia.des.activity

import android.content.Intent
import android.content.res.AssetManager
import android.graphics.Color
import android.net.NetworkInfo
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.KeyEvent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.gyf.immersionbar.ImmersionBar
import com.kingja.loadsir.core.LoadSir
import com.rent.house.features.view.stateview.CallbackLoadingDefault
import com.tencent.bugly.crashreport.CrashReport
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.melrenia.des.base.BaseH5Fragment2
import com.melrenia.des.base.BaseResult
import com.melrenia.des.common.Constants
import com.melrenia.des.common.AuthTokenStore
import com.melrenia.des.common.UserInfoManager
import com.melrenia.des.common.arouter.ARouterUtil
import com.melrenia.des.common.http.ApiH5
import com.melrenia.des.common.http.HttpBase
import com.melrenia.des.common.http.getUserService
import com.melrenia.des.common.model.APPVersionBean
import com.melrenia.des.common.model.ARouterBean
import com.melrenia.des.common.model.AliPushBean
import com.melrenia.des.common.model.AuthTokenBean
import com.melrenia.des.common.model.BooKAdBean
import com.melrenia.des.common.model.HomeTabBean
import com.melrenia.des.common.model.MsgInfoBean
import com.melrenia.des.common.uplog.UpLogHelper
import com.melrenia.des.common.uplog.UpPropertyBean
import com.melrenia.des.push.AliChannelUtils
import com.melrenia.des.utils.AppManager
import com.melrenia.des.utils.BlueHelper
import com.melrenia.des.utils.LogUtils
import com.melrenia.des.utils.MessageEvent
import com.melrenia.des.utils.NetHelper
import com.melrenia.des.utils.PopPriorityBean
import com.melrenia.des.utils.PresenterUtils
import com.melrenia.des.utils.SafeHelper
import com.melrenia.des.utils.ShutdownUtil
import com.melrenia.des.utils.SystemUtil
import com.melrenia.des.utils.byARouter
import com.melrenia.des.utils.createDocFile
import com.melrenia.des.utils.empty
import com.melrenia.des.utils.fromJson
import com.melrenia.des.utils.getLocalData
import com.melrenia.des.utils.isLogin
import com.melrenia.des.utils.isMeditaion
import com.melrenia.des.utils.isTalk
import com.melrenia.des.utils.isWZH
import com.melrenia.des.utils.logout
import com.melrenia.des.utils.openNofity
import com.melrenia.des.utils.registerEvent
import com.melrenia.des.utils.getSpf
import com.melrenia.des.utils.findOrSetLocalData
import com.melrenia.des.utils.toBooleanNonNull
import com.melrenia.des.utils.toInt
import com.melrenia.des.utils.toIntOrZero
import com.melrenia.des.utils.toJson
import com.melrenia.des.utils.toLongOrZero
import com.melrenia.des.utils.toastException
import com.melrenia.des.utils.unregisterEvent
import com.melrenia.des.webview.CacheType
import com.melrenia.des.webview.K5WebViewConfig
import com.melrenia.des.webview.K5WebViewManager
import com.melrenia.des.widget.dialog.AppUpdatePop2
import com.melrenia.des.widget.dialog.ToastDialog
import com.melrenia.des.widget.stateview.CallbackEmpty
import com.melrenia.des.widget.stateview.CallbackError
import com.melrenia.des.widget.stateview.CallbackLoadingCircle
import com.melrenia.des.widget.stateview.CallbackTimeout
import db.CaUserStore
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.plugins.RxJavaPlugins
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import mvp.MvpView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.melrenia.des.R
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Subclasses supply layoutId, the current fragment, intent handling and initPage; the empty
 * MvpView overrides and open hooks let them override only what they need.
 */
abstract class BaseMainActivity : AppCompatActivity(), MvpView {
    companion object {
        var staticFlag = false
    }
    /**
     * Update dialog last created by showUpdate; while it is non-null, handleBackPress deals with
     * it before any fragment sees the back key.
     */
    open var updatePop: AppUpdatePop2? = null
    /**
     * Set when a new intent arrives or when the app is found in the background after onStop, and
     * cleared on the next regained window focus, so clipShow runs at most once per return.
     */
    private var canCheckClip = false
    /**
     * Counts consecutive failed token refreshes; reset to zero only by a response carrying a
     * non-empty authToken.
     */
    var tokenRetryCount = 0
    /**
     * Called after a failed or empty refresh. Counting from zero, failures one and two clear the
     * ten-second marker and post message 11 to refresh again at once. The third failure reaches
     * onRetryFailed instead, so there are at most two retries after the first attempt.
     */
    private fun scheduleRetry(): Unit {
        tokenRetryCount = tokenRetryCount + 1
        if (tokenRetryCount < 3) {
            handler.removeMessages(10)
            handler.sendEmptyMessage(11)
        } else {
            onRetryFailed()
        }
    }
    /**
     * Hook run when the refresh retry budget is spent; empty here.
     */
    open fun onRetryFailed(): Unit {
    }
    /**
     * False until the first focus gain; gates the first-focus setup and tells showPopOrDelay when
     * a pop can be shown.
     */
    private var hasWindowFocused = false
    private var pendingPopShow = false
    /**
     * Reads the JSON route passed under key_bookad_main in the current intent and navigates with
     * it; nothing happens when the extra is absent or empty. Because it reads the activity's
     * intent property, onNewIntent must call setIntent first.
     */
    fun handleBookAd(): Unit {
        val schemeData = intent.getStringExtra("key_bookad_main")
        if (!schemeData.isNullOrEmpty()) {
            byARouter(schemeData.fromJson(ARouterBean::class.java))
        }
    }
    /**
     * Guards the launch event so it is tracked once; the tracking callback sets it to whatever
     * result it reports.
     */
    var firstFocusLogged = false
    /**
     * Ensures OaidService.start is attempted at most once per activity instance even though
     * initCertsIfNeeded runs on every resume.
     */
    private var isCertsInited = false
    /**
     * Last connectivity state seen from event 900; onNetWordReceiver reads it before it is
     * updated, so it holds the previous state there.
     */
    var netConnected = true
    /**
     * Holds the pop shown by showPopOrDelay and passed to clipShow; subclasses may override it.
     */
    open val popPriority: PopPriorityBean? = PopPriorityBean()
    override fun showLoading(msg: String): Unit {
    }
    val listTab: MutableList<HomeTabBean> by lazy { ArrayList<HomeTabBean>() }
    /**
     * Created lazily on the main looper. Every message goes to onHandlerMessage first; then
     * message 11 starts a token refresh and message 112 retries the pop. Message 10 has no case
     * here and serves only as a pending marker.
     */
    val handler: Handler by lazy {
        object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message): Unit {
                super.handleMessage(msg)
                onHandlerMessage(msg)
                when (msg.what) {
                    11 -> refreshToken()
                    112 -> showPopOrDelay()
                }
            }
        }
    }
    /**
     * Serialises the push and hands it to openNofity, then empties the stored push list in the
     * user service so a stored push is not picked up again by onCreate. A null push or empty JSON
     * does nothing.
     */
    private fun handlePushNotify(push: AliPushBean?): Unit {
        val jsonString = push?.toJson()
        if (!jsonString.isNullOrEmpty()) {
            openNofity(jsonString, this)
            val userService = CaUserStore.getUserService()
            userService?.removeAll()
        }
    }
    /**
     * Polls once per second through message 112 until the window has had focus, then shows the pop
     * held by popPriority. Example: called during onCreate before focus, it reposts itself after
     * 1000 ms, and the first run after focus shows the pop.
     */
    open fun showPopOrDelay(): Unit {
        if (hasWindowFocused) {
            pendingPopShow = true
            popPriority?.pop?.show()
        } else {
            handler.sendEmptyMessageDelayed(112, 1000L)
        }
    }
    /**
     * Returns early while message 10 is pending, so overlapping triggers from event 970 and the
     * retry loop collapse into one request. Otherwise it reports the old auth token, logs out, and
     * blanks the stored auth token. It then posts message 10 as a ten-second in-flight marker
     * before calling refreshAuthToken.
     */
    private fun refreshToken(): Unit {
        if (handler.hasMessages(10)) return
        val appTokenKv = AuthTokenStore
        val m2 = appTokenKv.getToken(appTokenKv.getAuthTokenKey())
        if (!m2.isNullOrEmpty()) {
            UpLogHelper.appLog("接收到988刷新authToken 旧authToke$m2 ", "50018")
        }
        logout(false)
        appTokenKv.saveToken("", appTokenKv.getAuthTokenKey())
        handler.sendEmptyMessageDelayed(10, 10000L)
        with(PresenterUtils) { getUserService().refreshToken(HashMap()).asyncError<AuthTokenBean>(this@BaseMainActivity) }
            .subscribe({ result: BaseResult<AuthTokenBean> ->
                val data = result.data
                if (data?.authToken.isNullOrEmpty()) {
                    scheduleRetry()
                } else {
                    tokenRetryCount = 0
                    // The app token is read only so the tracking event can record it alongside the
                    // new auth token.
                    val oldTokenm = appTokenKv.getToken(appTokenKv.getAppTokenKey())
                    appTokenKv.saveToken(data?.authToken, appTokenKv.getAuthTokenKey())
                    UpLogHelper.logEvent("app_refresh_token", "通过后台更新token", null, UpPropertyBean().apply {
                        this.authToken = data?.authToken
                        this.appToken = oldTokenm
                        this.createTime = (System.currentTimeMillis()).toString()
                        this.moreMsg = "进了app内报988 获取到authToken"
                    })
                    Log.e("MainActivity", "进了app内报988 获取到authToken")
                }
                ARouterUtil.byIndexStart(this)
                handler.removeMessages(10)
            }, {
                handler.removeMessages(10)
                scheduleRetry()
            })
    }
    /**
     * Strips saved fragment state from the bundle so fragments are not recreated from it, covering
     * both the top-level keys and the nested saved-state registry bundle. With source 3, the
     * default used from onCreate, attached fragments are also removed synchronously with
     * commitNow. onSaveInstanceState passes 6, which only clears the keys.
     */
    private fun removeSave(outState: Bundle, source: Int = 3): Unit = with(outState) {
        val fragmentList = supportFragmentManager.fragments
        if (fragmentList.isNotEmpty() && source == 3) {
            val transaction = supportFragmentManager.beginTransaction()
            fragmentList.forEach {
                transaction.remove(it)
            }
            transaction.commitNow()
        }
        // Each key is first overwritten with null and then removed, at the top level and in the
        // registry bundle.
        putParcelable("android:support:fragments", null)
        putParcelable("android:fragments", null)
        getBundle("androidx.lifecycle.BundlableSavedStateRegistry.key")?.run {
            if (containsKey("android:support:fragments")) {
                putParcelable("android:support:fragments", null)
                remove("android:support:fragments")
            }
        }
        remove("android:support:fragments")
        remove("android:fragments")
    }
    /**
     * Picks an ad from the stored spf_photo_skip list on the IO dispatcher and, if one is found,
     * opens PhotoActivity with it back on the main thread. An ad qualifies only if its start time
     * is before now and its end time is after now. Its id must also be absent from the
     * comma-separated spf_photo_skip_version_split list.
     */
    fun toPhotoActivity(): Unit {
        lifecycleScope.launch {
            val isToPhoto = withContext(Dispatchers.IO) {
                val bean =
                    getSpf().getString("spf_photo_skip").fromJson(BooKAdBean::class.java)
                val version =
                    getSpf().getString("spf_photo_skip_version_split")?.split(",")
                val tep = bean?.adList?.filter {
                    val nowTime = System.currentTimeMillis()
                    val b1 = version?.contains(it.id.empty).toBooleanNonNull()
                    it.endTime.toLongOrZero() > nowTime &&
                            it.startTime.toLongOrZero() < nowTime && !b1
                }
                // Round robin: the flagged ad is returned and all flags cleared, or the first ad
                // when none is flagged. Example: with three qualifying ads and the second flagged,
                // the second is returned and the third flagged. With the third flagged, index 3 %
                // 3 wraps the flag back to the first.
                var pic = tep?.firstOrNull { it.showTime }
                if (pic == null) {
                    pic = tep?.firstOrNull()
                } else {
                    tep?.forEach {
                        it.showTime = false
                    }
                }
                //循环显示逻辑
                val index = tep?.indexOf(pic)
                // indexOf gives -1 when nothing qualified and the list is null when nothing could
                // be read, so no flag is moved or saved in either case.
                if (index != null && index.toIntOrZero() >= 0) {
                    val realIndex = index + 1
                    val nextPic = if (tep != null) tep[realIndex % tep.size] else null
                    nextPic?.showTime = true
                    // The filtered list holds the same objects as bean.adList, so saving bean
                    // persists the moved flag.
                    getSpf().putString("spf_photo_skip", bean.toJson()).commit()
                }
                pic
            }
            if (isToPhoto != null) {
                val intent = Intent(this@BaseMainActivity, PhotoActivity::class.java)
                intent.putExtra("photo", isToPhoto)
                startActivity(intent)
            }
        }
    }
    /**
     * Installs a global RxJava error handler, so errors that reach no subscriber go to
     * toastException with the Rx出错 label.
     */
    fun setRxJavaErrorHandler(): Unit {
        RxJavaPlugins.setErrorHandler { exception ->
            exception.toastException("Rx出错")
        }
    }

    /**
     * handler收到消息
     * @param msgInfo Message
     */
    open fun onHandlerMessage(msgInfo: Message): Unit {
    }

    /**
     * 初始化完后
     */
    open fun onPostInit(): Unit {

    }

    override fun showToast(content: String): Unit {
    }
    open fun showTip(content: String): Unit {
    }
    override fun showErrorState(code: String?, msg: String?): Unit {
    }
    override fun hideLoading(): Unit {
    }
    open fun onRefresh(): Unit {
    }
    override fun addDisposable(disposable: Disposable): Unit {
    }
    override fun dispose(): Unit {
    }
    /**
     * Returns the AssetManager of the activity's resources directly.
     */
    override fun getAssets(): AssetManager {
        return resources.assets
    }
    /***网络状态监听****/
    fun onNetWordReceiver(isConnect: Boolean): Unit {
        // The work runs in doOnSubscribe, which fires immediately on subscribe; intervalRange(0,
        // 1, ...) then emits its single value after 2000 ms and nothing is done with it. On
        // disconnect, the toast appears only if the previously recorded state was
        // connected, because onMessageEvent updates netConnected afterwards. On connect, the
        // byMqtt provider is asked to reconnect.
        LogUtils.logd("BaseMainActivity connect--- onNetWordReceiver-  isConnect=$isConnect")
        Observable.intervalRange(0L, 1L, 2000L, 20000L, TimeUnit.MILLISECONDS)
            .doOnSubscribe {
                if (!isConnect) {
                    if (netConnected) ToastDialog.show(getString(R.string.toast_net_close))
                } else {
                    val malipush = ARouterUtil.getMqttProvider()
                    malipush?.reconnect("切换网络")
                }
            }
            .subscribe({
            }, { e: Throwable -> e.toastException() })
    }
    /**
     * Used to forward activity results, window focus and back presses to the current fragment when
     * it is a BaseH5Fragment2.
     */
    abstract fun getCurrentFragmentAbstract(): Fragment?
    override fun showContent(): Unit {
    }
    open fun bindView(view: View): Unit {
    }
    abstract fun handleIntent(intent: Intent): Unit
    /**
     * Layout inflated in onCreate on the branch that goes on to initMain.
     */
    abstract val layoutId: Int
    open fun reportPushPermission(): Unit {
        // Runs on the first window focus: it tracks whether notifications are enabled. Three
        // seconds later on the handler, it calls AliChannelUtils.initOnMain and checkBagDot.
        val enabled = NotificationManagerCompat.from(this).areNotificationsEnabled()
        UpLogHelper.logIndex("pageindex_isopen_push", "是否开启推送权限", UpPropertyBean().apply {
            isopend = enabled.toInt()
        })
        handler.postDelayed({
            LogUtils.loge("MYPUSH onOnceWindowFocus 延迟初始化推送sdk")
            AliChannelUtils.initOnMain()
            AliChannelUtils.checkBagDot()
        }, 3000L)
    }
    /***
     * 初始化一些页面信息
     */
    abstract fun initPage(): Unit
    /****主要流程****/
    fun initMain(): Unit {
        // Runs only on the onCreate branch that inflates the layout. The order is initBeforeMain,
        // then onFirstWindowFocu, then the IO block is launched, and initCertsIfNeeded runs
        // without waiting for that block.
        initBeforeMain()
        onFirstWindowFocu()
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                // Registration happens here on the IO dispatcher, so onMessageEvent only receives
                // events posted after this block has run.
                registerEvent(this@BaseMainActivity)
                /*******处理bookad的跳转data******/handleBookAd()
                val imProvider = ARouterUtil.getImProvider()
                imProvider?.loadFaceFiles()
                MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
                UMConfigure.setLogEnabled(false)
                /*******http请求错误回调******/setRxJavaErrorHandler()
                onPostInit()
                /**首次运行时把UUID和session写入本地文件*/
                if (!getSpf().getBoolean("spf_UUID", false)) {
                    getSpf().putBoolean("spf_UUID", true).commit()
                    try {
                        val kvHelper = AuthTokenStore
                        val UUID = findOrSetLocalData().uuid
                        val session = kvHelper.getToken(kvHelper.getAppTokenKey())
                        val localDataList = getLocalData()
                        // Exports only when fewer than two local entries exist and both UUID and
                        // app token are present. The file is named by the system channel and holds
                        // two lines, UUID:<value> and session:<value>.
                        if (localDataList.size < 2)
                            if (!UUID.isNullOrEmpty() && !session.isNullOrEmpty()) {
                                getLocalData(true)

                                val str = StringBuilder()
                                str.apply {
                                    append(
                                        "UUID" + ":" + UUID
                                    )
                                    appendLine()
                                    append("session" + ":" + session)
                                    appendLine()
                                }
                                val fileName = Constants.getSYSTEM_CHANNEL()
                                createDocFile(fileName, str.toString())
                            }
                    } catch (e: Exception) {
                        e.toastException("保存出错")
                    }
                }
            }
        }
        initCertsIfNeeded()
    }
    /**
     * Applies only when isWZH or isTalk is true and an auth token is stored. Registration also
     * requires four things: the application has not initialised certs, this instance has not tried
     * yet, the app is in the foreground, and the device is not an emulator. onResume calls it
     * again, so a later resume can meet the conditions.
     */
    private fun initCertsIfNeeded(): Unit {
        if (isWZH() || isTalk()) {
            val appTokenKv = AuthTokenStore
            val oldTokenm = appTokenKv.getToken(appTokenKv.getAuthTokenKey())
            if (!oldTokenm.isNullOrEmpty()) {
                val application = BaseApplication.getInstance()
                if (!application.hasInitCerts() && !isCertsInited && !application.isBack() && !SafeHelper.isEmulator()) {
                    isCertsInited = true
                    Log.e("BaseMainActivity", "certs app是否初始化 authToken true")
                    OaidService.start(this)
                }
            }
        }
    }
    open fun initBeforeMain(): Unit {
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Unit {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are forwarded to the current fragment only when it is a BaseH5Fragment2.
        val currentFragment = getCurrentFragmentAbstract()
        if (currentFragment != null && currentFragment is BaseH5Fragment2<*>) {
            currentFragment.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?): Unit {
        // Saved fragment state is stripped before super.onCreate so the fragment manager has
        // nothing to restore.
        if (savedInstanceState != null) {
            removeSave(savedInstanceState)
        }
        super.onCreate(savedInstanceState)
        // Start timestamp for the timing logs below.
        val currentTime = System.currentTimeMillis()
        CaUserStore.init(this)
        lifecycleScope.launch {
            val source = intent?.getIntExtra("key_source_main", 0)
            val aliPushBean = withContext(Dispatchers.IO) {
                // A push from the intent wins; otherwise the first push stored in the user service
                // is used.
                var push = SystemUtil.getPush(intent)
                if (push == null) {
                    val service = CaUserStore.getUserService()
                    val pushList = service?.all
                    if (!pushList.isNullOrEmpty()) {
                        push = pushList.first()
                    }
                }
                Log.e("BaseMainActivity", "BaseMainActivity onCreate isTaskRoot=$isTaskRoot getActivityNum=${AppManager.getActivityNum()} source=$source  push=${push?.wwyy}")
                push
            }
            val beforeLoadConfigTime = System.currentTimeMillis()
            Log.e("BaseMainActivity", "从applaction 到 BaseMainActivity onCreate 的初始化时间1=${beforeLoadConfigTime - currentTime}")
            // A push is opened at once; if this activity is not the task root it then finishes and
            // the rest of the coroutine is skipped.
            if (aliPushBean != null) {
                handlePushNotify(aliPushBean)
                if (!isTaskRoot) {
                    finish()
                    return@launch
                }
            }
            // spf_agree defaults to true. The photo ad screen opens only when the flag is false,
            // no push was found and the source extra is not 0x200.
            val agreePrivacy = getSpf().getBoolean("spf_agree", true)
            if (agreePrivacy || aliPushBean != null) {
                // 不进入广告
            } else if (source != 0x200) {
                toPhotoActivity()
            }
            // When ApiH5.isSafe(), spf_sll_CA_NAME is set from the open flag of the stored
            // push-service entry whose mobile matches the logged-in user. It is false when there
            // is no user key or no match. The web view manager is then built with a 100 MB forced
            // cache and 20-second connect and read timeouts.
            withContext(Dispatchers.IO) {
                isLogin()
                if (ApiH5.isSafe()) {
                    val pm = UserInfoManager.getUserInfo()
                    if (pm?.userKey.isNullOrEmpty()) {
                        getSpf().putBoolean("spf_sll_CA_NAME", false).commit()
                    } else {
                        val pushService = CaUserStore.getPushService()
                        val list = pushService?.all
                        val mCAUserBean = list?.firstOrNull {
                            it.mobile == pm?.mobile
                        }
                        if (mCAUserBean != null) {
                            getSpf().putBoolean("spf_sll_CA_NAME",
                                mCAUserBean.open.toBooleanNonNull()
                            ).commit()
                        } else {
                            getSpf().putBoolean("spf_sll_CA_NAME", false).commit()
                        }
                    }
                }
                val config = K5WebViewConfig.Builder(this@BaseMainActivity)
                config.setCacheDirectoryPath(File(cacheDir, "cache_path_name")) // 自定义文件缓存路径
                    .setWebViewCacheDirectoryPath(File(cacheDir, "dynamic_webview_cache")) // 自定义Web缓存路径
                    .setWebViewCacheMaxSize(100 * 1024 * 1024L)         // Web缓存最大值
                    .setConnectTimeoutSecond(20L)                       // 请求连接超时时间
                    .setReadTimeoutSecond(20L)                          // 请求读取超时时间
                    .setCacheType(CacheType.FORCE)                      // 缓存类型
                K5WebViewManager.getInstance().build(config)
                isMeditaion()
            }

            BaseApplication.getInstance().initConfig()
            val jsonlocal = System.currentTimeMillis()
            val applingPrivacy = !agreePrivacy
            // When the flag is true, the push emptied by handlePushNotify is stored back and
            // initPage runs. The SDK setup, layout and initMain below run only when it is false.
            if (agreePrivacy) {
                if (aliPushBean != null) {
                    CaUserStore.getUserService()
                        ?.put(aliPushBean)
                }
                initPage()
            }
            Log.e("BaseMainActivity", "从applaction 到 BaseMainActivity onCreate pageConfig 的初始化时间2=${jsonlocal - beforeLoadConfigTime}")
            if (applingPrivacy) {
                LogUtils.init(ApiH5.isDebug())
                BaseApplication.getInstance().initThirdSdk()
                /***
                 * 页面状态模板
                 */
                withContext(Dispatchers.IO) {
                    BaseApplication.getInstance().initBackground()
                    LoadSir.beginBuilder()
                        .addCallback(CallbackLoadingDefault())
                        .addCallback(CallbackLoadingCircle())
                        .addCallback(CallbackError())
                        .addCallback(CallbackEmpty())
                        .addCallback(CallbackTimeout())
                        .commit()
                }
                val mImmersionBar = ImmersionBar.with(this@BaseMainActivity)
                with(mImmersionBar) {
                    statusBarDarkFont(true)
                    autoDarkModeEnable(true)
                    statusBarColorInt(Color.WHITE, 0, 0.0f)
                    navigationBarColor(R.color.transparent)
                    fitsSystemWindows(false)
                }
                mImmersionBar.init()
                val afjsonInit = System.currentTimeMillis()
                Log.e("BaseMainActivity", "从applaction 到 BaseMainActivity onCreate 的初始化时间3=${afjsonInit - jsonlocal}")
                // The layout is inflated without a parent and passed to bindView before initMain,
                // so subclasses have their views before the main flow starts.
                val layoutViwe = View.inflate(this@BaseMainActivity, layoutId, null)
                setContentView(layoutViwe)
                bindView(layoutViwe!!)
                initMain()

                Log.e("BaseMainActivity", "从applaction 到 BaseMainActivity onCreate end 的初始化时间=${System.currentTimeMillis() - BaseApplication.getInstance().getLaunchTime().toLongOrZero()}  ")

            }
        }
    }

    override fun onDestroy(): Unit {
        super.onDestroy()
        listTab.clear()
        // Removing all callbacks and messages stops the token retry loop, the pop polling and the
        // delayed push and clip runnables from running after destroy.
        this.handler.removeCallbacksAndMessages(null)
        BlueHelper.unRegisterHeaderSet()
        unregisterEvent(this@BaseMainActivity)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back is consumed whenever handleBackPress returns true; only a false result falls
        // through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val handled = handleBackPress()
            return if (!handled) {
                super.onKeyDown(keyCode, event)
            } else {
                true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /***
     * 事件总线事件
     **/@Subscribe(threadMode = ThreadMode.MAIN)
    open fun onMessageEvent(event: MessageEvent): Unit {
        // Delivered on the main thread. Event 900 carries NetworkInfo and updates connectivity,
        // and 970 starts a token refresh. Event 4 carries a MsgInfoBean, which the IM provider
        // notifies only while the app is in the foreground and the top activity's class name does
        // not contain ChatActivity.
        when (event.what) {
            900 -> {
                if (event.msg is NetworkInfo) {
                    val netInfo = event.msg as NetworkInfo
                    onNetWordReceiver(netInfo.isConnected)
                    // Assigned after onNetWordReceiver so that call still sees the previous state.
                    this.netConnected = netInfo.isConnected
                }
            }
            4 -> {//推送消息
                if (event.msg is MsgInfoBean) {
                    val imProvider = ARouterUtil.getImProvider()
                    if (imProvider == null) {
                        // A missing IM provider is only reported; the notify step below is then
                        // skipped.
                        UpLogHelper.appLog("路由为空", "20054")
                    }
                    val bean = event.msg as MsgInfoBean
                    if (!BaseApplication.getInstance().isBack()) {
                        val activity = AppManager.topActivity
                        if (activity != null) {
                            val currentName = activity.localClassName
                            if (!currentName.contains("ChatActivity") && imProvider != null) {
                                imProvider.nofityMsg(bean, true)
                            }
                        }
                    }
                }
            }
            970 -> {
                refreshToken()
            }
        }
    }
    override fun onNewIntent(intent: Intent): Unit {
        super.onNewIntent(intent)
        // canCheckClip is set so the next focus gain may call clipShow. setIntent must run before
        // handleIntent and handleBookAd, since handleBookAd reads the activity's intent property.
        canCheckClip = true
        onRefresh()
        setIntent(intent)
        handleIntent(intent)
        handleBookAd()
        val push = SystemUtil.getPush(intent)
        Log.e("BaseMainActivity", "BaseMainActivity onNewIntent isTaskRoot=$isTaskRoot ActivityNum=${AppManager.getActivityNum()} push=${push?.wwyy} ")
        if (push != null) {
            handlePushNotify(push)
        }
        val source = intent.getIntExtra("key_source_main", 0)
        // Source 3 restarts the index route with that source; other values do nothing here.
        if (source == 3) {
            ARouterUtil.byIndexStart(this, 3)
        }
    }

    override fun onPause(): Unit {
        super.onPause()
    }
    override fun onResume(): Unit {
        super.onResume()
        // Retries the cert registration on each resume; its own flags stop it from running twice.
        initCertsIfNeeded()
    }
    override fun onSaveInstanceState(outState: Bundle): Unit {
        super.onSaveInstanceState(outState)
        // Passes 6 so fragments stay attached and only their saved state keys are cleared.
        removeSave(outState, 6)
    }

    override fun onStop(): Unit {
        super.onStop()
        // Skipped when finishing. Otherwise the background check waits 500 ms, and canCheckClip is
        // set only if the application then reports being in the background.
        if (isFinishing || isDestroyed) {
            return
        }
        handler.postDelayed({
            val application = BaseApplication.getInstance()
            if (application.isBack()) {
                canCheckClip = true
                UpLogHelper.logEvent(null, "main 回到后台")
            }
            LogUtils.logd("AppManager4 BaseApplication BaseMainActivity onWindowFocusChanged mActivityCount=${application.getActivityCount()} " +
                    "isCanCheckClip=${canCheckClip}" +
                    "  onWindowFocusChanged  ")
        }, 500L)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean): Unit {
        super.onWindowFocusChanged(hasFocus)
        // Any focus gain after the first calls clipShow once per canCheckClip. The first focus
        // registers the IM receiver and reports push permission. Gained or lost, the focus change
        // is always forwarded to an H5 fragment.
        if (hasFocus) {
            if (hasWindowFocused && canCheckClip) {
                canCheckClip = false
                val configProvider = ARouterUtil.getRouterConfig()
                configProvider?.clipShow(this, popPriority)
            }
            if (!hasWindowFocused) {
                hasWindowFocused = true
                val imProvider = ARouterUtil.getImProvider()
                imProvider?.registerReceiver()
                reportPushPermission()
            }
        }
        val currentFragment = getCurrentFragmentAbstract()
        if (currentFragment is BaseH5Fragment2<*>) {
            currentFragment.onWindowFocusChanged(hasFocus)
        }
    }
    override fun showUpdate(e: BaseResult<*>): Unit {
        // Does nothing while a dialog is showing. For code 911 the string data decides: "0" stops
        // before any request, and any other string forces canUpdate and needUpdate on the version
        // result, with "2" also setting force. Otherwise the server result alone decides, and the
        // dialog appears only when canUpdate or needUpdate is true.
        if (updatePop?.isShowing.toBooleanNonNull()) {
            return
        }
        val map = HashMap<String, String>()
        map["versionCode"] = ARouterUtil.getVersionCode().toString()
        map["ve"] = ARouterUtil.getVersionName()
        if (e.code == "911" && e.data is String && e.data == "0") {
            return
        }
        with(PresenterUtils) { getUserService().checkAppUpdate(map).asyncError<APPVersionBean>() }
            .subscribe({ result: BaseResult<APPVersionBean> ->
                if (e.code == "911" && e.data is String) {
                    result.data?.canUpdate = true
                    result.data?.needUpdate = true
                    if (e.data == "2") {
                        result.data?.force = true
                    }
                }
                if (!result.data?.canUpdate.toBooleanNonNull() && !result.data?.needUpdate.toBooleanNonNull()) {
                    return@subscribe
                }
                updatePop = AppUpdatePop2(this, result.data)
                updatePop?.show()
            }, { throwable: Throwable ->
                throwable.toastException("升级出错")
            })
    }
    open fun handleBackPress(): Boolean {
        // 处理返回按钮
        if (updatePop != null) {
            val pop = updatePop!!
            if (pop.isForce) {
                return updatePop?.isShowing.toBooleanNonNull()
            }
            val wasShowing = updatePop?.isShowing.toBooleanNonNull()
            updatePop?.dismiss()
            updatePop = null
            if (wasShowing) {
                return true
            }
        }
        val currentFragment = getCurrentFragmentAbstract()
        if (currentFragment is BaseH5Fragment2<*>) {
            if (!currentFragment.interceptBack()) {
                leave()
            }
        } else {
            leave()
        }
        return true
    }
    private fun leave() {
        // Delegates to ShutdownUtil.now with a callback that shows the exit toast.
        ShutdownUtil.now(this) {
            ToastDialog.show(
                getString(R.string.toast_exit_app)
            )
        }
    }

    open fun onFirstWindowFocu(): Unit {
        // Called from initMain. Everything here runs in a lifecycle coroutine on the main thread
        // except the final IO block.
        lifecycleScope.launch {
            if (!firstFocusLogged) {
                firstFocusLogged = true
                UpLogHelper.logPage(
                    "pageindex_app_launch",
                    "APP_启动",
                    "launch",
                    UpPropertyBean().apply {
                        androidSystemVersion = Build.VERSION.SDK_INT.toString()
                    }
                ) {
                    firstFocusLogged = it
                }
            }
            // Network registration is skipped once the fragment manager is destroyed.
            if (!supportFragmentManager.isDestroyed) {
                NetHelper.registerNet(this@BaseMainActivity)
            }
            val lastTime = System.currentTimeMillis()

            Log.e("BaseMainActivity", "从applaction 到 Main onWindowFocusChanged 的初始化时间=${lastTime - BaseApplication.getInstance().getLaunchTime().toLongOrZero()} ")
            val call = ARouterUtil.getRouterConfig()
            val suse = call?.getBuglyID()
            // The crash reporter is set up only when the config provider returns a non-empty ID.
            // The channel comes from HttpBase.getChannel, the device ID is the stored auth token,
            // and the device model joins model, brand, manufacturer and product. Logged-in users
            // also get their user key attached.
            if (!suse.isNullOrEmpty()) {
                val networkUrl = HttpBase.getChannel()
                val strategy = CrashReport.UserStrategy(applicationContext)
                strategy.setAppChannel(networkUrl)
                val appTokenKv = AuthTokenStore
                strategy.setDeviceID(appTokenKv.getToken(appTokenKv.getAuthTokenKey()))
                strategy.setDeviceModel("${Build.MODEL} ${Build.BRAND} ${Build.MANUFACTURER} ${Build.PRODUCT}")
                if (isLogin()) {
                    val userInfo =
                        UserInfoManager.getUserInfo()
                    CrashReport.putUserData(
                        applicationContext,
                        "userkey",
                        userInfo?.userKey
                    )
                }
                LogUtils.logd("initCrashReport ${strategy.deviceModel} false")
                CrashReport.setIsDevelopmentDevice(applicationContext, false)
                CrashReport.initCrashReport(
                    applicationContext,
                    suse,
                    false,
                    strategy
                )
            }
            // The video recorder and login auth SDK are initialised on the IO dispatcher, after
            // the crash reporter.
            withContext(Dispatchers.IO) {
                val imProvider = ARouterUtil.getImProvider()
                imProvider?.initVideoRecord()

                val aliLoginProvider = ARouterUtil.getALiLoginProvider()
                aliLoginProvider?.initAuthSDK()
            }
        }
    }
}
