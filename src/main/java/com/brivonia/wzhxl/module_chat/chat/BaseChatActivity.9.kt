/*
 * Base screen for a chat conversation. It keeps the message list in the adapter, merges pages of
 * messages that arrive through appendMessages, and asks the presenter to fill gaps in the history.
 * The lifecycle callbacks pause and resume imgPop's player, send receipts, and refresh the order's
 * user info when flags set earlier call for it. One Handler carries both the delayed
 * scroll-to-bottom task and message 989. Message 989 is a ten-second guard against repeated gap
 * lookups, and appendMessages clears it. Because the handler is lateinit, it must be assigned
 * before getHistoryLost, appendMessages or scrollToBottomDelayed run, or access throws.
 */
package com.brivonia.wzhxl.module_chat.chat

import android.os.Handler
import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.brivonia.wzhxl.module_chat.databinding.ActivityChatTalkBinding
import com.brivonia.wzhxl.module_chat.dialog.ChatDialog
import com.brivonia.wzhxl.module_chat.dialog.MsgImgPop
import com.melrenia.des.base.TitleActivity
import com.melrenia.des.common.arouter.ARouterUtil
import com.melrenia.des.common.model.MsgInfoBean
import com.melrenia.des.utils.LogUtils
import com.melrenia.des.utils.getEmpty
import com.melrenia.des.utils.toBooleanNonNull
import com.melrenia.des.utils.toLongOrZero
import java.util.Observer
import kotlin.jvm.internal.Ref
import w3.g_2

@StabilityInferred(parameters = 0)
abstract class BaseChatActivity : TitleActivity<PresenterChat>(), ChatView, Observer {
    /**
     * True between onResume and onStop.
     */
    private var editing = false
    private lateinit var handler: Handler
    private var bgColorRes: Int = 0
    private var binding: ActivityChatTalkBinding? = null
    private var unreadCount = 0
    var imgPop: MsgImgPop? = null
        private set
    /**
     * When this is false on resume, it is reset to true and sentReceipt runs once.
     */
    private var autoScroll = true
    var anchorView: View? = null
        private set
    private var chatDialog: ChatDialog? = null
    var isRecording = false
        private set
    var chatMode = 0
        private set
    var inputAreaTouched = false
        private set
    var isFirstLoad = false
    var chatEnabled = false
    var hasUnreadAudio = false
        private set

    /**
     * Returns bgColorRes, which stays 0 unless it is assigned.
     */
    override fun getBgColorRes(): Int {
        return bgColorRes
    }

    override fun onResume() {
        super.onResume()
        if (!autoScroll) {
            LogUtils.logd("onResume   isWindowShow= $autoScroll")
            autoScroll = true
            sentReceipt()
        }
        editing = true
        val bind = binding
        // onStop selects vPoint only when imgPop was playing, so playback resumes only in that
        // case.
        if (bind?.vPoint?.isSelected.toBooleanNonNull()) {
            bind?.vPoint?.isSelected = false
            imgPop?.player?.play()
        }

        // A selected settings icon triggers a refetch. The callback copies both users and replaces
        // orderNo only when updateOrderNo is non-empty. It then updates the DND flag for zxUser's
        // userKey and reports the online state.
        if (binding?.imgChatSetting?.isSelected.toBooleanNonNull()) {
            binding?.imgChatSetting?.isSelected = false
            presenter.getUserInfoByOrderNo(getOrderInfo()?.orderNo, getOrderInfo()?.businessType) {
                getOrderInfo()?.zxUser = it?.zxUser
                getOrderInfo()?.consultantuser = it?.consultantuser
                if (!it?.updateOrderNo.isNullOrEmpty()) {
                    getOrderInfo()?.orderNo = it?.updateOrderNo
                }
                getOrderInfo()?.zxUser?.userKey?.also { jid ->
                    ARouterUtil.getRouterConfig()
                        ?.updateDndUser(jid, it?.userConfig?.isDnd.toBooleanNonNull())
                }
                onOnlineStatusChanged(getOrderInfo()?.onLineStateOther)
            }
        }
        // Runs on every resume, whatever the flags above were.
        ARouterUtil.getMqttProvider()?.reconnect("聊天页面")
    }
    override fun onStop() {
        super.onStop()
        editing = false
        // Marks vPoint so the next onResume knows to resume the player.
        if (imgPop?.isPlaying().toBooleanNonNull()) {
            binding?.vPoint?.isSelected = true
            imgPop?.player?.pause()
        }
    }

    fun getHistoryLost(item: MsgInfoBean?) {
        // Skips the lookup while a 989 message is pending. Calls within ten seconds of each other,
        // or before appendMessages removes the message, start only one lookup.
        if (!handler.hasMessages(989)) {
            LogUtils.logd("getHistoryLost 989 ")
            handler.sendEmptyMessageDelayed(989, 10000)
            val ref = Ref.ObjectRef<MsgInfoBean>()
            g_2.F("")
                .T(f4.a_2.c())
                .G {
                    // First received message whose preceding message is not known locally
                    val target = adapter.data.take(50)
                        .filterIsInstance<MsgInfoBean>()
                        .firstOrNull {
                            it.status == "1" &&
                                    !it.lastMsgUid.isNullOrEmpty() &&
                                    !presenter.containsMsgUid(it.lastMsgUid)
                        } ?: item

                    // Newest received message older than that one
                    val haveTarget = adapter.data
                        .asReversed()
                        .firstOrNull { entity ->
                            val isTargetEntry = if (target == null) {
                                entity is MsgInfoBean && entity.status == "1"
                            } else {
                                // Example: given status "1" entries at timestamps 100, 200 and 300
                                // and a target at 250, the reversed scan skips 300 and picks 200.
                                // With no target, the last status "1" entry is picked.
                                entity is MsgInfoBean &&
                                        entity.status == "1" &&
                                        entity.msgTimestamp.toLongOrZero() < target.msgTimestamp.toLongOrZero()
                            }
                            isTargetEntry
                        }

                    if (haveTarget != null) {
                        ref.element = haveTarget as MsgInfoBean
                    }
                    it
                }
                .J(y3.a_2.a())
                .Q({
                    // If no entry matched, ref.element is still null and getMoreMsg receives null.
                    presenter.getMoreMsg(ref.element)
                }, {
                    LogUtils.logd("getHistoryLostErrorHandler ")
                })
        }
    }

    fun setChatDialog(dialog: ChatDialog?) {
        chatDialog = dialog
    }


    override  fun appendMessages(resultList: List<MultiItemEntity>, direction: String, lastMsg: MsgInfoBean?) {
        // Removing the 989 guard lets getHistoryLost start a new lookup as soon as a page arrives.
        handler.removeMessages(989)
        val size = adapter.data.size
        when {
            // An empty page arriving on an empty list still completes initialisation.
            resultList.isEmpty() -> {
                if (size == 0) {
                    onAfterInit()
                }
                checkScrollToBottom(true)
            }

            // Direction "0" prepends the page at position 0. Only a page landing on an empty list
            // scrolls to the bottom and calls onAfterInit.
            direction == "0" -> {
                var isInit = size == 0
                adapter.addData(0, resultList)
                if (isInit) {
                    scrollToBottomDelayed(0)
                    onAfterInit()
                }
            }

            else -> {
                val ref = Ref.BooleanRef()
                g_2.F(mutableListOf<MultiItemEntity>())
                    .T(f4.a_2.c())
                    .G { list ->
                        val index = adapter.data.indexOf(lastMsg)
                        // Example: with five entries and lastMsg at index 2, entries 0 to 2 are
                        // kept and ref stays false. Entries 3 and 4 are dropped when the merged
                        // list replaces the data. If lastMsg is at index 4, ref becomes true.
                        if (index >= 0) {
                            list.addAll(adapter.data.subList(0, index + 1))
                            ref.element = index == adapter.data.size - 1
                        }
                        list
                    }
                    .J(y3.a_2.a())
                    .Q({ list ->
                        if (!list.isNullOrEmpty()) {
                            list.addAll(resultList)
                            adapter.setNewData(list)
                        } else {
                            adapter.addData(resultList)
                        }
                        // The at-end result goes through checkSourceOf only when it is false, then
                        // through keepScrollAtBottom. The final value decides whether to scroll.
                        if (!ref.element) {
                            ref.element = checkSourceOf(resultList.size)
                        }
                        ref.element = keepScrollAtBottom(ref.element)
                        if (ref.element) {
                            scrollToBottomDelayed(0)
                        }
                    }, {
                        it.printStackTrace()
                    })
            }
        }
    }


    fun scrollToBottomDelayed(delayMillis: Long) {
        // The task is posted on the handler, so even a zero delay runs after the current call
        // returns.
        handler.postDelayed({ scrollToBottomTask(this@BaseChatActivity) }, delayMillis)
    }


    override fun onMsgUpdated(model: MsgInfoBean?) {
        // Only an entry already in the list is removed. Its uid then goes to removeMsgUids on the
        // same presenter whose containsMsgUid drives the gap check in getHistoryLost.
        val index = adapter.data.indexOf(model)
        if (index >= 0) {
            adapter.remove(index)
            val ids = mutableListOf<String>()
            ids.add(model?.msgUid.getEmpty())
            presenter.removeMsgUids(ids)
        }
    }

    companion object {
        /**
         * Forwards to setRecordSwitch without touching any instance state.
         */
        fun notifySelect(t0: Boolean) {
            setRecordSwitch(t0)
        }
    }

    fun setUnreadCount(mUnReadMsgCount: Int) {
        // Overwrites the stored count rather than adding to it.
        this.unreadCount = mUnReadMsgCount
    }
}
