/*
 * Runs carrier one-tap phone login through the gateway auth SDK's PhoneNumberAuthHelper, and falls
 * back to the app's regular login screens when that fails. startLogin gets the shared helper and
 * registers a custom XML layout and UI config chosen by login type. It then asks for a login
 * token, and the result comes back through tokenResultListener. That listener hands the token to
 * the login provider, reacts to the auth page being shown, or redirects to the fallback screen.
 * Clicks on the auth page go to handleLoginPageClick or handleTalkPageClick. All state lives in
 * this singleton, and loginState keeps a second token request from starting while one is pending.
 */
package com.brivonia.login_ali

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig
import com.mobile.auth.gatewayauth.AuthUIConfig
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.mobile.auth.gatewayauth.TokenResultListener
import com.mobile.auth.gatewayauth.model.TokenRet
import com.melrenia.des.activity.BaseApplication
import com.melrenia.des.common.Constants
import com.melrenia.des.common.arouter.ARouterUtil
import com.melrenia.des.common.http.ApiH5
import com.melrenia.des.common.http.mergeAllRequests
import com.melrenia.des.common.uplog.UpLogHelper
import com.melrenia.des.utils.AppManager
import com.melrenia.des.utils.PresenterUtils
import com.melrenia.des.utils.PresenterUtils.asyncError
import com.melrenia.des.common.model.ChannelInfoBean
import com.melrenia.des.utils.LogUtils
import com.melrenia.des.utils.colorRes
import com.melrenia.des.utils.eventPost
import com.melrenia.des.utils.fromJson
import com.melrenia.des.utils.getEmpty
import com.melrenia.des.utils.isProfessTalk
import com.melrenia.des.utils.jumpUrlWeb
import com.melrenia.des.utils.toBooleanNonNull
import com.melrenia.des.utils.toIntOrZero
import com.melrenia.des.utils.toastException
import com.melrenia.des.widget.dialog.ExitByOtherPop
import com.melrenia.des.widget.dialog.ToastDialog
import org.json.JSONException
import org.json.JSONObject
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

object ManageLoginAli {

    // 是否勾选checkbox
    private var checkboxChecked: Boolean = false
    /**
     * The source value passed to startLogin. It is forwarded to the fallback login screens and
     * compared with 3 after the auth page opens. It is cleared on every token failure and once the
     * delayed check uses it.
     */
    private var loginSource: Int? = null
    /**
     * True only when initAuthSdk got through setAuthSDKInfo without throwing. startLogin checks it
     * to decide whether the secret must be fetched before the token request.
     */
    private var sdkInfoSet = false
    /**
     * 0 means no token request is pending. startLogin increments it before requesting a token; the
     * result paths, loginWithToken, onLoginFinished and the back click reset it to 0.
     */
    var loginState = 0
    /**
     * Set to null whenever the auth page is quit, so the next startLogin gets the instance again
     * and reruns checkEnvironment.
     */
    private var authHelper: PhoneNumberAuthHelper? = null
    val tag: String = ManageLoginAli::class.java.simpleName

    /**
     * Lazy, so the same listener instance is passed to every getInstance call in initAuthSdk and
     * startLogin.
     */
    val tokenResultListener: TokenResultListener by lazy {
        object : TokenResultListener {
            override fun onTokenFailed(tokenRet: String?) {
                LogUtils.logd("$tag" + "onTokenFailed " + tokenRet)
                // fromJson may give null, and then result?.code is null. Since "700000" != null is
                // true, an unparsable string takes the first branch and opens the fallback screen.
                val result = tokenRet.fromJson(TokenRet::class.java)
                loginState = 0
                // Any code other than 700000 sends the user to the regular login screen, using the
                // talk variant when isProfessTalk is true. Code 700000 only closes the auth page
                // and drops the helper.
                if ("700000" != result?.code) {
                    if (isProfessTalk()) {
                        ARouterUtil.toLoginTalk(loginSource.toIntOrZero())
                    } else {
                        ARouterUtil.toLogin(null, loginSource.toIntOrZero())
                    }
                    if (ApiH5.isDebug()) {
                        ToastDialog.show("一键登录" + result?.code + " " + result?.msg)
                    }
                } else if ("700000" == result?.code) {
                    authHelper?.quitLoginPage()
                    authHelper = null
                }
                // Cleared on both branches, so the delayed check started in onTokenSuccess can no
                // longer match a source from this attempt.
                loginSource = null
            }

            override fun onTokenSuccess(tokenRet: String?) {
                val result = tokenRet.fromJson(TokenRet::class.java)
                LogUtils.logd("$tag" + " onTokenSuccess " + result?.code)
                // Only these three codes are handled. Any other success code leaves loginState,
                // the page and the helper unchanged.
                if ("600000" == result?.code) {
                    //获取token成功，用token登录
                    loginWithToken(result?.token.getEmpty())
                } else if ("600001" == result?.code) {
                    //授权页唤起成功的通知
                    eventPost(870)
                    UpLogHelper.logEvent("page_login_ali_visit", "一键登录页_访问")
                    // Reset each time the page opens, matching the unchecked default set by
                    // setPrivacyState(false) in both UI configs.
                    checkboxChecked = false
                    //2s后弹出强踢对话框
                    Observable.just("").delay(2, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).doOnNext {
                        // Runs in the doOnNext block. The exit dialog shows only when the login
                        // was started with source 3, and the source is then cleared so the dialog
                        // cannot show again for this attempt.
                        if (loginSource == 3) {
                            showExitPop()
                            loginSource = null
                        }
                    }.subscribe({}, { it.toastException("强踢出错") })
                } else if ("600002" == result?.code) {
                    // Handles 600002 the same way as the 700000 failure: clears state, closes the
                    // page and releases the helper.
                    loginState = 0
                    authHelper?.quitLoginPage()
                    authHelper = null
                }
            }
        }
    }

    /**
     * Clears loginState before handing the token on, so a later startLogin is not blocked. If the
     * provider lookup returns null, the token is not sent anywhere.
     */
    private fun loginWithToken(token: String) {
        loginState = 0
        ARouterUtil.getLoginByALiProvider()?.toLoginByALiToken(token)
    }

    /**
     * 登录结束，成功时关闭授权页
     */
    fun onLoginFinished(isLoginSuccess: Boolean) {
        // Always hides the loading state and clears loginState. The page is closed and the helper
        // dropped only on success, so after a failed token login the auth page stays open.
        authHelper?.hideLoginLoading()
        loginState = 0
        if (isLoginSuccess) {
            authHelper?.quitLoginPage()
            authHelper = null
        }
    }

    /**
     * 初始化配置sdk信息
     */
    fun initAuthSdk(authSecury: String) {
        // Reuses an existing helper; otherwise it creates one with the shared listener.
        try {
            if (null == authHelper) {
                authHelper = PhoneNumberAuthHelper.getInstance(BaseApplication.getInstance(), tokenResultListener)
            }
            // Set before the SDK calls so the catch below can reset it if any of them throws.
            sdkInfoSet = true
            LogUtils.logd("$tag" + "packageName=" + BaseApplication.getInstance().packageName + "   setAuthSDKInfo")
            authHelper?.reporter?.setLoggerEnable(true)
            authHelper?.setAuthSDKInfo(authSecury)
        } catch (e: Exception) {
            sdkInfoSet = false
            e.toastException("初始化号码认证失败")
        }
    }

    /**
     * 为登录页构建UiConfig.
     */
    fun buildLoginUiConfig() {
        // Maps carrier codes to display names for the slogan. For example, CUCC becomes the slogan
        // 中国联通提供认证服务, while any other carrier value is used as it is.
        var operatorType = authHelper?.currentCarrierName
        val app_name = BaseApplication.getInstance().getString(R.string.app_name)
        operatorType = when (operatorType) {
            "CMCC" -> "中国移动"
            "CUCC" -> "中国联通"
            "CTCC" -> "中国电信"
            else -> operatorType
        }
        // Both agreement URLs get a channelId parameter appended when they are passed to the
        // builder below.
        var privacyOne_url = ApiH5.getH5Host() + ApiH5.getUserAgreement()
        var privacyTwo_url = ApiH5.getH5Host() + ApiH5.getPrivacyPolicy()
        val slogan = "${operatorType}提供认证服务"
        // Android 8.0 使用 SCREEN_ORIENTATION_BEHIND
        val screenType =
            if (Build.VERSION.SDK_INT == 26) ActivityInfo.SCREEN_ORIENTATION_BEHIND else ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        // The offsets ending in _B are measured from the screen bottom, as the existing comments
        // say. So the privacy bar (158), button (294), slogan (360) and number (380) stack upward
        // in that order, while the logo is placed 95 from the top.
        val uiConfig = AuthUIConfig.Builder()
            //状态栏背景为透明
            .setStatusBarColor(Color.TRANSPARENT)
            //页面背景
            .setPageBackgroundDrawable(ColorDrawable(Color.WHITE))
            //显示statusbar
            .setStatusBarHidden(false)
            //布局延伸到状态栏
            .setStatusBarUIFlag(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
            //使用深色状态栏图标
            .setLightColor(true)
            //导航栏背景透明
            .setNavColor(Color.TRANSPARENT)
            //底部导航的颜色
            .setBottomNavColor(Color.WHITE)
            //导航栏标题为空
            .setNavText("")
            //左上角返回按钮：高度
            .setNavReturnImgHeight(150)
            //左上角返回按钮：缩放模式
            .setNavReturnScaleType(ImageView.ScaleType.FIT_END)
            //左上角返回按钮：图标
            .setNavReturnImgPath("ic_close_black")
            //Logo图标
            .setLogoImgPath("ic_launcher_login")
            //Logo图标：宽
            .setLogoWidth(65)
            //Logo图标：高
            .setLogoHeight(65)
            //Logo图标：距顶部位置
            .setLogoOffsetY(95)
            //认证号码字体颜色
            .setNumberColor(Color.parseColor("#1F2229"))
            //认证号码字体大小
            .setNumberSizeDp(28)
            //认证号码：字段底部距离屏幕底部
            .setNumFieldOffsetY_B(380)
            .setSloganText(slogan)
            //Slogan详情运营商品牌文案：字体颜色
            .setSloganTextColor(Color.parseColor("#999DA6"))
            //Slogan详情运营商品牌文案：字体大小
            .setSloganTextSizeDp(12)
            //Slogan：距离屏幕底部位置
            .setSloganOffsetY_B(360)
            //登录按钮文字
            .setLogBtnText("本机号码一键登录")
            //登录按钮：字体颜色
            .setLogBtnTextColor(Color.WHITE)
            //登录按钮：字体大小
            .setLogBtnTextSizeDp(16)
            //登录按钮：距离屏幕边缘位置
            .setLogBtnMarginLeftAndRight(28)
            //登录按钮：高
            .setLogBtnHeight(48)
            //登录按钮：距离屏幕底部位置
            .setLogBtnOffsetY_B(294)
            //登录按钮：背景
            .setLogBtnBackgroundPath("selector_login_auth")
            //登录按钮：横向对齐方式:居中
            .setLogBtnLayoutGravity(Gravity.CENTER_HORIZONTAL)
            //隐藏其他登录按钮
            .setSwitchAccHidden(true)
            //协议一:文字描述
            .setAppPrivacyOne("《使用协议》", privacyOne_url + "&channelId=" + Constants.getSYSTEM_CHANNEL())
            //协议二:文字描述
            .setAppPrivacyTwo("《隐私政策》", privacyTwo_url + "&channelId=" + Constants.getSYSTEM_CHANNEL())
            //设置协议运营商名称的前后标识符号
            .setVendorPrivacyPrefix("《")
            .setVendorPrivacySuffix("》")
            //协议颜色
            .setAppPrivacyColor(
                Color.parseColor("#999DA6"),
                BaseApplication.getInstance().colorRes(R.color.color_privacy)
            )
            //协议语文字大小
            .setPrivacyTextSize(12)
            //居中
            .setProtocolGravity(Gravity.CENTER)
            //默认不勾选
            .setPrivacyState(false)
            //协议栏边距
            .setPrivacyMargin(61)
            //协议开始文字
            .setPrivacyBefore("我同意$app_name")
            //不隐藏选择框
            .setCheckboxHidden(false)
            //设置多选框图标资源
            .setCheckedImgPath("selector_login_ali")
            //协议栏到屏幕底部距离：配置协议到底部距离。
            .setPrivacyOffsetY_B(158)
            //协议栏水平居中
            .setProtocolLayoutGravity(Gravity.CENTER_HORIZONTAL)
            //是否 显示toast提示
            .setLogBtnToastHidden(false)
            //屏幕方向
            .setScreenOrientation(screenType)
            // H5协议页面相关配置==========
            //授权页面web页面的导航栏背景色
            .setWebNavColor(Color.TRANSPARENT)
            //授权页面web页面的导航字体颜色
            .setWebNavTextColor(Color.parseColor("#1F1F1F"))
            //授权页面web页面的状态栏颜色
            .setWebViewStatusBarColor(Color.TRANSPARENT)
            //授权页面web页面是否执行JS
            .setWebSupportedJavascript(true)
            //设置协议页面的action
            .setProtocolAction("1111")
            .setPackageName(BaseApplication.getInstance().packageName)
            .setWebNavReturnImgPath("icon_back_black")
            .create()
        // The config is applied only to the helper held at this moment. When authHelper is null,
        // the built config is discarded.
        authHelper?.setAuthUIConfig(uiConfig)
    }

    /**
     * 为聊天登录页构建UiConfig.
     */
    fun buildTalkUiConfig() {
        // Differs from buildLoginUiConfig in several ways: the nav bar and slogan are hidden, the
        // logo is larger and placed from the bottom, and the agreement URLs have no channelId
        // parameter.
        val app_name = BaseApplication.getInstance().getString(R.string.app_name)
        //Android 8.0 使用 SCREEN_ORIENTATION_BEHIND
        val screenType =
            if (Build.VERSION.SDK_INT == 26) ActivityInfo.SCREEN_ORIENTATION_BEHIND else ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        // Bottom offsets here are privacy bar 240, button 380, number 450 and logo 490, so the
        // elements stack upward in that order.
        val uiConfig = AuthUIConfig.Builder()
            //页面背景
            .setPageBackgroundDrawable(ColorDrawable(Color.WHITE))

            //状态栏背景为透明
            .setStatusBarColor(Color.TRANSPARENT)
            //布局延伸到状态栏
            .setStatusBarUIFlag(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
            //显示statusbar
            .setStatusBarHidden(false)
            //使用深色状态栏图标
            .setLightColor(true)
            //导航栏背景透明
            .setNavColor(Color.TRANSPARENT)
            //设置导航栏是否隐藏
            .setNavHidden(true)
            //底部导航的颜色
            .setBottomNavColor(Color.WHITE)
            //导航栏标题为空
            .setNavText("")
            //左上角返回按钮：高度
            .setNavReturnImgHeight(150)
            //左上角返回按钮：缩放模式
            .setNavReturnScaleType(ImageView.ScaleType.FIT_END)
            //左上角返回按钮：图标
            .setNavReturnImgPath("ic_close_black")
            //Logo图标
            .setLogoImgPath("ic_launcher_login")
            //Logo图标：宽
            .setLogoWidth(108)
            //Logo图标：高
            .setLogoHeight(108)
            //Logo图标：距底部位置
            .setLogoOffsetY_B(490)
            //认证号码字体颜色
            .setNumberColor(BaseApplication.getInstance().colorRes(R.color.text_main))
            //认证号码字体大小
            .setNumberSizeDp(24)
            //认证号码：字段底部距离屏幕底部
            .setNumFieldOffsetY_B(450)
            //隐藏Slogan
            .setSloganHidden(true)
            //登录按钮文字
            .setLogBtnText("本机号码一键登录")
            //登录按钮：字体颜色
            .setLogBtnTextColor(Color.WHITE)
            //登录按钮：字体大小
            .setLogBtnTextSizeDp(16)
            //登录按钮：距离屏幕边缘位置
            .setLogBtnMarginLeftAndRight(32)
            //登录按钮：高
            .setLogBtnHeight(48)
            //登录按钮：距离屏幕底部位置
            .setLogBtnOffsetY_B(380)
            //登录按钮：背景
            .setLogBtnBackgroundPath("selector_login_auth")
            //登录按钮：横向对齐方式:居中
            .setLogBtnLayoutGravity(Gravity.CENTER_HORIZONTAL)
            //隐藏其他登录按钮
            .setSwitchAccHidden(true)
            //为协议一的文字描述，点击事件为要跳转协议一地址
            .setAppPrivacyOne(" 使用协议 ", ApiH5.getH5Host() + ApiH5.getUserAgreement())
            //为协议二的文字描述，点击事件为要跳转协议二地址
            .setAppPrivacyTwo(" 隐私政策 ", ApiH5.getH5Host() + ApiH5.getPrivacyPolicy())
            //设置协议运营商名称的前后标识符号
            .setVendorPrivacyPrefix(" ")
            .setVendorPrivacySuffix(" ")
            //协议颜色
            .setAppPrivacyColor(
                Color.parseColor("#818599"),
                BaseApplication.getInstance().colorRes(R.color.color_privacy)
            )
            //协议语文字大小
            .setPrivacyTextSizeDp(14)
            //居中
            .setProtocolGravity(Gravity.CENTER)
            //默认不勾选
            .setPrivacyState(false)
            //协议栏边距
            .setPrivacyMargin(32)
            //协议开始文字
            .setPrivacyBefore("同意$app_name")
            //不隐藏选择框
            .setCheckboxHidden(false)
            //设置多选框图标资源
            .setCheckedImgPath("selector_login_ali")
            //协议栏到屏幕底部距离：配置协议到底部距离。
            .setPrivacyOffsetY_B(240)
            //协议栏水平居中
            .setProtocolLayoutGravity(Gravity.CENTER_HORIZONTAL)
            //是否 显示toast提示
            .setLogBtnToastHidden(false)
            //屏幕方向
            .setScreenOrientation(screenType)
            // H5协议页面相关配置==========
            //授权页面web页面的导航栏背景色
            .setWebNavColor(Color.TRANSPARENT)
            //授权页面web页面的导航字体颜色
            .setWebNavTextColor(BaseApplication.getInstance().colorRes(R.color.text_main))
            //授权页面web页面的状态栏颜色
            .setWebViewStatusBarColor(Color.TRANSPARENT)
            //授权页面web页面是否执行JS
            .setWebSupportedJavascript(true)
            //设置协议页面的action
            .setProtocolAction("1111")
            .setPackageName(BaseApplication.getInstance().packageName)
            .setWebNavReturnImgPath("icon_back_black")
            .create()
        authHelper?.setAuthUIConfig(uiConfig)
    }

    /**
     * 强制退出弹窗
     */
    private fun showExitPop() {
        // Shown over whatever activity is on top. Nothing happens when there is none, and any
        // exception thrown while showing is swallowed.
        AppManager.topActivity?.let {
            try {
                ExitByOtherPop(it, BaseApplication.getInstance().getString(R.string.app_name)).show()
            } catch (e: Exception) {
            }
        }
    }

    /**
     * 自定义xml一键登录页面
     */
    fun setupLoginPage(context: Activity?) {
        // Registers the login_auth layout with LoginAuthLayout on the current helper. startLogin
        // calls this before getLoginToken so the page opens with this layout.
        val registerConfig = AuthRegisterXmlConfig.Builder()
            .setLayout(R.layout.login_auth, LoginAuthLayout())
            .build()

        authHelper?.addAuthRegisterXmlConfig(registerConfig)
        // The lambda's parameter names do not match the handler's. Its second argument fills the
        // handler's Context parameter, and its third is the JSON string the handler parses.
        authHelper?.setUIClickListener { code, jsonObj, s ->
            handleLoginPageClick(context, code, jsonObj, s)
        }
    }

    /**
     * 自定义xml一键登录页面
     */
    fun setupTalkPage(context: Activity?) {
        // Same as setupLoginPage, but it uses the talk layout, passes the activity into
        // TalkAuthLayout and sends clicks to handleTalkPageClick.
        val registerConfig = AuthRegisterXmlConfig.Builder()
            .setLayout(R.layout.login_auth_talk, TalkAuthLayout(context))
            .build()
        authHelper?.addAuthRegisterXmlConfig(registerConfig)
        authHelper?.setUIClickListener { code, jsonObj, s ->
            handleTalkPageClick(context, code, jsonObj, s)
        }
    }

    /**
     * The check is not awaited; startLogin carries on to page setup and the token request right
     * after calling it.
     */
    fun checkEnvironment() {
        // 2: 一键登录
        authHelper?.checkEnvAvailable(2)
    }

    /**
     * 开始阿里云登录
     */
    fun startLogin(context: Activity?, soure: Int) {
        // The helper is created and the environment checked only when none exists. Page setup runs
        // only when no request is pending.
        try {
            if (null == authHelper) {
                authHelper = PhoneNumberAuthHelper.getInstance(BaseApplication.getInstance(), tokenResultListener)
                checkEnvironment()
            }
            if (loginState == 0) {
                loginSource = soure
                // Login type 1 gets the standard page and config, and types 4 and 5 get the talk
                // variants. Any other type registers no custom layout or config.
                when (ARouterUtil.getLoginType()) {
                    1 -> {
                        setupLoginPage(context)
                        buildLoginUiConfig()
                    }

                    4, 5 -> {
                        setupTalkPage(context)
                        buildTalkUiConfig()
                    }
                }
            }
        } catch (e: Exception) {
            // Failures are only reported; execution still reaches the token request below.
            e.toastException("初始化号码认证失败")
        }
        //loginState用于避免重复发起登录
        if (loginState == 0) {
            loginSource = soure
            // When authHelper is still null, the when opens the fallback login screen and let
            // returns from startLogin. In that case loginState is not incremented.
            val helper = authHelper ?: when {
                isProfessTalk() -> ARouterUtil.toLoginTalk(loginSource.toIntOrZero())
                else -> ARouterUtil.toLogin(context, loginSource.toIntOrZero())
            }.let { return }
            // Incremented before the request, so a startLogin call that arrives before a result
            // takes the else branch.
            loginState += 1
            // When the secret is already set, the token is requested at once with a 1500 ms
            // timeout. Otherwise the channel config is loaded first, and the request runs in its
            // callback on whatever helper exists at that time.
            if (sdkInfoSet) {
                helper.getLoginToken(context, 1500)
            } else {
                fetchChannelConfig {
                    authHelper?.getLoginToken(context, 1500)
                }
            }
        } else {
            // A call that arrives while a request is pending resets the counter instead of
            // requesting again, so the call after it starts a new request.
            loginState = 0
        }
    }

    /**
     * 请求渠道详情以获取 dypns_app_secret。
     */
    fun fetchChannelConfig(onSuccess: () -> Unit) {
        // The doOnNext block calls initAuthSdk when the response carries dypnsAppSecret and
        // then calls onSuccess either way, so the token request goes ahead even without a secret.
        // Errors go to the second lambda of subscribe, and onSuccess is not called.
        mergeAllRequests().asyncError<ChannelInfoBean>()
            .doOnNext { result ->
                result?.data?.configInfo?.dypnsAppSecret?.let { secret ->
                    initAuthSdk(secret)
                }
                onSuccess()
            }.subscribe({}, {
                loginState = 0
                it.toastException()
            })
    }

    /**
     * Parses the JSON leniently: an empty string gives null, and malformed JSON gives an empty
     * object, on which optBoolean and optString return false and an empty string.
     */
    private fun handleLoginPageClick(
        activity: Activity?,
        code: String?,
        context: Context,
        jsonObj: String
    ) {
        val jsonObject: JSONObject? =
            try {
                if (!TextUtils.isEmpty(jsonObj)) {
                    JSONObject(jsonObj)
                } else {
                    null
                }
            } catch (e: JSONException) {
                JSONObject()
            }
        LogUtils.logd("setUIClickListener $code $jsonObj")
        when (code) {
            "700000" -> {
                Log.e(ManageLoginAli.tag, "点击了授权页默认返回按钮")
                ManageLoginAli.loginState = 0
                eventPost(2000)
            }

            "700001" -> {
                Log.e(ManageLoginAli.tag, "点击了授权页默认切换其他登录方式")
            }

            "700002" -> {
                // Logs the one-tap click event only when the click JSON reports the checkbox as
                // checked; a null object or a missing key counts as unchecked.
                val isChecked = jsonObject?.optBoolean("isChecked")
                if (isChecked.toBooleanNonNull()) {
                    UpLogHelper.logEvent("page_login_ali", "登录页_一键登录")
                }
            }

            "700003" -> {
                // Keeps checkboxChecked in step with the checkbox on the page; a missing key reads
                // as false.
                ManageLoginAli.checkboxChecked = jsonObject?.optBoolean("isChecked").toBooleanNonNull()
                Log.e(ManageLoginAli.tag, "checkbox状态变为" + jsonObject!!.optBoolean("isChecked"))
            }

            "700004" -> {
                // The click event is logged for every agreement tap, but the web page opens with
                // request code 800 only when a URL is present.
                val str_url = jsonObject?.optString("url").getEmpty()
                UpLogHelper.logEvent("app_login_agreement_provide", "一键登录页_点击服务协议")
                if (str_url.isNotEmpty()) {
                    str_url.jumpUrlWeb(activity, requestCode = 800)
                }
                Log.e(
                    ManageLoginAli.tag,
                    "点击协议，name: " + jsonObject!!.optString("name") + ", url: " + jsonObject.optString("url")
                )
            }
        }
    }

    /**
     * Handles clicks the same way as handleLoginPageClick, except that agreement taps are logged
     * by which URL was tapped.
     */
    private fun handleTalkPageClick(
        activity: Activity?,
        code: String?,
        context: Context,
        jsonObj: String
    ) {
        val jsonObject: JSONObject? =
            try {
                if (!TextUtils.isEmpty(jsonObj)) {
                    JSONObject(jsonObj)
                } else {
                    null
                }
            } catch (e: JSONException) {
                JSONObject()
            }
        // The log line is prefixed with the tag, unlike the one in handleLoginPageClick.
        LogUtils.logd(ManageLoginAli.tag + " setUIClickListener $code $jsonObj")
        when (code) {
            "700000" -> {
                Log.e(ManageLoginAli.tag, "点击了授权页默认返回按钮")
                ManageLoginAli.loginState = 0
                eventPost(2000)
            }

            "700001" -> {
                Log.e(ManageLoginAli.tag, "点击了授权页默认切换其他登录方式")
            }

            "700002" -> {
                val isChecked = jsonObject?.optBoolean("isChecked")
                if (isChecked.toBooleanNonNull()) {
                    UpLogHelper.logEvent("page_login_ali", "登录页_一键登录")
                }
            }

            "700003" -> {
                ManageLoginAli.checkboxChecked = jsonObject?.optBoolean("isChecked").toBooleanNonNull()
                // Logs the stored flag rather than reading the JSON again.
                Log.e(ManageLoginAli.tag, "checkbox状态变为" + ManageLoginAli.checkboxChecked)
            }

            "700004" -> {
                val str_url = jsonObject?.optString("url").getEmpty()
                when {
                    // Checked in this order: a URL containing getUserAgreement() logs the usage
                    // event, one containing getPrivacyPolicy() logs the privacy event, and
                    // anything else, including an empty URL, logs the generic event.
                    str_url.contains(ApiH5.getUserAgreement()) -> {
                        UpLogHelper.logEvent("app_login_agreement_use", "一键登录页_点击使用协议")
                    }

                    str_url.contains(ApiH5.getPrivacyPolicy()) -> {
                        UpLogHelper.logEvent("app_login_agreement_privacy", "一键登录页_点击隐私政策")
                    }
                    else -> {
                        UpLogHelper.logEvent("app_login_agreement_provide", "一键登录页_点击服务协议")
                    }
                }
                // The web page opens with request code 800 only when the click carried a URL.
                if (str_url.isNotEmpty()) {
                    str_url.jumpUrlWeb(activity, requestCode = 800)
                }
                Log.e(ManageLoginAli.tag, "点击协议，name: " + jsonObject!!.optString("name") + ", url: " + str_url)
            }
        }
    }
}
