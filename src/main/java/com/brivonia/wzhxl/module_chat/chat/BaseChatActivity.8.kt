/*
 * Base chat screen that turns event-bus messages into chat-list updates, history reloads, order
 * refreshes and outgoing system messages. onMessageEvent branches on event.what. It passes list
 * work to presenterChat and mAdapterChat, and uses mOrderInfo to decide whether an item belongs to
 * the open conversation or should only raise a new-message notice. Fields such as enableSend and
 * mUnReadCount carry state from one event to the next, and onPause resets the audio, editing and
 * window flags. onNewIntent reloads the screen only when the incoming order number differs from
 * the current one.
 */
package com.brivonia.wzhxl.module_chat.chat;

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import com.brivonia.wzhxl.module_chat.audio.AudioPlayerNew
import com.brivonia.wzhxl.module_chat.chat.model.MsgCustomBean
import com.brivonia.wzhxl.module_chat.chat.model.NotifyMsgBean
import com.brivonia.wzhxl.module_chat.dialog.ChatDialog
import com.brivonia.wzhxl.module_chat.util.isCurrentChat
import com.brivonia.wzhxl.module_chat.util.notifyNewMsg
import com.melrenia.des.base.TitleActivity
import com.melrenia.des.common.arouter.ARouterUtil
import com.melrenia.des.common.model.AgreetBean
import com.melrenia.des.common.model.JsCallParamsBean
import com.melrenia.des.common.model.MsgInfoBean
import com.melrenia.des.common.model.MsgInfoExtraBean
import com.melrenia.des.common.model.OrderInfoBean
import com.melrenia.des.utils.LogUtils
import com.melrenia.des.utils.MessageEvent
import com.melrenia.des.utils.fromJson
import com.melrenia.des.utils.getEmpty
import com.melrenia.des.utils.isProfessWzhTalk
import com.melrenia.des.utils.isTalk
import com.melrenia.des.utils.toBooleanNonNull
import java.util.Observer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Implements java.util.Observer alongside ChatView, so instances can also be registered with an
 * Observable.
 */
abstract class BaseChatActivity : TitleActivity<PresenterChat>(), ChatView, Observer {

    private var chatDialog: ChatDialog? = null
    private var anchorView: View? = null
    /**
     * Only touched here when a current-chat item is missing and the count is exactly 1, which
     * raises it to 2; other values are left alone.
     */
    private var mUnReadCount = 0
    private var isWindowShow = true
    /**
     * One-shot flag. If it is set and an arriving item's lastMsgUid is unknown to the presenter,
     * it is cleared and the item goes to the missing-message check instead of being added.
     */
    private var enableSend = false
    private var logTag: String = this.javaClass.simpleName
    private var hasUnreadAudio = false
    private var editing = false
    /**
     * Bound to the main looper; onPause removes any pending what=300 messages so they cannot fire
     * while the screen is paused.
     */
    private var handler = Handler(Looper.getMainLooper())

    /**
     * super runs first. For codes 50000 and 4, event.msg must be a MsgInfoBean because it is cast
     * without a check.
     */
    override fun onMessageEvent(event: MessageEvent) {
        super.onMessageEvent(event)
        when (event.what) {
            //收到消息
            50000 -> {
                onMsgReceived(event.msg as MsgInfoBean)
            }
            //mqtt 重连成功
            910 -> {
                LogUtils.logd("getHistoryLost 被eventBus 重连成功触发 ")
                reloadHistory()
            }
            //mqtt 掉线
            911 -> {
                LogUtils.logd("mqtt 掉线 ")
                markOffline()
            }
            4 -> {
                val item = event.msg as MsgInfoBean

                // The item is marked fully complete before any branch reads it.
                item.progress = 100
                checkReconnectHint()

                when (item.msgClassify) {
                    "3" -> {
                        if (item.msgType == "7"){
                            LogUtils.logd("getHistoryLost 被重连msg触发")
                            reloadHistory()
                        }
                    }
                    "6" -> {
                        if (item.name == "recall_msg_success") {
                            // The index is looked up on the IO dispatcher, then the row is
                            // refreshed back on mainScope with payload "10", so only that row's
                            // partial bind runs.
                            mainScope.launch {
                                val position = withContext(Dispatchers.IO) {
                                    mAdapterChat.data.indexOf(item)
                                }
                                mAdapterChat.notifyItemChanged(position, "10")
                                LogUtils.logd("mAdapterChat   notifyItemChanged MSG_CLASSIFY_ORDER")
                            }
                        }
                    }
                }

                // Only items for the current order touch the list; every other item just produces
                // a new-message notice in the else branch.
                val current = isCurrentChat(item, mOrderInfo)
                if (current) {

                    val size = mAdapterChat.data.size
                    // Items whose lastMsgUid the presenter already holds are added to the list.
                    // Otherwise, and also when enableSend consumes this item, control drops to the
                    // missing-message check.
                    val isEnableSend = enableSend && !presenterChat.containsMsgUid(item.lastMsgUid)
                    if (isEnableSend) {
                        enableSend = false
                    }
                    if (presenterChat.containsMsgUid(item.lastMsgUid) && !isEnableSend) {
                        LogUtils.logd("MSG_CHAT_ARRIVE messageArrived ${item.content}")
                        val addMsgToList =
                            presenterChat.addMsgToList(item, mAdapterChat.data, mAdapterChat, mOrderInfo)

                        // Compared against the size taken before adding: 10 items growing to 11
                        // passes 1 to needScroll. Scrolling also requires that the item really
                        // landed in the list.
                        val newSize = mAdapterChat.data.size
                        addRecordSwitch(item)
                        LogUtils.logd("getHistoryLost recordSwitch isAddList=$addMsgToList oldSize${size} newSize=$newSize")
                        if(needScroll((newSize - size)) && mAdapterChat.data.contains(item)){
                            prepareScroll()
                            scrollToBottom()
                        }
                    }else{
                        LogUtils.logd("getHistoryLost recordSwitch  被缺失消息触发")
                        if (presenterChat.isMissingMsg(item, true)){
                            LogUtils.logd("getHistoryLost  被缺失消息触发2")
                            handleMissingMsg(item)
                        }
                    }
                    // Runs after either branch above, so a missing item still adjusts the unread
                    // count even after handleMissingMsg.
                    if (presenterChat.isMissingMsg(item, true)) {
                        if(mUnReadCount ==  1){
                            mUnReadCount = 2
                        }
                    }
                    // Follow-up actions by classify run only after the list has been updated.
                    when (item.msgClassify) {
                        "1" -> {
                            endRecordSwitch()
                            sentReceipt()
                        }
                        "3" -> {
                            if (item.msgType == "6") {
                                notifyRead(item)
                            }
                        }
                        "4" -> {
                            when (item.msgType) {
                                "2", "4", "5" -> {
                                    LogUtils.logd(" recordSwitch end msgType=${item.msgType}")
                                    endRecordSwitch()
                                    sentReceipt()
                                }
                            }
                        }
                        "6" -> {
                            when (item.name) {
                                //订单管理—改变订单信息
                                "talking_change_info" -> {
                                    if (current) {
                                        refreshChat(false)
                                    }
                                }
                                //订单管理—新增订单消息、协议字段变更
                                "talking_change_new_order", "talking_update_greetings" -> {
                                    if (current) {
                                        if (isProfessWzhTalk()) {
                                            LogUtils.logd("getHistoryLost  ${item.name}消息触发")
                                            reloadHistory()
                                        }
                                        refreshChat(false)
                                    }
                                }
                                //订单管理—单个协议状态变更
                                "talking_agreement_status_change" -> {
                                    // Only contract types "3" and "5" refresh, and only in
                                    // isProfessWzhTalk mode.
                                    if ((item.msgInfoExtraBean?.contractType == "3" || item.msgInfoExtraBean?.contractType == "5") && isProfessWzhTalk()) {
                                        refreshChat(false)
                                    }
                                }
                                "talking_dnd_change" -> {
                                    if (isTalk()) {
                                        // The local dnd value is overwritten even with null. The
                                        // router update below runs only when both the user key and
                                        // the dnd value are present.
                                        mOrderInfo?.userConfig?.dnd = item.msgInfoExtraBean?.isDnd
                                        val hasUserId = item.userKey != null
                                        val hasDnd = item.msgInfoExtraBean?.isDnd != null
                                        if (hasUserId && hasDnd) {
                                            ARouterUtil.routerConfig()?.updateDndUser(
                                                item.userKey!!,
                                                item.msgInfoExtraBean?.isDnd.toBooleanNonNull()
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }

                } else {
                    notifyNewMsg(item, this@BaseChatActivity, true)
                }
            }

            290 -> {
                // The two sendMsg calls differ only in the numeric argument, 1130 when
                // consultantData is non-empty and 113 otherwise.
                if(event.msg != null && event.msg is JsCallParamsBean){
                    val msg = event.msg as JsCallParamsBean
                    if (!msg.consultantData.isNullOrEmpty()){
                        presenterChat.sendMsg(
                            getString(R.string.content_msg_default),
                            mOrderInfo,
                            null,
                            1130,
                            "7",
                            msg
                        )
                    }else{
                        presenterChat.sendMsg(
                            getString(R.string.content_msg_default),
                            mOrderInfo,
                            null,
                            113,
                            "7",
                            msg
                        )
                    }
                }
            }

            //订单信息变更
            930 -> {
                refreshChat(false)
                // The message name matches the "talking_change_info" case handled under classify
                // "6" above, where the receiving side calls refreshChat.
                presenterChat.sendMsg(
                    "更新了订单信息",
                    mOrderInfo,
                    msgType = "10",
                    item = MsgCustomBean().apply {
                        type = 1
                        name = "talking_change_info"
                        userId = mOrderInfo?.userConfig?.userId
                        teacherId = mOrderInfo?.userConfig?.teacherId
                        orderNo = mOrderInfo?.orderNo
                    },
                    msgClassify = "6"
                )
            }
            //同步表单信息
            1000 -> {
                if (event.msg != null && event.msg is JsCallParamsBean) {
                    val msg = event.msg as JsCallParamsBean
                    // A missing orderNo is filled from the open order before deciding between
                    // regenerating and using the H5 data.
                    if (msg.orderNo.isNullOrEmpty()) {
                        msg.orderNo = mOrderInfo?.orderNo
                    }
                    // With no data, regeneration needs an orderNo plus either documentType or
                    // type. documentType wins; otherwise type is stringified, so type=2 with no
                    // documentType sends "2".
                    if (msg.data.isNullOrEmpty()) {
                        //重新生成
                        if (!msg.orderNo.isNullOrEmpty() && (msg.type != null || msg.documentType != null)) {
                            val type = msg.documentType ?: "${msg.type}"
                            presenterChat.createAgreement(msg.orderNo!!, type.getEmpty()) {
                                handleAgreetOf(this@BaseChatActivity, it)
                            }
                        }
                    } else {
                        //使用H5数据
                        fromJson(msg.data, AgreetBean::class.java)?.let { agree ->
                            if (!agree.msgContent.isNullOrEmpty()) {
                                // Only sent when the parsed bean has content; if fromJson yields
                                // null, nothing happens.
                                sendAgreementMessage(agree)
                            }
                        }
                    }

                }
            }
            5 -> {
                // Unlike the MsgInfoBean cases, the type is checked here, so other payloads are
                // ignored.
                if (event.msg is NotifyMsgBean) {
                    val bean = event.msg as NotifyMsgBean
                    val msgInfoBean = bean.msgInfoBean
                    // Parses the raw extra JSON into msgInfoExtraBean only when it has not been
                    // parsed already.
                    if (msgInfoBean?.msgInfoExtraBean == null && msgInfoBean != null) {
                        msgInfoBean.msgInfoExtraBean =
                            msgInfoBean.extra?.let { fromJson(it, MsgInfoExtraBean::class.java) }
                    }
                    // The sender's mobile is matched against zxUser in isProfessWzhTalk mode and
                    // against consultantuser otherwise.
                    val isCurrentChat = if (isProfessWzhTalk()) {
                        bean.moblie == mOrderInfo?.zxUser?.mobile
                    } else {
                        bean.moblie == mOrderInfo?.consultantuser?.mobile
                    }
                    LogUtils.logd("$logTag  recordSwitch add 2 isCurrentChat=$isCurrentChat")
                    if (isCurrentChat && msgInfoBean != null) {
                        onSentMsg(msgInfoBean)
                    }
                }
            }
        }
    }

    /**
     * setIntent makes later getIntent calls return this intent. Any selected anchor view is
     * cleared before the new order is examined.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        anchorView?.isSelected = false
        setIntent(intent)
        val orderJson = intent.getStringExtra("orderInfoBean")
        val newOrderInfo = if (orderJson != null) fromJson(orderJson, OrderInfoBean::class.java) else null

        // Order numbers are compared, not whole beans. A missing or unparseable extra gives null,
        // so a screen with order "A" reloads, while two null numbers skip the reload. The raw JSON
        // string is what setDraftText receives.
        if (mOrderInfo?.orderNo != newOrderInfo?.orderNo) {
            setDraftText(orderJson)
            refreshChat()
        }
    }

    override fun onPause() {
        super.onPause()
        // Playback stops and the unread-audio flag resets so audio does not continue behind a
        // paused screen.
        AudioPlayerNew.stop()
        hasUnreadAudio = false
        handler.removeMessages(300)
        editing = false
        isWindowShow = false
        LogUtils.logd("onPause   isWindowShow= $isWindowShow")
    }


    companion object {
        /**
         * Callable without an instance; it forwards the flag straight to setRecordSwitch.
         */
        fun notifySelect(isSure:Boolean){
            setRecordSwitch(isSure)
        }
    }
}
