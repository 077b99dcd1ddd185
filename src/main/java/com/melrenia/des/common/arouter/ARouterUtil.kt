package com.melrenia.des.common.arouter

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.utils.DefaultLogger
import com.melrenia.des.common.http.ApiH5
import com.melrenia.des.common.model.LiveConfigBean
import com.melrenia.des.common.model.OrderInfoBean
import com.melrenia.des.utils.LogUtils
import com.melrenia.des.utils.getSpf
import com.melrenia.des.utils.jumpUrlWeb
import com.melrenia.des.utils.toJson
import com.melrenia.des.activity.BaseApplication

/**
 * Routes and providers of all modules, reached through ARouter.
 */
object ARouterUtil {
    const val PATH_LOGIN = "/login/Logingmobile"
    const val PATH_WEB = "/p/PWeb"
    const val PATH_INDEX = "/p/PSplashActivity"

    /**
     * The route tables of the app's modules. ARouter finds them by scanning dex files, or through
     * the registration its Gradle plugin writes into LogisticsCenter; neither exists in this build,
     * so they are registered here by name, the way that plugin does, before ARouter starts its own
     * services from them. A table not in the build is logged by ARouter and skipped. The base
     * library's MqttServiceProvider (mylib) is listed before the talk shell's (commontalk), so the
     * shell's is the one found by type.
     */
    private val routeTables = listOf(
        "com.alibaba.android.arouter.routes.ARouter\$\$Root\$\$arouterapi",
        "com.alibaba.android.arouter.routes.ARouter\$\$Providers\$\$arouterapi",
        "com.alibaba.android.arouter.routes.ARouter\$\$Root\$\$moduleP",
        "com.alibaba.android.arouter.routes.ARouter\$\$Providers\$\$moduleP",
        "com.alibaba.android.arouter.routes.ARouter\$\$Root\$\$mqtt",
        "com.alibaba.android.arouter.routes.ARouter\$\$Providers\$\$mqtt",
        "com.alibaba.android.arouter.routes.ARouter\$\$Root\$\$module_chat",
        "com.alibaba.android.arouter.routes.ARouter\$\$Providers\$\$module_chat",
        "com.alibaba.android.arouter.routes.ARouter\$\$Root\$\$login_ali",
        "com.alibaba.android.arouter.routes.ARouter\$\$Providers\$\$login_ali",
        "com.alibaba.android.arouter.routes.ARouter\$\$Root\$\$community",
        "com.alibaba.android.arouter.routes.ARouter\$\$Providers\$\$community",
        "com.alibaba.android.arouter.routes.ARouter\$\$Root\$\$mylib",
        "com.alibaba.android.arouter.routes.ARouter\$\$Providers\$\$mylib",
        "com.alibaba.android.arouter.routes.ARouter\$\$Root\$\$commontalk",
        "com.alibaba.android.arouter.routes.ARouter\$\$Providers\$\$commontalk",
    )

    fun initRouter(application: Application) {
        val register = LogisticsCenter::class.java.getDeclaredMethod("register", String::class.java)
        register.isAccessible = true
        if (ARouter.logger == null) ARouter.logger = DefaultLogger("ARouter")
        routeTables.forEach { register.invoke(null, it) }
        ARouter.init(application)
    }

    /** Opens the main screen; type tells it what led there (e.g. 50, 71 after a counsellor check). */
    fun goAppMainActivity(type: Int = 0) {
        ARouter.getInstance().build("/p/Main").withInt("key_type_main", type)
            .navigation(BaseApplication.getContext())
    }

    /** The login variant the shell's RouterConfig declares; 0 (the user app) without one. */
    fun getLoginType(): Int = getRouterConfig()?.getLoginType() ?: 0

    /**
     * The login; source tells it which screen sent the user there. Where an account turned the
     * biometric quick login on, the quick login opens; its account button opens the SMS-code login
     * (goAppLogin).
     */
    fun toLogin(context: Context? = null, source: Int = 0) {
        val path = if (getSpf().getString("spf_biometric_userkey").isNullOrEmpty()) PATH_LOGIN else "/login/ActivityQuickLogin"
        ARouter.getInstance().build(path).withInt("key_source_login", source)
            .navigation(context ?: BaseApplication.getContext())
    }

    /** The SMS-code login itself; source tells it which screen sent the user there. */
    fun goAppLogin(source: Int = 0) {
        ARouter.getInstance().build(PATH_LOGIN).withInt("key_source_login", source)
            .navigation(BaseApplication.getContext())
    }

    /** The biometric quick login's setting. */
    fun toQuickLoginSetting() {
        ARouter.getInstance().build("/login/ActivityQuickSetting").navigation(BaseApplication.getContext())
    }

    /**
     * The login a logged-out user meets first: the one-tap carrier login, which falls back to the
     * SMS-code login (also when the login module's provider is missing); where an account turned
     * the biometric quick login on, that one (toLogin).
     */
    fun navigateToLogin(activity: Activity, source: Int = 0) {
        if (!getSpf().getString("spf_biometric_userkey").isNullOrEmpty()) return toLogin(activity, source)
        getALiLoginProvider()?.startLogin(activity, source) ?: toLogin(activity, source)
    }

    /** The login of the talk builds (login type 4): the WeChat login screen, which offers the SMS-code login. */
    fun toLoginTalk(source: Int = 0) {
        ARouter.getInstance().build("/login/loginwechat").withInt("key_source_login", source)
            .navigation(BaseApplication.getContext())
    }

    /** Asks WeChat to authorise a login; the answer comes back as event 3 carrying state. */
    fun startWeChatAuth(state: Int) {
        getLoginByALiProvider()?.toWechatLoginByAuth(state)
    }

    /** The e-mail login; source tells it which screen it was chosen on. */
    fun toEmailLogin(context: Context, source: Int = 0) {
        ARouter.getInstance().build("/login/LogingEmail").withInt("key_source_login", source).navigation(context)
    }

    /** The e-mail registration; source tells it which screen it was chosen on. */
    fun toEmailRegister(context: Context, source: Int = 0) {
        ARouter.getInstance().build("/login/LogingEmailRegister").withInt("key_source_login", source).navigation(context)
    }

    /**
     * Opens what an ad or a notification points to: a route of the app ("/group/path") or a web
     * page. type names where it is opened from (40: the launch ad); without a target nothing opens.
     */
    fun openRoute(type: Int, extra: String) {
        LogUtils.logd("openRoute type=$type extra=$extra")
        when {
            extra.startsWith("/") -> ARouter.getInstance().build(extra).navigation(BaseApplication.getContext())
            extra.isNotEmpty() -> extra.jumpUrlWeb(null)
        }
    }

    /** The account page of users who signed in without a phone number. */
    fun openUserCenter() {
        "#/userCenter".jumpUrlWeb(null)
    }

    /** The account screens of the settings: change the bound phone, the nickname, bind an e-mail. */
    fun toChangeMobile() {
        ARouter.getInstance().build("/login/changeMobile").navigation(BaseApplication.getContext())
    }

    fun toNickname() {
        ARouter.getInstance().build("/login/changeName").navigation(BaseApplication.getContext())
    }

    fun toBindEmail() {
        ARouter.getInstance().build("/login/LogingEmailBind").navigation(BaseApplication.getContext())
    }

    /** The shell's home-tab setting, where the app has one. */
    fun toHomeConfig() {
        ARouter.getInstance().build("/p/HomeConfig").navigation(BaseApplication.getContext())
    }

    /** Back to the settings, above the change-phone steps it opened, which it refreshes. */
    fun navigateAfterPhoneChanged() {
        ARouter.getInstance().build("/login/set")
            .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            .navigation(BaseApplication.getContext())
    }

    fun getChatProvider(): ChatProvider? = ARouter.getInstance().navigation(ChatProvider::class.java)

    fun getALiLoginProvider(): AuthLoginIProvider? =
        ARouter.getInstance().navigation(AuthLoginIProvider::class.java)

    fun getLoginByALiProvider(): LoginByALiProvider? =
        ARouter.getInstance().build("/common/WzhLogin").navigation() as? LoginByALiProvider

    fun getMqttProvider(): MqttProvider? = ARouter.getInstance().navigation(MqttProvider::class.java)

    fun getMqttServiceProvider(): MqttServiceProvider? =
        ARouter.getInstance().navigation(MqttServiceProvider::class.java)

    fun getLiveProvider(): LiveProvider? = ARouter.getInstance().navigation(LiveProvider::class.java)

    fun getWzhProvider(): WzhProvider? = ARouter.getInstance().navigation(WzhProvider::class.java)

    fun getImProvider(): ImProvider? = ARouter.getInstance().navigation(ImProvider::class.java)

    fun getCommunityProvider(): CommunityProvider? =
        ARouter.getInstance().navigation(CommunityProvider::class.java)

    /** The question editor with a post (JSON of a PostTagBean) to edit; its result comes back under requestCode. */
    fun openEditor(activity: Activity, post: String, requestCode: Int) {
        ARouter.getInstance().build("/community/question").withString("post", post).navigation(activity, requestCode)
    }

    /** The same editor for callers of other types, which handle the post as the app's own screens do (source 1). */
    fun openEditorForOtherType(activity: Activity, post: String, requestCode: Int) {
        ARouter.getInstance().build("/community/question").withString("post", post).withInt("soure", 1)
            .navigation(activity, requestCode)
    }

    /** Starts the app again from its first screen in a new task; source tells why. */
    fun byIndexStart(context: Context, source: Int = 0) {
        ARouter.getInstance().build(PATH_INDEX).withInt("key_source_index", source)
            .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK).navigation(context)
    }

    fun getRouterConfig(): RouterConfig? = ARouter.getInstance().navigation(RouterConfig::class.java)

    fun getVersionCode(): Long = BaseApplication.getContext().let {
        androidx.core.content.pm.PackageInfoCompat.getLongVersionCode(it.packageManager.getPackageInfo(it.packageName, 0))
    }

    fun getVersionName(): String = BaseApplication.getContext().let {
        it.packageManager.getPackageInfo(it.packageName, 0).versionName.orEmpty()
    }

    /** How many times the app-rating prompt may show, as the shell's RouterConfig sets it; 0 without one. */
    fun shareCommitValue(): Int = getRouterConfig()?.shareCommitValue() ?: 0

    /** The app variant the shell's RouterConfig declares; 0 without one. */
    fun getAppType(): Int = getRouterConfig()?.getAppType() ?: 0

    /**
     * The counsellor's chat of an order (/chat/TChatActivity) with the order it opens on, as the
     * chat reads it ("orderInfoBean"): what a row of the message list and a message's notice open.
     */
    fun chatOf(orderNo: String?): Postcard =
        ARouter.getInstance().build("/chat/TChatActivity").withString("orderInfoBean", mapOf("orderNo" to orderNo).toJson())

    /** That chat as an intent, for a notification to start. */
    fun chatIntentOf(context: Context, orderNo: String?): Intent {
        val postcard = chatOf(orderNo)
        LogisticsCenter.completion(postcard)
        return Intent(context, postcard.destination).putExtras(postcard.extras)
    }

    /** Opens the call room of a talk the page started: the chat module's video screen with the call's config and order. */
    fun jumpLiveRoom(live: LiveConfigBean?, order: OrderInfoBean?) {
        ARouter.getInstance().build("/chat/TVideoActivity")
            .withSerializable("liveConfig", live)
            .withSerializable("orderInfo", order)
            .navigation()
    }
}
