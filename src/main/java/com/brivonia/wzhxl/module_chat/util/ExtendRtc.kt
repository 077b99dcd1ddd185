package com.brivonia.wzhxl.module_chat.util

import com.brivonia.wzhxl.module_chat.chat.model.MsgCustomBean
import com.melrenia.des.common.Constants
import com.melrenia.des.common.UserInfoManager
import com.melrenia.des.common.model.MsgInfoBean
import com.melrenia.des.common.model.MsgInfoExtraBean
import com.melrenia.des.common.model.OrderInfoBean
import com.melrenia.des.widget.dialog.BasePopupWindow
import java.util.UUID

/**
 * A call-event or custom message of the user's own: a new id, the text, the sender, the order
 * and the medium (liveType "video", "audio" or "text") in its extra data; a custom notice
 * (MsgCustomBean) gives the message its name.
 */
fun buildMsgInfo(content: String?, order: OrderInfoBean?, liveType: String = "text", item: Any? = null): MsgInfoBean {
    val msg = MsgInfoBean()
    msg.msgUid = UUID.randomUUID().toString().replace("-", "")
    msg.content = content
    msg.fromUserId = UserInfoManager.getUserInfo()?.userKey
    msg.mqttClientType = Constants.getMqttClientType()
    msg.msgInfoExtraBean = MsgInfoExtraBean().apply {
        orderNo = order?.orderNo
        fromUsrKey = msg.fromUserId
        mediaType = liveType
        businessType = order?.businessType
        this.liveType = if (liveType == "video") "1" else "0"
    }
    if (item is MsgCustomBean) msg.name = item.name
    return msg
}

/** Puts the order and its other party (targetId: the client for the counsellor, else the counsellor) into a request's map. */
fun OrderInfoBean.putOrderInfo(map: HashMap<String, String>) {
    putTargetParams(this, map)
    businessType?.let { map["businessType"] = it.toString() }
}

/** Closes the permission prompt (if one shows) and goes on with the retry. */
fun closeAndRetry(activity: android.app.Activity, pop: BasePopupWindow?, retry: () -> Unit) {
    pop?.dismiss()
    if (!activity.isFinishing) retry()
}
