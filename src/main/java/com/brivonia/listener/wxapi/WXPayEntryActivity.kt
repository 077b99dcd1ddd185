/*
 * Receives WeChat payment results and reports them to the app. The intent passes through
 * IWXAPI.handleIntent in onCreate or onNewIntent, which calls onReq or onResp. Requests are simply
 * closed. For pay responses, errCode 0, -1 and -2 pick a success, failure or cancel string, and
 * only these three post event 6 with a JsPayStateBean and show a toast. The activity finishes
 * after every callback.
 */
package com.brivonia.listener.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.brivonia.listener.R
import com.melrenia.des.common.Constants
import com.melrenia.des.common.model.JsPayStateBean
import com.melrenia.des.utils.eventPost
import com.melrenia.des.widget.dialog.ToastDialog

/**
 * 微信支付回调
 */
class WXPayEntryActivity : Activity(), IWXAPIEventHandler {

    private var wxApi: IWXAPI? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        wxApi = WXAPIFactory.createWXAPI(this, Constants.WECHAT_PLATFORM, false)
        try {
            val intent = intent
            wxApi?.handleIntent(intent, this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        wxApi?.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq) {
        finish()
    }

    override fun onResp(resp: BaseResp) {
        if (resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            val json = JsPayStateBean()
            var text: String? = null
            // Any other errCode, for example -3, leaves text null, so text?.let skips both the
            // post and the toast.
            if (resp.errCode == 0) {
                text = getString(R.string.toast_pay_success)
                json.success = true
            } else if (resp.errCode == -1) {
                text = getString(R.string.toast_pay_falue)
            } else if (resp.errCode == -2) {
                text = getString(R.string.toast_pay_cancel)
            }
            text?.let {
                // Copies the extData returned in PayResp into the bean that is posted with the
                // result.
                json.exData = (resp as PayResp).extData
                eventPost(6, json)
                ToastDialog.show(it)
            }
        }
        finish()
    }
}
