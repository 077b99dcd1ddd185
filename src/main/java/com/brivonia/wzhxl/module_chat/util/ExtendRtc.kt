package com.brivonia.wzhxl.module_chat.util

import com.brivonia.wzhxl.module_chat.chat.model.MsgCustomBean
import com.melrenia.des.common.Constants
import com.melrenia.des.common.UserInfoManager
import com.melrenia.des.common.model.MsgInfoBean
import com.melrenia.des.common.model.MsgInfoExtraBean
import com.melrenia.des.common.model.OrderInfoBean
import com.melrenia.des.widget.dialog.BasePopupWindow
import java.util.UUID
import java.text.SimpleDateFormat
import java.util.Locale
import com.brivonia.wzhxl.module_chat.chat.talk.TChatActivity
import dateutil.DateFormatUtil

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

/** The message concerns the order (its order number is the order's). */
fun isSameOrder(msg: MsgInfoBean?, order: OrderInfoBean?): Boolean {
    val orderNo = msg?.msgInfoExtraBean?.orderNo
    return !orderNo.isNullOrEmpty() && orderNo == order?.orderNo
}

/**
 * The counsellor's schedule decides the renewal of the current slot: a free slot of the schedule
 * that starts at the current slot's end gives hasNextTime and nextStartTime (what userCanOrder asks
 * about).
 */
fun handleDaySchedule(data: OrderInfoBean?) {
    val order = data?.currentVaildOrder ?: return
    val consult = data.orderBizType in listOf(TChatActivity.getConsultBizType(), TChatActivity.getConsultBizTypeAlt(), TChatActivity.getConsultBizTypeExtra())
    val schedule = if (consult) data.mDayBean?.consultDaySchedule else data.mDayBean?.daySchedule
    val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
    val next = schedule?.firstOrNull { DateFormatUtil.parseMillis(it["startTime"]?.toString(), format) == order.endTimeLong }
    order.hasNextTime = next != null
    order.nextStartTime = next?.get("startTime")?.toString()
}
