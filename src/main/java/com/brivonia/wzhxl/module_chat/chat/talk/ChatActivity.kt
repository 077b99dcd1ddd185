/*
 * Specialises BaseChatActivity for a consultation chat whose input is gated by the order's canChat
 * flag and its scheduled start time. updateOrderInfo either opens input or shows a disabled
 * banner. When the start is more than ten minutes away, it also posts a delayed timeoutWhat
 * message. handleMessage later acts on that message by opening input, setting canChat to "1" and
 * refreshing state. The other overrides show a report menu that opens web pages and build the
 * navbar title from the order's names and online status.
 */
package com.brivonia.wzhxl.module_chat.chat.talk

import android.graphics.Color
import android.os.Message
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.alibaba.android.arouter.facade.annotation.Route
import com.brivonia.wzhxl.module_chat.chat.BaseChatActivity
import com.brivonia.wzhxl.module_chat.dialog.ReportPopupWindow
import com.melrenia.des.common.model.OnlineStatusBean
import com.melrenia.des.common.model.OrderInfoBean
import com.melrenia.des.utils.dip
import com.melrenia.des.utils.toSolidColor
import com.melrenia.des.utils.viewGone
import com.melrenia.des.utils.viewVisible
import com.melrenia.des.utils.isProfess
import com.melrenia.des.utils.toBooleanNonNull
import com.melrenia.des.utils.toLongOrZero
import com.melrenia.des.utils.jumpUrlWeb
import com.melrenia.des.utils.append
import com.melrenia.des.utils.isWZH
import com.melrenia.des.utils.getEmpty
import dateutil.DateFormatUtil
import java.text.SimpleDateFormat
import java.util.Locale

@Route(path = "/chat/ChatActivity")
class ChatActivity : BaseChatActivity() {
    override fun handleMsg(msg: Message) {
        super.handleMsg(msg)
        // This receives the message posted by onOrderRefresh after the base class has handled it,
        // and unlocks the chat. It enables input, shows the status dot and bottom bar, and hides
        // the waiting banner. canChat is set to "1" before refreshChatState runs.
        if (msg.what == timeoutWhat()) {
            setInputEnabled(true)
            binding?.vPoint?.viewVisible()
            getOrderInfo()?.canChat = "1"
            refreshChatState()
            binding?.linChatBottom?.viewVisible()
            binding?.linTalkFirst?.viewGone()
        }
    }

    override fun onOrderRefresh(orderInfo: OrderInfoBean?, isRefresh: Boolean) {
        // Chat is open when canChat is null or empty, or when toBooleanNonNull reads it as true.
        // Any other value takes the locked branch.
        if (orderInfo?.canChat.isNullOrEmpty() || orderInfo?.canChat.toBooleanNonNull()) {
            setInputEnabled(true)
            binding?.linChatBottom?.viewVisible()
        } else {
            binding?.vPoint?.viewGone()
            binding?.linState?.viewGone()
            // When no millisecond timestamp is stored, one is parsed from startTime using an
            // English month-day-year, 12-hour AM/PM pattern. The result is saved back as a string,
            // so later calls reuse it.
            if (orderInfo?.orderInfoRoomBean?.startTimestamp.isNullOrEmpty()) {
                orderInfo?.orderInfoRoomBean?.startTimestamp =
                    "${
                        DateFormatUtil.parseMillis(
                            orderInfo?.orderInfoRoomBean?.startTime,
                            SimpleDateFormat(
                                "MMM d, yyyy h:mm:ss a",
                                Locale.ENGLISH
                            )
                        )
                    }"
            }

            val talkTime = orderInfo?.orderInfoRoomBean?.startTimestamp.toLongOrZero()

            // aLong is the time left until the start, measured against the local clock plus the
            // order's currentTime. For example, a start of 1,000,000 with a clock of 300,000 and
            // currentTime 0 gives 700,000 ms.
            val aLong =
                talkTime - (System.currentTimeMillis() + orderInfo?.currentTime.toLongOrZero())
            binding?.linTalkFirst?.viewVisible()
            binding?.tvTalk?.toSolidColor(Color.parseColor("#F8F8FA"), style = true)
            binding?.tvTalk?.setTextColor(Color.parseColor("#C2C5C9"))

            // A talkTime at or below 0 means no usable start time. A start more than 600,000 ms
            // (ten minutes) away waits for the delayed message. Every other case, including a
            // start under ten minutes away or already past, shows the closed text and posts
            // nothing.
            when {
                talkTime <= 0 -> {
                    binding?.tvTalk?.text = "咨询未开始，暂不支持进行对话"
                }
                aLong > 10 * 60 * 1000 -> {
                    // The delay makes the message arrive ten minutes before the start. In the
                    // example above, 700,000 − 600,000 gives a delay of 100,000 ms.
                    handler.sendEmptyMessageDelayed(timeoutWhat(), aLong - 10 * 60 * 1000)
                    binding?.tvTalk?.text = "咨询未开始，暂不支持进行对话"
                }

                else -> {
                    binding?.tvTalk?.text = "对话已关闭，有疑问请联系客服"
                }
            }
        }
    }

    override fun onReceiptReceived(msgUid: String?, isSentReceipt: Boolean) {

    }

    override fun onUserSettingClick(it: View) {
        // The lambda's it is the chosen option number. Option 1 opens the user-settings page, but
        // only when isProfess() is true. Option 2 opens the report page with requestCode 0. Any
        // other number does nothing.
        val reportPopupWindow = ReportPopupWindow(this) {
            if (isProfess() && it == 1) {
                "zxs/index.html?#/user-settings?uId=${getOrderInfo()?.orderInfoRoomBean?.userId}&orderNo=${getOrderInfo()?.orderNo}".jumpUrlWeb(
                    this
                )
            }
            if (it == 2) {
                "#/denounce?businessType=${getOrderInfo()?.businessType}&role=1&target=${getOrderInfo()?.consultantuser?.userKey}&targetName=${getOrderInfo()?.consultantuser?.nickname}&orderNo=${getOrderInfo()?.orderNo}".jumpUrlWeb(
                    this,
                    requestCode = 0
                )
            }
        }
        reportPopupWindow.width = ViewGroup.LayoutParams.WRAP_CONTENT
        reportPopupWindow.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // The popup is shown below the tapped view, shifted 60dp toward the start and 10dp up.
        reportPopupWindow.showAsDropDown(it, -dip(60), -dip(10), Gravity.START)
    }

    override fun onOnlineStatusChanged(it: OnlineStatusBean?) {
        // Nothing changes when there is no order. A null status still sets the title, just without
        // a status suffix or dot colour.
        getOrderInfo()?.let { order ->
            var userName = if (isProfess()) {
                order.zxUser?.nickname.getEmpty()
            } else {
                "咨询师：".append(order.consultantuser?.nickname).toString()
            }
            // A name longer than 16 characters is cut to 13 plus "...", so a 20-character name
            // becomes 16 characters. This runs before the status suffix is added, so the full
            // title can be longer than 16.
            if (userName.length > 16) {
                userName = userName.take(13) + "..."
            }
            it?.let {
                // The dot colour is set while the suffix is chosen: green for online, grey for
                // offline.
                val isOnline =
                    if (it.onlineStatus.toBooleanNonNull()) {
                        binding?.vPoint?.toSolidColor(Color.parseColor("#FF55E09F"), style = true)
                        "(在线)"
                    } else {
                        binding?.vPoint?.toSolidColor(Color.parseColor("#FFBDBDBD"), style = true)
                        "(离线)"
                    }
                // Under isWZH() the suffix is added only when the order's canChat reads as true.
                // Otherwise it is always added.
                userName += if (isWZH()) {
                    if (order.canChat.toBooleanNonNull()) isOnline else ""
                } else {
                    isOnline
                }
            }
            binding?.tvNavbarTitle?.text = userName
        }
    }

    override fun onPageResume() {
        super.onPageResume()

    }
}
