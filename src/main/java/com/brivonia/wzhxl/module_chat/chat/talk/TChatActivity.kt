/*
 * The counsellor's side of a consultation chat (/chat/TChatActivity): the same chat as the
 * client's, titled with the client's name and online state; the counsellor may write at any time,
 * the first text once their work state is settled.
 * The companion names the order kinds (orderBizType) the chat screens tell apart.
 */
package com.brivonia.wzhxl.module_chat.chat.talk

import android.app.Activity
import android.graphics.Color
import com.alibaba.android.arouter.facade.annotation.Route
import com.brivonia.wzhxl.module_chat.chat.BaseChatActivity
import com.melrenia.des.common.model.MsgInfoBean
import com.melrenia.des.common.model.OnlineStatusBean
import com.melrenia.des.common.model.OrderInfoBean
import com.melrenia.des.utils.ManageWord
import com.melrenia.des.utils.getEmpty
import com.melrenia.des.utils.toIntOrZero
import com.melrenia.des.utils.toBooleanNonNull
import com.melrenia.des.utils.toSolidColor
import com.melrenia.des.utils.viewVisible
import com.melrenia.des.widget.dialog.DefaultDialog
import kotlin.jvm.internal.Ref

@Route(path = "/chat/TChatActivity")
class TChatActivity : BaseChatActivity() {
    /** How the counsellor's first text went: 1 already at work, 0 after the work state was set to work. */
    var workState: Int = 1

    val currentOrder: OrderInfoBean?
        get() = getOrderInfo()

    /**
     * The counsellor's first text since the last work state was known waits until that state is
     * settled (TChatActivityShowWorkState: off work, the server is told the counsellor is at work).
     */
    override fun canSendMsg(s: String?, data: OrderInfoBean?, oldmodel: MsgInfoBean?, type: Int, msgType: String, item: Any?, msgClassify: String): Boolean {
        val last = ManageWord.lastWorkState
        if (msgClassify != "1" || msgType != "1" || last == null || last.showOfflinePop) {
            return super.canSendMsg(s, data, oldmodel, type, msgType, item, msgClassify)
        }
        TChatActivityShowWorkState(last, this, Ref.ObjectRef<String>().apply { element = s })(last.workStatus.toIntOrZero())
        return false
    }

    /** Sends the counsellor's text (held while the work state was settled) to the client. */
    fun sendMessageToUid(text: String?) {
        if (text.isNullOrEmpty()) return
        presenter.sendMsgIfAllowed(text, getOrderInfo())
    }

    override fun onOrderRefresh(orderInfo: OrderInfoBean?, isRefresh: Boolean) {
        setInputEnabled(true)
        binding?.linChatBottom?.viewVisible()
    }

    override fun onReceiptReceived(msgUid: String?, isSentReceipt: Boolean) {
    }

    override fun onOnlineStatusChanged(isOnline: OnlineStatusBean?) {
        val order = getOrderInfo() ?: return
        var title = order.zxUser?.nickname.getEmpty()
        if (title.length > 16) title = title.take(13) + "..."
        isOnline?.let {
            val online = it.onlineStatus.toBooleanNonNull()
            binding?.vPoint?.toSolidColor(Color.parseColor(if (online) "#FF55E09F" else "#FFBDBDBD"), style = true)
            title += if (online) "(在线)" else "(离线)"
        }
        binding?.tvNavbarTitle?.text = title
    }

    companion object {
        const val ORDER_TYPE_SCANNER = 5
        const val ORDER_TYPE_LUNA = 6
        const val ORDER_TYPE_CONSULT = 2
        const val ORDER_TYPE_ILLEGAL = 7

        /** A talk order booked by the user (its schedule is the user's, type 1). */
        fun getUserOrderBizType(): Int = 1

        /** Consultation orders (their schedule is the consultant's, type 0). */
        fun getConsultBizType(): Int = ORDER_TYPE_CONSULT
        fun getConsultBizTypeAlt(): Int = 3
        fun getConsultBizTypeExtra(): Int = 4

        /** An order for choosing a service. */
        fun serviceChoiceBizType(): Int = 8

        /** Orders of recorded case work. */
        fun firstRecordBizType(): Int = 9
        fun secondRecordBizType(): Int = 10
        fun thirdRecordBizType(): Int = 11

        /** Warns the counsellor that the client's words suggest thoughts of suicide. */
        fun showSuicidePop(activity: Activity) {
            DefaultDialog(activity).setContent(
                "来访者的消息中可能有自杀意念，请及时评估风险并按危机干预流程处理。", "我知道了", "关闭",
                Color.parseColor("#FFFF5D7D")
            ) {}.show()
        }
    }
}
