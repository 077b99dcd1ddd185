/*
 * Picks an engine for an H5 page, either a pooled X5 web view or a native AgentWeb instance, and
 * connects that engine's settings, cookies and callbacks to the fragment. initAgentWeb reads the
 * stored engine preference and the H5 parameter source. It then either takes an X5Web holder from
 * WebPools and configures it through initWeb before adding it to the web container, or asks the
 * subclass's createAgentWeb2 to build a native instance from the lazily created client and
 * mWebChromeClient. Both engines send progress, custom-view, file-chooser, page start/finish and
 * URL-override events to the same fragment methods. A chosen file returns later through the
 * callback stored by setFilePathCallback and matched by fileChooserRequestCode.
 */
package com.melrenia.des.base

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.content.Intent
import android.content.MutableContextWrapper
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.just.agentweb.AgentWeb
import com.just.agentweb.AgentWebConfig
import com.just.agentweb.AgentWebUtils
import com.just.agentweb.WebChromeClient
import com.just.agentweb.WebViewClient
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.export.external.interfaces.WebResourceError
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.export.external.interfaces.WebResourceResponse
import com.tencent.smtt.sdk.QbSdk
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.melrenia.des.activity.BaseApplication
import com.melrenia.des.common.Constants
import com.melrenia.des.common.http.ApiH5
import com.melrenia.des.common.uplog.UpLogHelper
import com.melrenia.des.common.web.BaseH5Presenter
import com.melrenia.des.common.web.H5WebSettings
import com.melrenia.des.utils.LogUtils
import com.melrenia.des.utils.dip
import com.melrenia.des.utils.getSpf
import com.melrenia.des.utils.isMainProgress
import com.melrenia.des.utils.toBooleanNonNull
import com.melrenia.des.webview.LocalResourceLoader
import com.melrenia.des.webview.WebRequestMapper
import com.melrenia.des.webview.asXResponse
import com.melrenia.des.widget.views.WebPools
import com.melrenia.des.R.drawable as DrawableIds
import java.io.File

/**
 * AgentWebFragment 类用于管理和操作基于 AgentWeb 框架的 WebView 功能。
 * 该类扩展了 BaseH5Fragment2，并实现了一些常见的 H5 功能。
 *
 * @param T P 类型，代表关联的 Presenter 类型
 *
 * 功能包括：
 * - 初始化 AgentWeb 组件
 * - 设置 WebView 的客户端和 WebChromeClient
 * - 处理文件选择和自定义视图
 * - 处理 Cookies 和 Web 设置
 * - 管理缓存策略
 */
abstract class AgentWebFragment<T : BaseH5Presenter<*>> : BaseH5Fragment2<T>() {
    /**
     * 一个抽象函数，用于创建一个 AgentWeb 实例的工厂方法。
     * @param view Web 视图的容器，通常是一个简单的 ViewGroup，用于放置 Web 视图。
     * @param settiings Web 视图的设置，包含多种 Web 视图的配置选项。
     * @param client Web 视图客户端，处理页面加载、进度等事件。
     * @param mWebChromeClient Web 视图的 Chrome 客户端，处理页面与浏览器更交互的事件。
     * @return 创建并配置好的 AgentWeb 实例。
     *
     * 该函数提供了一种灵活的方式来定制和初始化 AgentWeb 实例，以适应不同的业务需求。
     */
    abstract fun createAgentWeb2(
        view: ViewGroup?,
        settiings: H5WebSettings,
        client: WebViewClient,
        mWebChromeClient: WebChromeClient
    ): AgentWeb?

    /**
     * 这是一个懒加载的 WebChromeClient 实例。
     * 用于处理 WebView 的各种事件和功能。
     */
    val mWebChromeClient: WebChromeClient by lazy {
        // Chrome client for the native engine. In this file it is passed only to createAgentWeb2;
        // X5 views get their own chrome client in initWeb.
        object : WebChromeClient() {
            // 当进度改变时被调用
            override fun onProgressChanged(view: android.webkit.WebView?, newProgress: Int) {
                // 当加载进度超过 50 时，进行某些操作
                if (newProgress > 50) {
                    // Only progress above 50 hides the indicator, so 51 hides it and 50 does not.
                    // Every update, whatever its value, still invokes mCallback with code 520 and
                    // then reaches super.
                    this@AgentWebFragment.showProgress(false)
                }
                // 调用回调函数
                mCallback?.let { callback ->
                    callback.invoke(520, null)
                }
                // 调用父类的方法
                super.onProgressChanged(view, newProgress)
            }

            // 当自定义视图显示的时候被调用
            override fun onShowCustomView(view: View?, requestedOrientation: Int, callback: CustomViewCallback?) {
                // 方便其他fragment能获取其他回调来处理自定义视图的显示
                this@AgentWebFragment.showCustomView(view) {
                    // 要调用的回调函数
                    callback?.onCustomViewHidden()
                }
            }

            // 当自定义视图显示的时候被调用
            override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
                // 方便其他fragment能获取其他回调来处理自定义视图的显示
                this@AgentWebFragment.showCustomView(view) {
                    // 要调用的回调函数
                    callback?.onCustomViewHidden()
                }
            }

            // 当隐藏自定义视图的时候被调用
            override fun onHideCustomView() {
                // Both custom-view overloads give showCustomView a closure that calls the engine's
                // onCustomViewHidden, so the fragment decides when the engine learns the view is
                // gone.
                this@AgentWebFragment.hideCustomView()
            }

            // 当打开文件选择器的时候被调用
            override fun openFileChooser(valueCallback: android.webkit.ValueCallback<Uri>?) {
                // All legacy single-file chooser overloads lead to handleFileChooser; an accept
                // type or capture value the overload lacks is passed as null.
                this@AgentWebFragment.handleFileChooser(valueCallback, null, null)
            }

            // 打开文件选择器的另一种方式
            override fun openFileChooser(valueCallback: android.webkit.ValueCallback<*>?, acceptType: String?) {
                // The unchecked cast narrows the wildcard callback to a Uri callback so it fits
                // handleFileChooser's signature.
                this@AgentWebFragment.handleFileChooser(
                    valueCallback as android.webkit.ValueCallback<Uri>, acceptType, null
                )
            }

            // 打开文件选择器的另一种方式
            override fun openFileChooser(
                uploadFile: android.webkit.ValueCallback<Uri>?, acceptType: String?, capture: String?
            ) {
                this@AgentWebFragment.handleFileChooser(uploadFile, acceptType, capture)
            }

            // 处理文件选择
            @TargetApi(21)
            override fun onShowFileChooser(
                webView: android.webkit.WebView?,
                filePathCallback: android.webkit.ValueCallback<Array<Uri>>?,
                fileChooserParams: FileChooserParams?
            ): Boolean {
                // The multi-file callback is stored before the picker opens, so the activity
                // result for fileChooserRequestCode can be delivered to it later.
                this@AgentWebFragment.setFilePathCallback(filePathCallback)
                val type = if (fileChooserParams?.acceptTypes?.isNotEmpty() == true) {
                    fileChooserParams?.acceptTypes?.get(0).toString()
                } else {
                    "image/*"
                }
                // 调用系统所有可用与相册相关的应用
                val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
                    // 只包含可以被打开的文件
                    addCategory(Intent.CATEGORY_OPENABLE)
                    // 返回数据
                    putExtra("return-data", true)
                    this.type = type
                    // setDataAndType sets both the data URI and the MIME type, pointing the picker
                    // at the external images collection with the chosen type.
                    setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, type)
                }
                // 获取相关Activity并启动
                this@AgentWebFragment.activity?.let { activity ->
                    val createChooser = Intent.createChooser(intent, "选择相册")
                    // The chooser starts from the activity, not the fragment, so the result comes
                    // back through the activity with this request code. If the fragment has no
                    // activity, no picker opens.
                    activity.startActivityForResult(createChooser, BaseH5Fragment2.fileChooserRequestCode())
                }
                // True tells the engine the chooser request is handled here; it is returned even
                // when no picker opened.
                return true
            }
        }
    }

    private var autoCacheEnabled = true

    /**
     * 懒加载属性，用于获取客户端的 WebViewClient 实例。
     * 该实例会在第一次访问时被创建和初始化。
     */
    val client: WebViewClient by lazy { ClientWebViewClient(this) }


    /**
     * 初始化 AgentWeb 所需的资源和配置。
     *
     * @param realUri 需要加载的实际 URI。
     * @param mActivity FragmentActivity 实例，用于获取上下文。
     * @return 返回初始化后的 WebHolder 对象。
     */
    override fun initAgentWeb(
        realUri: String,
        mActivity: FragmentActivity?,
    ): WebHolder {
        // Engine choice: the stored preference spf_webview_type selects X5 when it is true or
        // absent. An H5 param source of 800 then forces the native engine, so preference true with
        // source 800 gives native.
        var useX5Web = true
        if (getSpf().getBoolean("spf_webview_type", true)) {
            useX5Web = true
        } else {
            useX5Web = false
        }
        getH5Param()?.let {
            if (it.source == 800) {
                // source 为 800 时使用原生内核
                useX5Web = false
            }
        }

        val webHolder: WebHolder
        if (useX5Web) {
            // Without an activity, the pooled view is acquired with the application context.
            webHolder = if (mActivity == null) {
                WebPools.acquireWebViewInternal(BaseApplication.Companion.getContext())
            } else {
                WebPools.acquireWebViewInternal(mActivity)
            }
            // Only an X5Web holder is configured here. Any other holder the pool returns is handed
            // back as is, without settings, clients or being added to the container.
            if (webHolder is X5Web) {
                val mX5Web: X5Web = webHolder
                val mX5WebView = mX5Web.getWebView()
                mX5Web.setFragment(this)
                // initWeb installs settings, the JS interface and both clients before the view is
                // added to the container and before initX5 runs.
                initWeb(mX5Web)
                getWebContainer()?.addView(mX5WebView)
                setupX5Cookies(realUri, mX5WebView)
                webHolder.initX5()

                // The X5 extension is present only under the X5 core; the error handlers below
                // treat a null extension as the system kernel. Scrollbar styling is therefore
                // skipped when X5 fell back.
                if (mX5WebView?.getX5WebViewExtension() != null) {
                    mX5WebView?.getX5WebViewExtension()?.setVerticalScrollBarEnabled(true)
                    mX5WebView?.getX5WebViewExtension()?.setHorizontalScrollBarEnabled(false)
                    val ddrawable = (ContextCompat.getDrawable(
                        BaseApplication.Companion.getContext(),
                        DrawableIds.shape_scroll_webview
                    ))
                    // A 4 dp vertical bar with a custom thumb drawable and no track drawable; the
                    // horizontal bar is turned off above.
                    mX5WebView?.getX5WebViewExtension()?.setScrollBarSize(BaseApplication.Companion.getContext().dip(4))
                    mX5WebView?.getX5WebViewExtension()?.setVerticalTrackDrawable(null)
                    mX5WebView?.getX5WebViewExtension()?.setVerticalScrollBarDrawable(ddrawable)
                }

                val coreInfo = "${mX5WebView?.getIsX5Core()} X5内核: ${QbSdk.getTbsVersion(mActivity)}"
                LogUtils.logd("AgentWebFragment initAgentWeb isHardwareAccelerated=${mX5WebView.isHardwareAccelerated()} $coreInfo 用了腾讯X5内核:${mX5WebView.getX5WebViewExtension()} $mActivity")
            }
        } else {
            // Native path: the subclass builds AgentWeb from a fresh H5WebSettings and the shared
            // client and chrome client. The result, which may be null, is wrapped in
            // NativeWebHolder.
            val webSettings: H5WebSettings = H5WebSettings()
            val mAgentWeb =  createAgentWeb2(
                getWebContainer(),
                webSettings,
                client,
                mWebChromeClient
            )
            val nativeWebHolder = NativeWebHolder(mAgentWeb)
            webHolder = nativeWebHolder
            nativeWebHolder.attachFragment(this)
            // Cookie policy is applied after the holder is attached; third-party cookies depend on
            // getFromUrl there.
            setupCookies(realUri, mAgentWeb)
            LogUtils.logd("AgentWebFragment initAgentWeb  用了原生内核")
        }
        return webHolder
    }

    /**
     * 配置 WebView 设置。
     *
     * @param x5WebView 要配置的 WebView 对象。
     */
    @SuppressLint("SetJavaScriptEnabled")
    fun configureWebSettings(x5WebView: WebView) {
        // Called from initWeb before any client is set. It applies every X5 setting in one pass on
        // the given view.
        val webSetting = x5WebView.settings
        // A download reaches DownloadHandler only when the view's context is a
        // MutableContextWrapper whose base context is an Activity. Otherwise the event is only
        // logged.
        x5WebView.setDownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->
            LogUtils.logd("${getPageTag()} setDownloadListener s=$url  s2=$userAgent s3=$contentDisposition s4=$mimetype l=$contentLength")
            if(x5WebView.context is MutableContextWrapper){
                val contextWrapper = x5WebView.context as MutableContextWrapper
                val context = contextWrapper.baseContext
                if(context is Activity){
                    val downloadHandler = DownloadHandler.instance(context)
                    downloadHandler.onDownloadStart(
                        url, userAgent, contentDisposition, mimetype, contentLength
                    )
                }
            }
        }
        //支持javascript
        webSetting.javaScriptEnabled = true
        // 设置可以支持缩放
        webSetting.setSupportZoom(true)
        // 设置出现缩放工具
        webSetting.builtInZoomControls = true
        webSetting.displayZoomControls = false
        // 不保存密码
        webSetting.savePassword = false
        // Cache mode is decided once, when settings are applied. With a network it follows
        // cache-control; offline, any cached copy is used even if expired.
        if (AgentWebUtils.checkNetwork(BaseApplication.Companion.getContext())) { // 根据有无网络
            webSetting.cacheMode = WebSettings.LOAD_DEFAULT
        } else {
            //缓存模式如下：
            //LOAD_CACHE_ONLY: 不使用网络，只读取本地缓存数据
            //LOAD_DEFAULT: （默认）根据cache-control决定是否从网络上取数据。
            //LOAD_NO_CACHE: 不使用缓存，只从网络获取数据.
            //LOAD_CACHE_ELSE_NETWORK，只要本地有，无论是否过期，或者no-cache，都使用缓存中的数据。
            webSetting.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
        }
        // 混合内容模式
        webSetting.setMixedContentMode(1)
        //是否允许webView调试
        WebView.setWebContentsDebuggingEnabled(ApiH5.isDebug())
        webSetting.setTextZoom(100)
        webSetting.databaseEnabled = true
        webSetting.setAppCacheEnabled(true)
        webSetting.loadsImagesAutomatically = true //自动加载图片

        webSetting.setSupportMultipleWindows(false)

        // Indicates whether the WebView blocks all images.
        // If true, the WebView will block all requests to load all image resources.
        // When false (default), the WebView will load all image resources.
        webSetting.blockNetworkImage = false

        // The view may load file content itself, but scripts on file URLs cannot read other files
        // or other origins.
        webSetting.allowFileAccess = true

        webSetting.setAllowFileAccessFromFileURLs(false)

        webSetting.setAllowUniversalAccessFromFileURLs(false)
        //支持JS打开新窗口
        webSetting.javaScriptCanOpenWindowsAutomatically = true
        // This SINGLE_COLUMN value is overwritten by NORMAL near the end of the method; the later
        // assignment is the one in effect.
        webSetting.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN

        // With both flags off, the page is laid out at the view's width rather than zoomed out to
        // a wide viewport.
        webSetting.loadWithOverviewMode = false
        webSetting.useWideViewPort = false

        webSetting.domStorageEnabled = true
        webSetting.setNeedInitialFocus(true)
        // 默认文本编码
        webSetting.defaultTextEncodingName = "utf-8"

        // 默认字体大小
        webSetting.defaultFontSize = 16

        /*
         * WebView内置的字体的最小尺寸
         */
        webSetting.minimumFontSize = 8

        webSetting.setGeolocationEnabled(true)
        // The main process uses AgentWeb's cache path, and any other process uses a remoteweb
        // folder under the app cache dir. Each process thus keeps geolocation, database and
        // app-cache files in its own directory.
        val cachePath =
            if (isMainProgress(BaseApplication.Companion.getContext())) {
                AgentWebConfig.getCachePath(BaseApplication.Companion.getContext())
            } else {
                BaseApplication.Companion.getContext().getCacheDir().getAbsolutePath() + File.separator + "remoteweb"
            }

        webSetting.setGeolocationDatabasePath(cachePath)
        webSetting.setDatabasePath(cachePath)
        // Long.MAX_VALUE places no size cap on the app cache.
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE)
        webSetting.setAppCachePath(cachePath)
        // The app prefix is placed in front of whatever agent string the engine reports at this
        // moment.
        webSetting.userAgentString = Constants.getUserAgentPrefix() + webSetting.userAgentString
        LogUtils.logd("TalkApplication ${webSetting.userAgentString}")
        webSetting.layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL

        // 渲染优先级设为高
        webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH)
        // Video parameters go through invokeMiscMethod only when the X5 extension exists; under
        // the system kernel this step is skipped.
        if (x5WebView.x5WebViewExtension != null) {
            // X5 内核的视频播放参数
            val bundle = Bundle()
            bundle.putBoolean("standardFullScreen", false)
            bundle.putBoolean("supportLiteWnd", false)
            bundle.putInt("DefaultVideoScreen", 1)
            LogUtils.logd("TalkApplication setVideoParams   ")
            x5WebView.x5WebViewExtension?.invokeMiscMethod("setVideoParams", bundle)
        }
    }

    /**
     * 初始化 WebView 并配置相关设置。
     * @param agentweb 包含 WebView 的持有者
     */
    fun initWeb(agentweb: WebHolder) {
        // The holder must be an X5Web; any other holder type fails at this cast before anything is
        // configured.
        val x5WebView = (agentweb as X5Web).getWebView()
        // 配置 WebView 设置
        configureWebSettings(x5WebView)


        // JS 交互接口
        x5WebView?.addJavascriptInterface(getJsInterface(), "android")

        x5WebView.webChromeClient = object : com.tencent.smtt.sdk.WebChromeClient() {
            // 当显示自定义视图时被调用
            override fun onShowCustomView(view: View?, p1: IX5WebChromeClient.CustomViewCallback?) {
                // Unlike the overload below, this one calls super before handing the view to
                // showCustomView.
                super.onShowCustomView(view, p1)
                // 方便其他fragment能获取其他回调来处理自定义视图的显示
                this@AgentWebFragment.showCustomView(view) {
                    p1?.onCustomViewHidden()
                }
            }

            // 当显示自定义视图时被调用
            override fun onShowCustomView(view: View?, p1: Int, p2: IX5WebChromeClient.CustomViewCallback?) {
                // 方便其他fragment能获取其他回调来处理自定义视图的显示
                this@AgentWebFragment.showCustomView(view) {
                    p2?.onCustomViewHidden()
                }
            }

            // 当隐藏自定义视图时被调用
            override fun onHideCustomView() {
                this@AgentWebFragment.hideCustomView()
            }

            // 处理文件选择
            override fun onShowFileChooser(
                p0: WebView?, p1: ValueCallback<Array<Uri>>?, p2: FileChooserParams?
            ): Boolean {
                // 弹出相册
                this@AgentWebFragment.setFilePathCallback(p1)
                val type = if (p2?.acceptTypes?.isNotEmpty() == true) {
                    p2?.acceptTypes?.get(0).toString()
                } else {
                    "image/*"
                }
                // 调用系统所有可用与相册相关的应用
                // 创建Intent以允许用户从内容提供者中选择数据
                val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
                    // 只包含可以被打开的文件
                    addCategory(Intent.CATEGORY_OPENABLE)
                    // 返回数据
                    putExtra("return-data", true)
                    // 设置数据类型的MIME类型
                    this.type = type
                    // 设置数据和MIME类型
                    setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, type)
                }
                // 获取相关Activity并启动
                this@AgentWebFragment.activity?.let { activity ->
                    val createChooser = Intent.createChooser(intent, "选择相册")
                    activity.startActivityForResult(createChooser, BaseH5Fragment2.fileChooserRequestCode())
                }
                return true
            }

            // 打开文件选择器
            override fun openFileChooser(p0: ValueCallback<Uri>?, p1: String?, p2: String?) {
                this@AgentWebFragment.handleFileChooser(p0, p1, p2)
            }

            // 当加载进度发生变化时被调用
            override fun onProgressChanged(p0: WebView?, newProgress: Int) {
                //web 视图加载的百分比
                if (newProgress > 50) {
                    this@AgentWebFragment.showProgress(false)
                }
                // Each progress event invokes mCallback with code 520, whether or not the
                // indicator was hidden.
                mCallback?.invoke(520, null)
                super.onProgressChanged(p0, newProgress)
            }
        }


        // 设置 WebViewClient 处理页面加载事件
        x5WebView.webViewClient = object : com.tencent.smtt.sdk.WebViewClient() {
            // 当页面开始加载时被调用
            override fun onPageStarted(p0: WebView?, p1: String?, p2: Bitmap?) {
                super.onPageStarted(p0, p1, p2)
                // The failed flag is cleared before onWebPageStarted, so an error from an earlier
                // load does not carry into this one. The loading-state refresh then runs on the UI
                // thread.
                this@AgentWebFragment.setLoadFailed(false)
                this@AgentWebFragment.onWebPageStarted(p1)
                this@AgentWebFragment.activity?.runOnUiThread {
                    refreshLoadingState()
                }
            }

            // 当页面加载完成时被调用
            override fun onPageFinished(p0: WebView?, url: String?) {
                // When history is not kept, it is cleared after every finished page, so back
                // navigation inside the view has no earlier entry.
                if (!isKeepHistory() && p0 != null) {
                    p0.clearHistory()
                }
                this@AgentWebFragment.onWebPageFinished(url)
                super.onPageFinished(p0, url)
            }

            // 当接收到错误时被调用
            override fun onReceivedError(p0: WebView?, errorCode: Int, p2: String?, failingUrl: String?) {
                super.onReceivedError(p0, errorCode, p2, failingUrl)
                val engVersion = if (p0?.x5WebViewExtension != null) {
                    "X5内核"
                } else {
                    "系统内核"
                }
                UpLogHelper.appLog("X5web页出错 onReceivedError $engVersion",
                    "8001",
                    "errorCode=$errorCode  description=$p2 failingUrl=$failingUrl")

                LogUtils.logd("onReceivedError：$p2  CODE:$errorCode")
                // -12: ERROR_BAD_URL，-1: ERROR_UNKNOWN，-2: ERROR_HOST_LOOKUP
                if (failingUrl.isNullOrEmpty() && errorCode != -12) return
                if (errorCode == -1) return
                // 只处理当前页面错误
                if (errorCode != -2 && failingUrl != null && failingUrl != p0?.url && failingUrl != p0?.originalUrl) return
                agentweb.handleLoadError(failingUrl)
            }

            // 当接收到HTTP错误时被调用
            override fun onReceivedHttpError(p0: WebView?, p1: WebResourceRequest?, p2: WebResourceResponse?) {
                // HTTP errors are passed to super only; they never mark the page as failed here.
                super.onReceivedHttpError(p0, p1, p2)

            }

            // 证书校验失败时不继续加载
            override fun onReceivedSslError(p0: WebView?, p1: SslErrorHandler?, p2: SslError?) {
                // Certificate errors cancel the load. In this client they are not logged, unlike
                // the native client.
                p1?.cancel()
            }

            // 当拦截请求时被调用
            override fun shouldInterceptRequest(p0: WebView?, s: String?): com.tencent.smtt.export.external.interfaces.WebResourceResponse? {
                // 从本地资源加载
                if (!s.isNullOrEmpty()) {
                    // Any non-empty URL is answered by LocalResourceLoader's result converted with
                    // asXResponse; only a null or empty URL reaches super.
                    return LocalResourceLoader.getInstance().loadResourceByUrl(s).asXResponse()
                }
                return super.shouldInterceptRequest(p0, s)
            }

            // 当应该重写URL加载时被调用
            override fun shouldOverrideUrlLoading(p0: WebView?, p1: String?): Boolean {
                return this@AgentWebFragment.handleUrlLoading(p1)
            }

            // 当应该重写URL加载时被调用
            override fun shouldOverrideUrlLoading(p0: WebView?, request: WebResourceRequest?): Boolean {
                // Kotlin's toString on a null receiver gives the text "null", so a missing request
                // passes "null" to handleUrlLoading.
                val url = request?.url.toString()
                return this@AgentWebFragment.handleUrlLoading(url)
            }

            // 当拦截请求时被调用
            override fun shouldInterceptRequest(p0: WebView?, webResourceRequest: WebResourceRequest?): com.tencent.smtt.export.external.interfaces.WebResourceResponse? {
                // The request is mapped with WebRequestMapper first, so headers and method travel
                // with the URL to the local loader.
                return LocalResourceLoader.getInstance().loadResource(WebRequestMapper.convert(webResourceRequest)).asXResponse()
            }

            // 当拦截请求时被调用
            override fun shouldInterceptRequest(
                view: WebView?, p2: WebResourceRequest?, p3: Bundle?
            ): com.tencent.smtt.export.external.interfaces.WebResourceResponse {
                // This overload does not consult LocalResourceLoader; it returns whatever super
                // produces.
                return super.shouldInterceptRequest(view, p2, p3)
            }

            // 当接收到错误时被调用
            override fun onReceivedError(p0: WebView?, p1: WebResourceRequest?, p2: WebResourceError?) {
                super.onReceivedError(p0, p1, p2)
                val engVersion = if (p0?.x5WebViewExtension != null) {
                    "X5内核"
                } else {
                    "系统内核"
                }
                UpLogHelper.appLog("X5web页码出错 M onReceivedError  $engVersion", "8001",
                    "errorCode--${p2?.errorCode}  description--${p2?.description} failingUrl--${p1?.url}")
                // p1?.url.toString() yields "null" for a missing request, which is not empty. The
                // main-frame check below is what filters such requests.
                val failingUrl = p1?.url.toString()

                val errorCode = p2?.errorCode
                val description = p2?.description
                LogUtils.logd("onReceivedError:$description code:${p2?.errorCode} failingUrl:$failingUrl getUrl:${p0?.url} getOriginalUrl:${p0?.originalUrl}")
                // Subresource failures stop here, so only main-frame errors can mark the page as
                // failed.
                if (!(p1?.isForMainFrame).toBooleanNonNull()) return
                // -12: ERROR_BAD_URL，-1: ERROR_UNKNOWN，-2: ERROR_HOST_LOOKUP
                if (failingUrl.isEmpty() && errorCode != -12) return
                if (errorCode == -1) return
                // 只处理当前页面错误，防止其他地方调用也显示
                if (errorCode != -2 && failingUrl != p0?.url && failingUrl != p0?.originalUrl) return
                agentweb.handleLoadError(failingUrl)
            }
        }

        // 通知 JS 状态变化
        mCallback?.invoke(50, null)
    }

    /**
     * 配置 WebView 的 Cookies 设置。
     * @param url 需要设置 Cookies 的 URL。
     * @param mAgentWeb 可空的 AgentWeb 实例，用于设置 WebView 的 Cookies。
     */
    fun setupCookies(url: String?, mAgentWeb: AgentWeb?) {
        // Third-party cookies are enabled for the native view only when getFromUrl is non-null;
        // cookies in general are accepted in every case.
        if (getFromUrl() != null) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(mAgentWeb?.webCreator?.webView, true)
        }
        // 设置 Cookies 的接受策略
        CookieManager.getInstance().setAcceptCookie(true)
    }

    /**
     * 配置 WebView 的 Cookies 设置。
     */
    fun setupX5Cookies(url: String?, mX5WebView: WebView) {
        // On the X5 path, third-party cookies are enabled unconditionally for the given view,
        // before general cookie acceptance.
        com.tencent.smtt.sdk.CookieManager.getInstance().setAcceptThirdPartyCookies(mX5WebView, true)
        // 设置 Cookies 的接受策略
        com.tencent.smtt.sdk.CookieManager.getInstance().setAcceptCookie(true)
    }
}
