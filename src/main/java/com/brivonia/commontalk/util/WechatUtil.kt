package com.brivonia.commontalk.util

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.graphics.Bitmap
import androidx.fragment.app.FragmentActivity
import com.melrenia.des.activity.BaseApplication
import com.melrenia.des.base.BaseH5Fragment2
import com.melrenia.des.common.Constants
import com.melrenia.des.common.model.JsCallBean
import com.melrenia.des.common.model.JsCallParamsBean
import com.melrenia.des.common.model.JsCallShareBean
import com.melrenia.des.utils.LogUtils
import com.melrenia.des.utils.fromJson
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.json.JSONObject
import java.io.ByteArrayOutputStream

/** The app's WeChat API, registered under the app's WeChat id. */
private fun wechatApi(context: Context): IWXAPI =
    WXAPIFactory.createWXAPI(context, Constants.WECHAT_PLATFORM, false).also { it.registerApp(Constants.WECHAT_PLATFORM) }

private fun send(context: Context, req: com.tencent.mm.opensdk.modelbase.BaseReq) {
    val sent = wechatApi(context).sendReq(req)
    LogUtils.logd("wechat ${req.javaClass.simpleName} sent=$sent")
}

/**
 * Asks WeChat to authorise a login. WeChat answers through wxapi.WXEntryActivity, which posts the
 * code with this state as event 3.
 */
fun wechatLogin(context: Context, state: Int) {
    send(context, SendAuth.Req().apply {
        scope = "snsapi_userinfo"
        this.state = state.toString()
    })
}

/** Opens WeChat. */
fun wechatLaunchAuth(activity: Activity?) {
    wechatApi(activity ?: BaseApplication.getContext()).openWXApp()
}

/** Asks the user to accept a one-time subscribe message; WeChat answers as event 16. */
fun wechatSubscribe(scene: Int, templateId: String) {
    send(BaseApplication.getContext(), SubscribeMessage.Req().apply {
        this.scene = scene
        this.templateID = templateId
    })
}

/** WeChat's scene for a share type: "2" is Moments, any other a chat. */
private fun sceneOf(type: String?): Int =
    if (type == "2") SendMessageToWX.Req.WXSceneTimeline else SendMessageToWX.Req.WXSceneSession

/** A thumbnail of the picture, PNG when the picture is one (isPng), else JPEG, as WeChat takes it. */
private fun thumbOf(picture: Bitmap, isPng: Boolean): ByteArray {
    val side = 150
    val thumb = Bitmap.createScaledBitmap(picture, side, (side * picture.height / picture.width.coerceAtLeast(1)).coerceAtLeast(1), true)
    return ByteArrayOutputStream().use {
        thumb.compress(if (isPng) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG, 85, it)
        it.toByteArray()
    }
}

/** Shares a picture to the chat or Moments (type); WeChat answers as event 160. */
fun wechatSharePhoto(type: String?, thumbBmp: Bitmap, transaction: String?, contains: Boolean) {
    val message = WXMediaMessage(WXImageObject(thumbBmp)).apply { thumbData = thumbOf(thumbBmp, contains) }
    send(BaseApplication.getContext(), SendMessageToWX.Req().apply {
        this.transaction = transaction
        this.message = message
        scene = sceneOf(type)
    })
}

/** Shares a page's link (url, title, text) to the chat or Moments. */
private fun shareLink(context: Context, bean: JsCallShareBean?, scene: Int) {
    val message = WXMediaMessage(WXWebpageObject(bean?.url.orEmpty())).apply {
        title = bean?.title
        description = bean?.content
    }
    send(context, SendMessageToWX.Req().apply {
        transaction = "webpage" + System.currentTimeMillis()
        this.message = message
        this.scene = scene
    })
}

/**
 * Lets the user choose where a page's link goes: onShareChose gets 1 for a chat, 2 for Moments,
 * then the link is shared there.
 */
fun wechatShareDialog(
    mJsCallShareBean: JsCallShareBean,
    mActivity: FragmentActivity?,
    jsCallParamsBean: JsCallParamsBean?,
    onShareChose: ((Int) -> Unit)?
) {
    val activity = mActivity ?: return
    AlertDialog.Builder(activity)
        .setItems(arrayOf("微信好友", "朋友圈")) { _, which ->
            val type = which + 1
            onShareChose?.invoke(type)
            shareLink(activity, mJsCallShareBean, sceneOf(type.toString()))
        }
        .setNegativeButton("取消", null)
        .show()
}

/** Shares the link a page's JS call names (its params, a JsCallShareBean) to a chat (isSession) or Moments. */
fun wechatShare(isSession: Boolean, mJsCallShareBaseBean: JsCallBean?, baseH5Fragment2: BaseH5Fragment2<*>?) {
    val bean = mJsCallShareBaseBean?.params.fromJson(JsCallShareBean::class.java)
    val context = baseH5Fragment2?.context ?: BaseApplication.getContext()
    shareLink(context, bean, if (isSession) SendMessageToWX.Req.WXSceneSession else SendMessageToWX.Req.WXSceneTimeline)
}

/** Opens the mini program a page's JS call names: its params' userName (original id), path and miniprogramType. */
fun wechatOpenMiniProgram(mJsCallShareBaseBean: JsCallBean?) {
    val params = JSONObject(mJsCallShareBaseBean?.params ?: "{}")
    send(BaseApplication.getContext(), WXLaunchMiniProgram.Req().apply {
        userName = params.optString("userName")
        path = params.optString("path")
        miniprogramType = params.optInt("miniprogramType", WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE)
    })
}
