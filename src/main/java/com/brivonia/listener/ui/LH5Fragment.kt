package com.brivonia.listener.ui

import android.graphics.Color
import android.os.Bundle
import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.widget.FrameLayout
import android.widget.TextView

import com.alipay.sdk.app.PayTask
import com.just.agentweb.AgentWeb
import com.just.agentweb.WebChromeClient
import com.just.agentweb.WebViewClient
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.brivonia.listener.LH5Presenter
import com.brivonia.listener.LWebInterface
import com.brivonia.listener.R
import com.brivonia.listener.util.onH5Pause
import com.melrenia.des.base.AgentWebFragment
import com.melrenia.des.base.BaseH5Fragment2
import com.melrenia.des.common.arouter.ARouterUtil
import com.melrenia.des.common.model.CallJsBean
import com.melrenia.des.common.model.H5ParamBean
import com.melrenia.des.common.model.JsCallBean
import com.melrenia.des.common.model.JsCallParamsBean
import com.melrenia.des.common.model.JsCallPayBean
import com.melrenia.des.common.model.JsPayStateBean
import com.melrenia.des.common.web.H5WebSettings
import com.melrenia.des.utils.LogUtils
import com.melrenia.des.utils.MessageEvent
import com.melrenia.des.utils.dip
import com.melrenia.des.utils.eventPost
import com.melrenia.des.utils.eventPostMainPage
import com.melrenia.des.utils.fromJson
import com.melrenia.des.utils.gradient
import com.melrenia.des.utils.getEmpty
import com.melrenia.des.utils.getSpf
import com.melrenia.des.utils.isLogin
import com.melrenia.des.utils.jumpUrlWeb
import com.melrenia.des.utils.viewGone
import com.melrenia.des.widget.views.MyScrollWebview

import db.CaUserStore

class LH5Fragment : AgentWebFragment<LH5Presenter>(), LWebInterface {

    override fun createJsInterface(): JavaScriptinterface {
        return JavaScriptinterface()
    }

    override fun createPresenter(): LH5Presenter =
        LH5Presenter(this)

    override fun toMainIndex(url: String?): Int {
        ARouterUtil.getRouterConfig()?.checkToMainIndex(url)?.let {
            if(it>=0){
                eventPostMainPage(it)
                return it
            }
        }
        return super.toMainIndex(url)
    }

    override fun onLoadUrl(url: String?) {
        super.onLoadUrl(url)
    }

    override fun onMessageEvent(eventCenter: MessageEvent) {
        super.onMessageEvent(eventCenter)
        when (eventCenter.what) {
        }
    }

    override fun onPause() {
        super.onPause()
        getH5Param()?.let {
            if (it.source == 1300) {
                onH5Pause()
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun createAgentWeb2(
        views: ViewGroup?,
        settiings: H5WebSettings,
        client: WebViewClient,
        mWebChromeClient: WebChromeClient
    ): AgentWeb? {
        views ?: return null
        val mCommonWeb = MyScrollWebview(hostActivity()!!)
        mCommonWeb.setTransitionGroup(true)
        val errorViewLayout = View.inflate(
            context,
            R.layout.state_error_h5,
            null
        )
        val errorMsg = errorViewLayout.findViewById<TextView>(R.id.tv_error)!!
        val err_refresh = errorViewLayout.findViewById<TextView>(R.id.tv_error_refresh)!!
        errorMsg.text = getString(R.string.error)
        val service = errorViewLayout.findViewById<View>(R.id.tv_error_service)!!
        service.viewGone()
        err_refresh.text = "刷新页面"
        err_refresh.minWidth = views.context.dip(143)
        var mColorStart = Color.parseColor("#7591FF")
        var mColorEnd = Color.parseColor("#6685FF")
        gradient(
            err_refresh,
            mColorStart,
            mColorEnd,
            0,
            null,
            views.context.dip(20),
            views.context.dip(20),
            views.context.dip(20),
            views.context.dip(20)
        )
        err_refresh.setOnClickListener {
            refreshPage(true)
        }

        return AgentWeb.with(this)
            .setAgentWebParent(views, FrameLayout.LayoutParams(-1, -1))
            .closeIndicator()
            .setWebChromeClient(mWebChromeClient)
            .setWebViewClient(client)
            .setWebView(mCommonWeb)
            .setMainFrameErrorView(errorViewLayout)
            .setAgentWebWebSettings(settiings)
            .addJavascriptInterface("android", JavaScriptinterface())
            .createAgentWeb()
            .ready()
            .get()
    }

    // ----- 会话页面功能交互 -----
    var jsCallBean: JsCallBean? = null

    /**
     * H5页面JS调用 - 接口
     */
    inner class JavaScriptinterface : BaseH5Fragment2<LH5Presenter>.BaseJavaScriptinterface() {

        /**
         * 商户接口 - 获取聊天未读消息
         */
        @JavascriptInterface
        fun consultantGetUnReadCount(str: String) {
            LogUtils.logd("consultantGetUnReadCount--$str")
            jsCallBean = str.fromJson(JsCallBean::class.java)
            val list = CaUserStore.msgSaveNumBox()?.all
            callJsMsgCount(jsCallBean, null, true, list)
        }

        /**
         * 商户接口 - 分享
         */
        @JavascriptInterface
        fun wwyyChatShareURL(str: String) {
            LogUtils.logd("wwyyChatShareURL--$str")
            val callBean = str.fromJson(JsCallBean::class.java)
            callBean?.params?.let {
                eventPost(290, it.fromJson(JsCallParamsBean::class.java))
            }
            callJs(
                jsCallBean = callBean,
                callJsBean = CallJsBean(),
                isMerchant = true
            )
        }

        /**
         * 账户信息 - 快捷登录
         */
        @JavascriptInterface
        fun wwyyCheckQuickLogin(str: String) {
            LogUtils.logd("wwyyCheckQuickLogin--$str")
            val callBean = str.fromJson(JsCallBean::class.java)
            // 是否激活快捷登录
            var isActive = false
            val userkey = getSpf().getString("spf_biometric_userkey", null)
            if (isLogin() && !userkey.isNullOrEmpty()) {
                val dbUser = com.melrenia.des.common.UserInfoManager.getUserInfo()
                if (dbUser?.userKey == userkey) {
                    isActive = true
                }
            }
            val callJsBean = CallJsBean()
            callJsBean.enable = isActive
            // 回调
            callJs(
                jsCallBean = callBean,
                callJsBean = callJsBean,
                isMerchant = true
            )
        }

        /**
         * 商户接口 - 菜单
         */
        @JavascriptInterface
        fun wwyyMenu(str: String) {
            LogUtils.logd("wwyyMenu--$str")
            // 菜单
            val callBean = str.fromJson(JsCallBean::class.java)
            // H5配置
            val jsParamsBean = callBean?.params?.let {
                it.fromJson(JsCallParamsBean::class.java)
            }
            hostActivity()?.runOnUiThread {
                if (jsParamsBean!= null) {
                    // 菜单按钮
                    showMenuIcon(R.mipmap.ic_chat_fun_set){
                        // 跳转H5链接
                        jsParamsBean.url?.jumpUrlWeb(hostActivity())
                    }
                }
            }
            // 回调
            callJs(
                jsCallBean = callBean,
                callJsBean = CallJsBean(),
                isMerchant = true
            )
        }

        /**
         * 商户接口 - 支付
         */
        @JavascriptInterface
        fun wwyyPay(str: String) {
            LogUtils.logd("wwyyPay $str")
            // 支付
            val callBean = str.fromJson(JsCallBean::class.java)
            // H5配置
            val jsPayBean = callBean?.params?.let {
                it.fromJson(JsCallPayBean::class.java)
            }
            // 微信
            if (jsPayBean?.tradeType == "8") {
                jsPayBean.mchPayApp?.apply payApp@{
                    val msgApi = WXAPIFactory.createWXAPI(hostActivity(), appid, false)
                    //创建支付请求对象
                    val request = PayReq().apply {
                        appId = appid
                        partnerId = partnerid
                        prepayId = prepayid
                        packageValue = package_
                        nonceStr = noncestr
                        timeStamp = timestamp
                        sign = this@payApp.sign
                        extData = str
                    }
                    //把payReq发送给微信
                    msgApi.sendReq(request)
                }
            }
            // 支付宝
            else if (jsPayBean?.tradeType == "9") {
                Thread {
                    //创建支付宝对象
                    val aliPay = PayTask(hostActivity())
                    //调用该接口支付
                    val result = aliPay.payV2(jsPayBean?.result.getEmpty(), true)
                    val version = aliPay.version
                    val msg = Message()
                    msg.what = payMsgWhat()
                    val payState = JsPayStateBean().apply {
                        this.jsPaypay = jsPayBean
                        this.jsCallBean = callBean
                        this.map = result
                    }
                    msg.obj = payState
                    mainHandler()?.sendMessage(msg)
                }.start()
            }
        }

        /**
         * 商户接口 - 沟通
         */
        @JavascriptInterface
        fun wwyyTalkCall(str: String) {
            LogUtils.logd("wwyyTalkCall--$str")
            val callBean = str.fromJson(JsCallBean::class.java)
            // H5配置
            val jsParamsBean = callBean?.params?.let {
                it.fromJson(JsCallParamsBean::class.java)
            }
            jsParamsBean?.apply {
                orderNo?.let { orderNo ->
                    presenter()?.launchTalk(liveFactoryType, orderNo) { liveBean ->
                        presenter()?.getUserInfoByOrderNoToIm(orderNo, liveBean?.businessType) { orderBean ->
                            liveBean?.meLanucher = true
                            ARouterUtil.jumpLiveRoom(liveBean, orderBean)
                        }
                    }
                }
            }
        }
    }

    companion object {
        fun newInstance(params: H5ParamBean): LH5Fragment {
            val fragment = LH5Fragment()
            val bundle = Bundle()
            bundle.putSerializable("intent_param", params)
            fragment.arguments = bundle
            return fragment
        }
    }
}
