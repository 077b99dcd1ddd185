/*
 * Receives callbacks from the WeChat Open SDK when WeChat opens this activity, and passes the
 * results to the rest of the app through eventPost. onCreate and onNewIntent both hand the
 * incoming intent to the IWXAPI made in onCreate, which calls back onReq for requests sent by
 * WeChat or onResp for results of login, share and subscribe-message calls. Each handled response
 * is copied into a WechatResp and posted under its own event number, or null is posted when it
 * failed. Both callbacks end by finishing the activity.
 */
package com.brivonia.listener.wxapi

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.melrenia.des.common.Constants
import com.melrenia.des.common.arouter.ARouterUtil
import com.melrenia.des.common.model.WechatResp
import com.melrenia.des.utils.eventPost
import com.melrenia.des.utils.toJson
import com.melrenia.des.widget.dialog.ToastDialog

class WXEntryActivity : Activity(), IWXAPIEventHandler {

    /**
     * Created in onCreate and reused by onNewIntent, so later intents go through the same handler.
     */
    private var wxApi: IWXAPI? = null

    // Requests of this kind need no handling here
    private fun handleLaunch() {
    }

    private fun goToShowMsg(showReq: ShowMessageFromWX.Req) {
        // Returns without routing when the message or its messageExt is null; otherwise the
        // URI-decoded extra string is passed to ARouterUtil.openRoute.
        val ext: String = Uri.decode(showReq.message?.messageExt ?: return)
        Log.e("goToShowMsg", "$ext  goToShowMsg ${showReq.toJson()}")
        ARouterUtil.openRoute(0, ext)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        wxApi = WXAPIFactory.createWXAPI(this, Constants.WECHAT_PLATFORM, false)
        try {
            val intent = intent
            // handleIntent parses the WeChat payload and calls onReq or onResp on this activity;
            // any exception is only printed.
            wxApi?.handleIntent(intent, this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so that getIntent returns the newest one, not the launch
        // intent.
        setIntent(intent)
        wxApi?.handleIntent(intent, this)
    }

    //微信发送请求到第三方应用时，会回调到该方法
    override fun onReq(req: BaseReq) {
        when (req.type) {
            ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX ->
                handleLaunch()
            ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX -> goToShowMsg(req as ShowMessageFromWX.Req)
            else -> {
            }
        }
        // Runs for every request type, including the ones ignored above.
        finish()
    }

    //第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
    override fun onResp(resp: BaseResp) {
        when (resp.type) {
            ConstantsAPI.COMMAND_SENDAUTH -> { //登录
                val authResp: SendAuth.Resp = resp as SendAuth.Resp
                val wechatResp: WechatResp = WechatResp()
                wechatResp.code = authResp.code
                wechatResp.state = authResp.state
                wechatResp.url = authResp.url
                wechatResp.errCode = authResp.errCode
                // Only ERR_OK posts the filled WechatResp under event 3; every other code posts
                // null, so the listener still gets an answer, and then shows a toast.
                if (authResp.errCode == BaseResp.ErrCode.ERR_OK) {
                    eventPost(3, wechatResp)
                } else {
                    eventPost(3, null)
                    var msg = "不同意授权"
                    // ERR_USER_CANCEL gets its own text; denial and any other error share the
                    // default text.
                    if (authResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                        msg = "登录取消"
                    }
                    ToastDialog.show(msg)
                }
            }

            ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX -> {
                val sendResp: SendMessageToWX.Resp = resp as SendMessageToWX.Resp
                val wxResp = WechatResp()
                wxResp.openId = sendResp.openId
                // The share result sent under event 160 carries only the openId.
                if (sendResp.errCode == BaseResp.ErrCode.ERR_OK) {
                    eventPost(160, wxResp)
                } else {
                    eventPost(160, null)
                }
            }

            ConstantsAPI.COMMAND_SUBSCRIBE_MESSAGE -> {
                val subscribeMessageResp = resp as SubscribeMessage.Resp
                val wechatResp = WechatResp()
                wechatResp.reserved = subscribeMessageResp.reserved
                wechatResp.templateId = subscribeMessageResp.templateID
                wechatResp.openId = subscribeMessageResp.openId
                wechatResp.scene = subscribeMessageResp.scene.toString()
                // Success is judged by a non-null openId, not by errCode, so a response with an
                // openId is posted under event 16 whatever its errCode.
                if (subscribeMessageResp.openId != null) {
                    eventPost(16, wechatResp)
                } else {
                    eventPost(16, null)
                    var msg = "不同意授权"
                    if (subscribeMessageResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                        msg = "用户取消"
                    }
                    ToastDialog.show(msg)
                }
            }
        }
        // Response types not listed above post nothing but still close the activity.
        finish()
    }

    companion object
}
