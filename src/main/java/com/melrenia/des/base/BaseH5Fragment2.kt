package com.melrenia.des.base

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.text.Html
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.melrenia.des.R
import com.melrenia.des.common.arouter.ARouterUtil
import com.melrenia.des.common.http.ApiH5
import com.melrenia.des.common.model.CallJsBean
import com.melrenia.des.common.model.H5ParamBean
import com.melrenia.des.common.model.JsCallBean
import com.melrenia.des.common.model.JsCallParamsBean
import com.melrenia.des.common.model.JsCallShareBean
import com.melrenia.des.common.model.JsPayStateBean
import com.melrenia.des.common.model.MsgSaveNumBean
import com.melrenia.des.common.model.UserInfoBean
import com.melrenia.des.common.model.WechatResp
import com.melrenia.des.common.web.BaseH5Presenter
import com.melrenia.des.common.web.H5View
import com.melrenia.des.utils.LogUtils
import com.melrenia.des.utils.MessageEvent
import com.melrenia.des.utils.dip
import com.melrenia.des.utils.fromJson
import com.melrenia.des.utils.getEmpty
import com.melrenia.des.utils.registerEvent
import com.melrenia.des.utils.saveImg
import com.melrenia.des.utils.toIntOrZero
import com.melrenia.des.utils.toJson
import com.melrenia.des.utils.unregisterEvent
import com.melrenia.des.widget.dialog.BasePopupWindow
import com.melrenia.des.widget.dialog.ToastDialog
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The app's H5 page fragment: its presenter, the page it shows (H5ParamBean "intent_param", or the
 * H5 host), the web engine (initAgentWeb), the page callbacks, the error view with its refresh
 * button, the file chooser, back handling, and the answers to the page's JS calls (callJs*) on the
 * "android" JS interface (BaseJavaScriptinterface).
 */
abstract class BaseH5Fragment2<P : BaseH5Presenter<*>> : Fragment(), H5View {

    private var presenter: P? = null
    private var webHolder: WebHolder? = null
    private var jsInterface: BaseJavaScriptinterface? = null
    private var rootView: FrameLayout? = null
    private var webContainer: FrameLayout? = null
    private var progressView: ProgressBar? = null
    private var errorView: View? = null
    private var menuView: ImageView? = null
    private var customView: View? = null
    private var customViewHidden: (() -> Unit)? = null
    private var fileCallback: ValueCallback<Uri>? = null
    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    private var loadFailed = false
    private var currentUrl: String? = null

    /** The page's state answers (enable false: the page keeps the back key). */
    private var callJsBean: CallJsBean? = null

    /** The page's calls waiting for WeChat's answer: login, bind, subscribe message, share (its link and the chosen share). */
    private var wechatLoginCall: JsCallBean? = null
    private var wechatBindCall: JsCallBean? = null
    private var subscribeCall: JsCallBean? = null
    private var subscribeParams: JsCallParamsBean? = null
    private var shareCall: JsCallBean? = null
    private var shareBean: JsCallShareBean? = null
    private var shareType: String? = null

    /** Told of the page's progress (520) and of the web view being ready (50). */
    var mCallback: ((Int, JsCallParamsBean?) -> Boolean)? = InterceptNoneCheck

    abstract fun createPresenter(): P

    abstract fun createJsInterface(): BaseJavaScriptinterface

    /** Builds the web engine for the page in getWebContainer(). */
    abstract fun initAgentWeb(realUri: String, mActivity: FragmentActivity?): WebHolder

    fun presenter(): P? = presenter

    fun hostActivity(): FragmentActivity? = activity

    fun getH5Param(): H5ParamBean? = arguments?.getSerializable("intent_param") as? H5ParamBean

    fun getWebContainer(): ViewGroup? = webContainer

    fun getPageTag(): String = javaClass.simpleName

    fun getJsInterface(): BaseJavaScriptinterface =
        jsInterface ?: createJsInterface().also { jsInterface = it }

    /** Where the page was opened from, when the opener said. */
    fun getFromUrl(): String? = getH5Param()?.from?.takeIf { it.isNotEmpty() }

    open fun isKeepHistory(): Boolean = true

    fun callJsBean(): CallJsBean? = callJsBean

    fun setJsInterceptListener(listener: (Int, JsCallParamsBean?) -> Boolean) {
        mCallback = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val root = FrameLayout(context)
        webContainer = FrameLayout(context).also { root.addView(it, FrameLayout.LayoutParams(-1, -1)) }
        progressView = ProgressBar(context).also {
            root.addView(it, FrameLayout.LayoutParams(-2, -2, Gravity.CENTER))
        }
        errorView = inflater.inflate(R.layout.state_error_h5, root, false).also { view ->
            view.visibility = View.GONE
            view.findViewById<TextView>(R.id.tv_error)?.setText(R.string.error)
            view.findViewById<View>(R.id.tv_error_service)?.visibility = View.GONE
            view.findViewById<TextView>(R.id.tv_error_refresh)?.setOnClickListener { refreshPage(true) }
            root.addView(view, FrameLayout.LayoutParams(-1, -1))
        }
        menuView = ImageView(context).also {
            it.visibility = View.GONE
            val size = context.dip(44)
            root.addView(it, FrameLayout.LayoutParams(size, size, Gravity.TOP or Gravity.END))
        }
        rootView = root
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter = createPresenter()
        registerEvent(this)
        val url = getH5Param()?.url?.takeIf { it.isNotEmpty() } ?: ApiH5.getH5Host()
        webHolder = initAgentWeb(url, activity)
        loadUrl(url)
    }

    fun loadUrl(url: String) {
        currentUrl = url
        showProgress(true)
        onLoadUrl(url)
        webHolder?.loadUrl(url)
    }

    open fun onLoadUrl(url: String?) {}

    /** Reloads the page (reload), or loads the page's first url again. */
    fun refreshPage(reload: Boolean) {
        errorView?.visibility = View.GONE
        showProgress(true)
        if (reload) webHolder?.reload() else currentUrl?.let { webHolder?.loadUrl(it) }
    }

    fun showProgress(show: Boolean) {
        progressView?.visibility = if (show) View.VISIBLE else View.GONE
    }

    /** The page started: the host's loading dialog goes; the progress stays until the page shows. */
    fun refreshLoadingState() {
        (activity as? mvp.MvpView)?.hideLoading()
    }

    fun setLoadFailed(failed: Boolean) {
        loadFailed = failed
    }

    open fun onWebPageStarted(url: String?) {
        LogUtils.logd("${getPageTag()} onPageStarted $url")
    }

    open fun onWebPageFinished(url: String?) {
        showProgress(false)
        if (!loadFailed) errorView?.visibility = View.GONE
    }

    /** The page failed to load (X5 engine): the error view with its refresh button. */
    fun showErrorPage(failingUrl: String?) {
        LogUtils.logd("${getPageTag()} showErrorPage $failingUrl")
        loadFailed = true
        showProgress(false)
        errorView?.visibility = View.VISIBLE
        errorView?.bringToFront()
    }

    /** Whether the error view is showing. */
    fun isErrorShowing(): Boolean = errorView?.visibility == View.VISIBLE

    /** A tab of the main screen for this url, or -1 when the url is no tab. */
    open fun toMainIndex(url: String?): Int = -1

    /**
     * A link the page opens: a main-screen tab switches the tab; other schemes than http(s) go to
     * the app that handles them; the rest load in the page.
     */
    fun handleUrlLoading(url: String?): Boolean {
        if (url.isNullOrEmpty()) return false
        if (toMainIndex(url) >= 0) return true
        if (!url.startsWith("http")) {
            try {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            } catch (e: Exception) {
                LogUtils.loge(e, "open $url")
            }
            return true
        }
        onLoadUrl(url)
        return false
    }

    fun showCustomView(view: View?, onHidden: () -> Unit) {
        val decor = activity?.window?.decorView as? ViewGroup ?: return
        if (view == null) return
        hideCustomView()
        customView = view
        customViewHidden = onHidden
        decor.addView(view, FrameLayout.LayoutParams(-1, -1))
    }

    fun hideCustomView() {
        val view = customView ?: return
        (view.parent as? ViewGroup)?.removeView(view)
        customView = null
        customViewHidden?.invoke()
        customViewHidden = null
    }

    fun setFilePathCallback(callback: ValueCallback<Array<Uri>>?) {
        filePathCallback = callback
    }

    /** The page's older file input: one file of acceptType (images when none) to the callback. */
    fun handleFileChooser(valueCallback: ValueCallback<Uri>?, acceptType: String?, capture: String?) {
        fileCallback = valueCallback
        val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = acceptType?.takeIf { it.isNotEmpty() } ?: "image/*"
        }
        activity?.startActivityForResult(Intent.createChooser(intent, "选择相册"), fileChooserRequestCode())
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != fileChooserRequestCode()) return
        val uri = if (resultCode == Activity.RESULT_OK) data?.data else null
        filePathCallback?.onReceiveValue(uri?.let { arrayOf(it) })
        fileCallback?.onReceiveValue(uri)
        filePathCallback = null
        fileCallback = null
    }

    /** Back: a step back in the page's history; false when there is none. */
    fun interceptBack(): Boolean {
        if (customView != null) {
            hideCustomView()
            return true
        }
        return webHolder?.back() == true
    }

    open fun onWindowFocusChanged(hasFocus: Boolean) {}

    open fun onDispatchTouchEvent(ev: MotionEvent) {}

    fun hidePage() {
        webContainer?.visibility = View.GONE
    }

    fun toast(msg: String) {
        ToastDialog.show(msg)
    }

    /** The page's menu button: the icon at the top, onClick on a tap. */
    fun showMenuIcon(resId: Int, onClick: () -> Unit) {
        menuView?.apply {
            setImageResource(resId)
            visibility = View.VISIBLE
            setOnClickListener { onClick() }
        }
    }

    /**
     * Answers the page's JS call: its callback gets callJsBean as JSON (merchant calls get it as a
     * JSON string). Calls without a callback get no answer.
     */
    fun callJs(jsCallBean: JsCallBean?, callJsBean: CallJsBean?, isMerchant: Boolean = false) {
        val callback = jsCallBean?.callback?.takeIf { it.isNotEmpty() } ?: return
        val json = (callJsBean ?: CallJsBean()).toJson()
        val arg = if (isMerchant) "'" + json.replace("\\", "\\\\").replace("'", "\\'") + "'" else json
        val script = "javascript:$callback($arg)"
        activity?.runOnUiThread { webHolder?.loadUrl(script) }
    }

    /** Answers the call with a yes/no result in enable. */
    fun callJsResult(jsCallBean: JsCallBean?, callJsBean: CallJsBean?, result: Boolean) {
        callJs(jsCallBean, (callJsBean ?: CallJsBean()).apply { enable = result })
    }

    /** Answers the call with the unread messages of all conversations. */
    fun callJsMsgCount(jsCallBean: JsCallBean?, callJsBean: CallJsBean?, isMerchant: Boolean, list: List<MsgSaveNumBean>?) {
        callJs(jsCallBean, (callJsBean ?: CallJsBean()).apply { count = list?.sumOf { it.num } ?: 0 }, isMerchant)
    }

    fun payMsgWhat(): Int = PAY_MSG_WHAT

    private val handler by lazy {
        Handler(Looper.getMainLooper()) { msg: Message ->
            if (msg.what == PAY_MSG_WHAT) {
                val state = msg.obj as? JsPayStateBean
                // Alipay's "9000" is a paid order; every other status is not.
                callJs(state?.jsCallBean, CallJsBean().apply { enable = state?.map?.get("resultStatus") == "9000" }, true)
                true
            } else {
                false
            }
        }
    }

    fun mainHandler(): Handler? = handler

    /**
     * The page's WeChat login brought a user: with a mobile or e-mail the MQTT connection starts,
     * and the page's login call is answered.
     */
    override fun onUserInfoChanged(it: UserInfoBean) {
        H5EventPostUserInfoAction(it)
        wechatLoginCall?.let { call -> wechatLoginCall = null; callJsResult(call, null, true) }
    }

    /** Lets the user share the page's link (wwyyWechatShare) to a WeChat chat or Moments; WeChat answers as event 160. */
    fun shareToWechat() {
        val bean = shareBean ?: return
        ARouterUtil.getLoginByALiProvider()?.shareWechatDialog(bean, activity, null) { shareType = it.toString() }
    }

    /** WeChat's answer to the page's login or bind (event 3, by the state asked with); a refusal answers false. */
    private fun onWechatAuth(resp: WechatResp?) {
        val state = resp?.state.toIntOrZero()
        if (resp == null) {
            listOfNotNull(wechatLoginCall, wechatBindCall).forEach { callJsResult(it, null, false) }
            wechatLoginCall = null
            wechatBindCall = null
        } else if (state == WECHAT_STATE_LOGIN && wechatLoginCall != null) {
            presenter?.loginByWechat(resp.code)
        } else if (state == WECHAT_STATE_BIND && wechatBindCall != null) {
            val call = wechatBindCall
            wechatBindCall = null
            presenter?.bindWechat(resp.code) { callJsResult(call, null, true) }
        }
    }

    override fun showToast(msg: String) {
        ToastDialog.show(msg)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onMessageEvent(eventCenter: MessageEvent) {
        // A WeChat payment's result (event 6): answers the page's pay call, which the payment carried as extData.
        if (eventCenter.what == 6) {
            val state = eventCenter.msg as? JsPayStateBean ?: return
            callJs(state.exData.fromJson(JsCallBean::class.java), CallJsBean().apply { enable = state.success }, true)
        }
        when (eventCenter.what) {
            3 -> onWechatAuth(eventCenter.msg as? WechatResp)
            // The subscribe message's answer: the server sends it to the user's WeChat.
            16 -> subscribeCall?.let { call ->
                subscribeCall = null
                val resp = eventCenter.msg as? WechatResp
                if (resp == null) callJsResult(call, null, false)
                else presenter?.sendSubscribe(subscribeParams?.url, resp) { callJsResult(call, null, true) }
            }
            160 -> shareCall?.let { call ->
                shareCall = null
                callJs(call, CallJsBean().apply { shareType = this@BaseH5Fragment2.shareType; enable = eventCenter.msg != null })
            }
        }
    }

    override fun onResume() {
        super.onResume()
        webHolder?.onResume()
    }

    override fun onPause() {
        super.onPause()
        webHolder?.onPause()
    }

    override fun onDestroyView() {
        unregisterEvent(this)
        webHolder?.release(0)
        webHolder = null
        super.onDestroyView()
    }

    private fun callRef(str: String) = Ref.ObjectRef<JsCallBean>().apply { element = str.fromJson(JsCallBean::class.java) }

    private fun paramsRef(call: Ref.ObjectRef<JsCallBean>) =
        Ref.ObjectRef<JsCallParamsBean>().apply { element = call.element?.params.fromJson(JsCallParamsBean::class.java) }

    /** The page's user: reloaded from the server, then handed to action (which may start MQTT), and the page answered. */
    private fun postUserInfo(str: String, action: (UserInfoBean?) -> Unit) {
        val callBean = str.fromJson(JsCallBean::class.java)
        activity?.runOnUiThread {
            presenter?.userinfo { action(it); callJsResult(callBean, null, it != null) }
        }
    }

    /** The "android" JS interface of the page, with the calls every page has; subclasses add theirs. */
    open inner class BaseJavaScriptinterface {

        /** The page's user is known (a login): the user is reloaded; with a mobile or e-mail MQTT starts. */
        @JavascriptInterface
        fun wwyyUserInfo(str: String) {
            LogUtils.logd("wwyyUserInfo--$str")
            postUserInfo(str, H5EventPostUserInfoAction)
        }

        /** The page asks the app to reload its user and to connect MQTT again. */
        @JavascriptInterface
        fun wwyyRefreshUserInfo(str: String) {
            LogUtils.logd("wwyyRefreshUserInfo--$str")
            postUserInfo(str, H5EventPostRefreshAction)
        }

        /** WeChat login: WeChat asks the user; its code logs the user in (BaseH5Presenter.loginByWechat). */
        @JavascriptInterface
        fun wwyyWechatLogin(str: String) {
            LogUtils.logd("wwyyWechatLogin--$str")
            wechatLoginCall = str.fromJson(JsCallBean::class.java)
            ARouterUtil.getLoginByALiProvider()?.toWechatLoginByAuth(WECHAT_STATE_LOGIN)
        }

        /** WeChat bind: WeChat asks the user; its code binds that WeChat to the logged-in user. */
        @JavascriptInterface
        fun wwyyBindWechat(str: String) {
            LogUtils.logd("wwyyBindWechat--$str")
            wechatBindCall = str.fromJson(JsCallBean::class.java)
            ARouterUtil.getLoginByALiProvider()?.toWechatLoginByAuth(WECHAT_STATE_BIND)
        }

        /** Subscribe message: WeChat asks the user to accept the template (scene, templateId); the server then sends it. */
        @JavascriptInterface
        fun wwyySubscribeWechat(str: String) {
            LogUtils.logd("wwyySubscribeWechat--$str")
            val callBean = callRef(str)
            subscribeParams = paramsRef(callBean).element
            subscribeCall = callBean.element
            ARouterUtil.getLoginByALiProvider()?.toWechatSubscribeByAuth(subscribeParams?.scene, subscribeParams?.templateId)
        }

        /** Shares the picture (url or base64 data) to a WeChat chat or Moments (type). */
        @JavascriptInterface
        fun wwyySharePicture(str: String) {
            val callBean = callRef(str)
            val share = Ref.ObjectRef<JsCallShareBean>().apply { element = callBean.element?.params.fromJson(JsCallShareBean::class.java) }
            val action = SharePictureAction(share, this@BaseH5Fragment2, callBean)
            Thread { action() }.start()
        }

        /** WeChat share: the page's link, to the chat or Moments the user picks; answered when WeChat answers. */
        @JavascriptInterface
        fun wwyyWechatShare(str: String) {
            LogUtils.logd("wwyyWechatShare--$str")
            shareCall = str.fromJson(JsCallBean::class.java)
            shareBean = shareCall?.params.fromJson(JsCallShareBean::class.java)
            shareType = null
            val action = WechatShareAction(this@BaseH5Fragment2)
            activity?.runOnUiThread { action() }
        }

        /** Shows a popup with the title, the text (HTML when supportHtml) and the pictures. */
        @JavascriptInterface
        fun wwyyShowText(str: String) {
            LogUtils.logd("wwyyShowText--$str")
            val params = Ref.ObjectRef<JsCallParamsBean?>().apply { element = paramsRef(callRef(str)).element }
            ShowTextAction(this@BaseH5Fragment2, params)(Html.fromHtml(params.element?.text.getEmpty(), Html.FROM_HTML_MODE_LEGACY))
        }

        /** Saves the picture at url into the album. */
        @JavascriptInterface
        fun wwyySavePicture(str: String) {
            LogUtils.logd("wwyySavePicture--$str")
            val callBean = callRef(str)
            val url = paramsRef(callBean).element?.url
            val host = activity
            if (url.isNullOrEmpty() || host == null) return callJsResult(callBean.element, null, false)
            saveImg(url, host, SavePictureAction(this@BaseH5Fragment2, callBean))
        }

        /** Adds the event (title, description, startTime, endTime) to the phone's calendar. */
        @JavascriptInterface
        fun wwyyAddPhoneCalendar(str: String) {
            LogUtils.logd("wwyyAddPhoneCalendar--$str")
            val callBean = callRef(str)
            val action = AddPhoneCalendarAction(this@BaseH5Fragment2, paramsRef(callBean), callBean)
            activity?.let { host -> host.runOnUiThread { action(BasePopupWindow(host)) } }
        }

        /** Calendar reminder: the event with an alert remindTime minutes before it. */
        @JavascriptInterface
        fun wwyySetCalendarRemind(str: String) {
            LogUtils.logd("wwyySetCalendarRemind--$str")
            val callBean = callRef(str)
            val action = CalendarRemindPermissionHandler(this@BaseH5Fragment2, paramsRef(callBean), callBean)
            activity?.runOnUiThread { action(null) }
        }
    }

    companion object {
        private const val PAY_MSG_WHAT = 1808

        /** The states the page's WeChat login and bind ask with; WeChat hands them back with its answer (event 3). */
        const val WECHAT_STATE_LOGIN = 4
        const val WECHAT_STATE_BIND = 5
        private const val FILE_CHOOSER_REQUEST_CODE = 1809

        fun fileChooserRequestCode(): Int = FILE_CHOOSER_REQUEST_CODE
    }
}
