/*
 * Helpers for the chat module: requesting optional call permissions, posting and cancelling an
 * incoming-call notification, building a "recording finished" chat tip with a tappable link, and
 * preparing order time slots. Order data flows in a fixed order. parseVideoTimes fills
 * startTimeLong and endTimeLong from the server strings. getVaildOrders filters and sorts by end
 * time, and getCurrentServiceOrder picks a slot from that sorted list. updateCurrentTime and
 * syncOrderNo change the shared OrderInfoBean in place, and the id returned by
 * showVideoCallNotification is the one cancelNotification takes.
 */
package com.brivonia.wzhxl.module_chat.util

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.core.app.NotificationCompat
import androidx.fragment.app.FragmentActivity
import com.brivonia.wzhxl.module_chat.R
import com.brivonia.wzhxl.module_chat.chat.model.MsgNofityBean
import com.melrenia.des.activity.BaseApplication
import com.melrenia.des.base.BaseResult
import com.melrenia.des.common.arouter.ARouterUtil
import android.app.Activity
import com.melrenia.des.common.model.MsgInfoBean
import com.melrenia.des.common.model.OrderInfoBean
import com.melrenia.des.common.model.OrderVideoBean
import com.melrenia.des.utils.getMsgTextContent
import com.melrenia.des.utils.isProfessTalk
import com.melrenia.des.utils.isTalk
import com.melrenia.des.utils.jumpUrlWeb
import com.melrenia.des.utils.toLongOrZero
import com.melrenia.des.utils.getBluePermiss
import com.melrenia.des.utils.getPhonePermiss
import com.melrenia.des.utils.getEmpty
import com.melrenia.des.widget.dialog.BasePopupWindow
import com.melrenia.des.common.Constants
import com.melrenia.des.common.UserInfoManager
import com.melrenia.des.common.model.AgreetBean
import com.melrenia.des.common.model.JsCallParamsBean
import com.melrenia.des.common.model.MsgInfoExtraBean
import com.melrenia.des.utils.isCounsellorApp
import com.melrenia.des.utils.toJson
import com.melrenia.des.utils.LogUtils
import com.brivonia.wzhxl.module_chat.chat.model.MsgCustomBean
import com.brivonia.wzhxl.module_chat.chat.model.MsgSentTypeBean
import java.io.File
import java.util.UUID
import dateutil.DateFormatUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Cancels on the application-wide NotificationManager, so it works from any screen; pass the id
 * returned by showVideoCallNotification.
 */
fun cancelNotification(id: Int) {
    val appContext = BaseApplication.getInstance()
    val nm = appContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    nm.cancel(id)
}

/**
 * From Android 12 the Bluetooth request runs first and hands its popup on as lastPop to the phone
 * request, so the two prompts chain. callBack runs only from the phone request's completion, and
 * the grant results are ignored, so the call goes ahead either way.
 */
fun FragmentActivity.accessNoNecePermission(lastPop: BasePopupWindow?, callBack: () -> Unit) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        //安卓12
        getBluePermiss(
            activity = this,
            isDestroyFinish = false,
            reqDescribe = "如需佩戴耳机或蓝牙耳机辅助通话，建议您同意并开启",
            lastPop = lastPop,
        ) { _, it ->  getPhonePermiss(
            activity = this,
            isDestroyFinish = false,
            reqDescribe = "开启后，在视频过程中持续为您优化网络环境，建议您同意并开启",
            lastPop = it,
        ){ _, _ ->
            callBack()
        }}
    } else {
        getPhonePermiss(
            activity = this,
            isDestroyFinish = false,
            reqDescribe = "开启后，在视频过程中持续为您优化网络环境，建议您同意并开启",
            lastPop = lastPop,
        ){ _, _ -> callBack() }
    }
}

/**
 * Title and text come from getMsgTextContent, so the notification reads like the chat preview of
 * the same message.
 */
fun showVideoCallNotification(msgInfoBean: MsgInfoBean): Int {
    val (tip, title) = getMsgTextContent(msgInfoBean, false)

    val context = BaseApplication.getInstance()
    val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    // 26 以上创建渠道
    val channelId = "video_call_channel"
    // The id is fixed, so a new incoming call replaces the previous notification instead of
    // stacking another one.
    val notificationId = 1001
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        var channel = nm.getNotificationChannel(channelId)
        // The channel is created only once. After that Android keeps its importance and vibration
        // settings, so changes made to this block do not reach devices that already have the
        // channel.
        if (channel == null) {
            channel = NotificationChannel(
                channelId,
                "咨询来电",
                NotificationManager.IMPORTANCE_HIGH
            ).apply {
                description = "语音/视频咨询通话的来电"
                enableLights(true)
                lightColor = android.graphics.Color.RED
                enableVibration(true)
                lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            }
            nm.createNotificationChannel(channel)
        }
    }

    // Request code 0 with FLAG_UPDATE_CURRENT means every call reuses one PendingIntent and
    // refreshes its extras. FLAG_IMMUTABLE is added only from API 23, where the flag exists.
    val callIntent =  ARouterUtil.getRouterConfig()?.callActivityIntent
    val pendingIntent = PendingIntent.getActivity(
        context,
        0,
        callIntent,
        PendingIntent.FLAG_UPDATE_CURRENT or
                (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE else 0)
    )

    val builder = NotificationCompat.Builder(context, channelId)
        .setSmallIcon(R.drawable.ic_chat_accept)
        .setContentTitle(title)
        .setContentText(tip)
        .setPriority(NotificationCompat.PRIORITY_HIGH)
        .setCategory(NotificationCompat.CATEGORY_CALL)
        .setDefaults(NotificationCompat.DEFAULT_ALL)
        .setContentIntent(pendingIntent)
        .setAutoCancel(true)
        .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)

    nm.notify(notificationId, builder.build())
    return notificationId
}

/**
 * 构造录制完成提示
 */
fun buildCaseRecordMsg(frageActivity: FragmentActivity, orderInfo: OrderInfoBean?): MsgNofityBean {
    return MsgNofityBean().apply {
        adapterType = 1009
        val builder = SpannableStringBuilder().apply {
            val content = "录制已完成，内容上传需要一定时间，请耐心等待"
            append(content)
            append("\n")

            append("你可到")
            val highlightColor = Color.parseColor("#6685FF")
            val smallLine = ForegroundColorSpan(highlightColor)

            // startIndex and start both hold the same offset, because nothing is appended between
            // them. Both spans cover exactly the bracketed link text: 22 characters of content,
            // plus "\n", plus "你可到" gives offsets 26 to 37.
            val startIndex = length
            val link = object : ClickableSpan() {
                // Turns off the underline on the link so only the colour marks it.
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = false
                    val linkColor: Int? = null
                    linkColor?.let {
                        ds.color = it
                    }
                }

                // userId is read when the link is tapped, not when the message is built, so later
                // changes to orderInfo are picked up.
                override fun onClick(widget: View) {
                    val userId = orderInfo?.userConfig?.userId
                    ("talk/index.html?#/talk/caseRecordManagement?userId="+ userId).jumpUrlWeb(frageActivity, from = "chat")
                }
            }

            val start = length
            append("【我的-个案录制管理】")
            // With INCLUSIVE_EXCLUSIVE, text appended at the end of the span is not covered, so
            // the trailing "中查看进度" stays plain and cannot be clicked.
            setSpan(link, start, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            setSpan(smallLine, startIndex, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

            append("中查看进度")

        }
        // Stores an immutable SpannedString copy, so later edits to the builder cannot change the
        // message.
        tip = SpannedString(builder)
    }
}


/**
 * Runs on Dispatchers.Default. Returns null when orderInfoBean or its videos are null, and an
 * empty list when nothing matches. Otherwise it returns the kept orders in ascending endTimeLong
 * order, which getCurrentServiceOrder relies on.
 */
suspend fun getVaildOrders(orderInfoBean: OrderInfoBean?): List<OrderVideoBean>? {
    return withContext(Dispatchers.Default) {
        orderInfoBean?.videos?.filter {
            (it.status != "3" && (it.orderType == "3" || it.orderType == "2"))
        }?.sortedBy {
            it.endTimeLong
        }
    }
}

suspend fun getCurrentServiceOrder(waitVideos: List<OrderVideoBean>,currentTime:Long): OrderVideoBean {
    // 1. 找当前正在服务的单
    val current = withContext(Dispatchers.Default) {
        // Looks for a half-open window [start, end). For slots [10,20) and [20,30) at time 20, the
        // second slot is chosen.
        waitVideos.firstOrNull { order ->
            order.startTimeLong <= currentTime && order.endTimeLong > currentTime
        }
    }
    // 2. 找下一个开始时间在未来的单（排除已经过期的）
    // 3. 如果没找到当前也没找到下一个，返回最后一单（兜底）
    return current ?: withContext(Dispatchers.Default) {
        // last() throws on an empty list, so callers must pass at least one order. If every slot
        // has already ended, the latest-ending one is returned.
        waitVideos.firstOrNull { order ->
            order.startTimeLong > currentTime
        }
    } ?: waitVideos.last()
}

 /**
  * In talk modes the message's own nickname is shown. Otherwise the name depends on whether the
  * message's userKey or fromUserId matches zxUser.userKey: on a match it uses zxUser's
  * extNickname, and if not, the consultant's nickname.
  */
 fun getChatDisplayName(item: MsgInfoBean, orderInfo: OrderInfoBean?): String {
    return when { isProfessTalk() || isTalk() -> {
        // 专业通话版本 展示 业务侧的信息 样式列表 侧信息
        getEmpty(item.nickName)
    } else -> {
        // 平台侧 展示
        if (item.userKey == orderInfo?.zxUser?.userKey ||  item.fromUserId == orderInfo?.zxUser?.userKey) {
        getEmpty(orderInfo?.zxUser?.extNickname)
        } else {
            getEmpty(orderInfo?.consultantuser?.nickname)
        }
    } }
}

/**
 * Each time field is tried first in the English "MMM d, yyyy h:mm:ss a" form. If that gives a
 * value of 0 or less, it is tried in "yyyy-MM-dd HH:mm:ss" form. Orders are updated in place, and
 * nothing happens when data is null.
 */
fun parseVideoTimes(orders: BaseResult<List<OrderVideoBean>>){
    orders.data?.forEach {
        it.endTimeLong = DateFormatUtil.parseMillis(it.endTime,
            SimpleDateFormat("MMM d, yyyy h:mm:ss a", Locale.ENGLISH))
        if (it.endTimeLong.toLongOrZero() <= 0) {
            it.endTimeLong = DateFormatUtil.parseMillis(it.endTime,
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss"))
        }

        it.startTimeLong = DateFormatUtil.parseMillis(it.startTime,
            SimpleDateFormat("MMM d, yyyy h:mm:ss a", Locale.ENGLISH))
        if (it.startTimeLong.toLongOrZero() <= 0) {
            it.startTimeLong = DateFormatUtil.parseMillis(it.startTime,
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss"))
        }
    }
}

fun updateCurrentTime(currentTime:String?,orderInfo: OrderInfoBean?,currentTimeLocal:Long){
    // Elapsed local time since currentTimeLocal was taken.
    val currTime = System.currentTimeMillis() - currentTimeLocal
    if (currentTime.isNullOrEmpty()) {
        orderInfo?.apply {
            this.currentTime = 0
        }
    } else{
        orderInfo?.apply {
            // Adding the elapsed time and then subtracting now cancels out, leaving the
            // server-minus-local clock offset. For example, server 5000 and local 4000 store 1000
            // whenever this runs.
            this.currentTime = currentTime.toLongOrZero() + currTime - System.currentTimeMillis()
        }
    }
}

fun syncOrderNo(orderInfo: OrderInfoBean?) {
    // orderNo is overwritten only when updateOrderNo is non-null and non-empty, so an empty update
    // keeps the existing number.
    if (!orderInfo?.updateOrderNo.isNullOrEmpty()) {
        orderInfo?.orderNo = orderInfo?.updateOrderNo
    }
}

/** The other party of the order: the client in the counsellors' apps, the counsellor otherwise. */
private fun peerOf(orderInfo: OrderInfoBean?) =
    if (isCounsellorApp()) orderInfo?.zxUser else orderInfo?.consultantuser

/** Names the other party of the order (targetId) and the order in a request's parameters. */
fun putTargetParams(data: OrderInfoBean, params: HashMap<String, String>) {
    val target = peerOf(data)?.userKey
    if (!target.isNullOrEmpty()) {
        params["targetId"] = target
    }
    if (!data.orderNo.isNullOrEmpty()) {
        params["orderNo"] = data.orderNo!!
    }
}

/** The parameters every message request carries: the page size and the peer's client type. */
fun getImCommonParams(): HashMap<String, String> =
    hashMapOf("pageSize" to "20", "toClientType" to Constants.getToClientType())

/** Whether the message belongs to the open chat: sent by its other party or to it. */
fun isCurrentChat(item: MsgInfoBean, orderInfo: OrderInfoBean?): Boolean {
    val peer = peerOf(orderInfo)?.userKey
    if (peer.isNullOrEmpty()) return false
    return item.fromUserId == peer || (item.targetId == peer && item.msgInfoExtraBean?.orderNo.let { it == null || it == orderInfo?.orderNo })
}

/** A message of another chat: the chat module tells the user of it (notify false: count only). */
fun notifyNewMsg(item: MsgInfoBean, activity: Activity, isNotify: Boolean) {
    LogUtils.logd("notifyNewMsg ${item.msgUid} from ${activity.localClassName}")
    ARouterUtil.getImProvider()?.nofityMsg(item, isNotify)
}

/**
 * A message of the user's own, as shown before the server has it: a new id, the text, the row
 * type, the time on the server's clock and the extra data the item carries (a file, an agreement,
 * a card or a custom notice).
 */
fun createMsgInfo(options: String?, data: OrderInfoBean?, oldModel: MsgInfoBean?, type: Int, item: Any?): MsgInfoBean {
    val model = oldModel ?: MsgInfoBean()
    model.msgUid = UUID.randomUUID().toString().replace("-", "")
    model.content = options
    model.isOwn = "1"
    model.type = type
    model.fromUserId = UserInfoManager.getUserInfo()?.userKey
    model.targetId = peerOf(data)?.userKey
    model.msgTimestamp = "${System.currentTimeMillis() + data?.currentTime.toLongOrZero()}"
    model.mqttClientType = Constants.getMqttClientType()
    model.toClientType = Constants.getToClientType()
    val extra = model.msgInfoExtraBean ?: MsgInfoExtraBean()
    extra.orderNo = data?.orderNo
    extra.fromUsrKey = model.fromUserId
    when (item) {
        is MsgSentTypeBean -> {
            item.model = model
            extra.androidFilePath = item.androidFilePath ?: item.file?.absolutePath
            extra.fileType = if (item.sentType == "5") "video" else null
        }
        is AgreetBean -> extra.nonmaleficence = item
        is JsCallParamsBean -> extra.bizInfo = item
        is MsgCustomBean -> model.name = item.name
    }
    model.msgInfoExtraBean = extra
    model.extra = extra.toJson()
    return model
}

/** The name shown for the author of a quoted message. */
fun getReferName(item: MsgInfoBean, data: OrderInfoBean?): String = getChatDisplayName(item, data)

private const val CACHE_VOICE = "voice"
private const val CACHE_VIDEO = "video"
private const val CACHE_IMAGE = "image"

fun voiceCacheType(): String = CACHE_VOICE
fun videoCacheType(): String = CACHE_VIDEO
fun imageCacheType(): String = CACHE_IMAGE

/** The chat's files of one kind (voice, video, image) under the app's cache, made on first use. */
fun getCacheDir(type: String): String = dirPath(File(getMsgCacheDir(), type).absolutePath)

/** The chat's cache directory. */
fun getMsgCacheDir(): String = dirPath(File(BaseApplication.getInstance().cacheDir, "chat_msg").absolutePath)

fun imageCacheDir(): String = getCacheDir(imageCacheType())
fun videoCacheDir(): String = getCacheDir(videoCacheType())

/** The directory, made if missing. */
fun dirPath(dir: String): String {
    File(dir).mkdirs()
    return dir
}
