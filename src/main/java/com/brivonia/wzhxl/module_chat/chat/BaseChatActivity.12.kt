/*
 * Base activity for the chat screen: it holds the view binding, the message list adapter and a
 * handler, and subclasses supply the online-status and receipt callbacks. Incoming messages flow
 * through onMsgReceived into the adapter on the UI thread, while setSelectMode switches the input
 * bar between voice and text. Back presses are intercepted while the adapter is in select mode.
 */
package com.brivonia.wzhxl.module_chat.chat

import android.os.Handler
import android.view.View
import com.brivonia.wzhxl.module_chat.databinding.ActivityChatTalkBinding
import com.melrenia.des.base.TitleActivity
import com.melrenia.des.common.model.MsgInfoBean
import com.melrenia.des.common.model.OnlineStatusBean
import com.melrenia.des.utils.viewGone
import com.melrenia.des.utils.viewShow
import java.util.Observer

/**
 * 聊天消息界面
 *
 */
abstract class BaseChatActivity : TitleActivity<PresenterChat>(), ChatView, Observer {

    companion object {
        fun notifySelect(show: Boolean) {
            updateSelect(show)
        }
    }

    private var binding: ActivityChatTalkBinding? = null

    private var currentView: View? = null

    private var chatEnabled = false

    /**
     * 聊天输入面板高度
     */
    private val emojiPanelHeight: Int = ChatOptimize.getInputPanelHeight(this)

    private val cameraPermissionCode = 1001

    private val chatFunFragment: FragmentChatFun by lazy {
        FragmentChatFun()
    }
    val adapter: AdapterChat by lazy {
        AdapterChat()
    }

    private var handler: Handler? = null

    /**
     * 切换语音输入与文字输入
     * @param isSelect Boolean
     */
    fun setSelectMode(isSelect: Boolean) {
        // 语音状态
        binding?.imgChatVoice?.isSelected = isSelect

        // 语音
        binding?.tvChatTalk?.run { viewShow(isSelect) }

        // 消息输入
        binding?.etChatEdit?.run { viewShow(!isSelect) }

        // 引用消息
        binding?.linChatQuote?.run {
            // The quote bar is shown only when its tag is set and text mode is active; with no tag
            // it is hidden in both modes.
            if (this.tag != null) {
                binding?.linChatQuote?.run { viewShow(!isSelect) }
            } else {
                binding?.linChatQuote?.run { viewGone() }
            }
        }

        // 发送
        if (binding?.etChatEdit?.text.isNullOrEmpty()) {
            // With empty input, the send button stays hidden and the function button shows,
            // whatever the mode.
            binding?.tvChatSent?.run { viewShow(false) }
            binding?.imgChatFun?.run { viewShow(true) }
        } else {
            // With text entered, text mode shows send and voice mode shows the function button
            // instead.
            binding?.tvChatSent?.run { viewShow(!isSelect) }
            binding?.imgChatFun?.run { viewShow(isSelect) }
        }
    }

    override fun onMsgReceived(model: MsgInfoBean?) {
        if (null == model) {
            // A null message is not added to the list; it only posts message code 5 to the
            // handler, if one is set.
            handler?.sendEmptyMessage(5)
        } else {
            // Matching uses MsgInfoBean equality and runs on the calling thread. For example, with
            // 3 items a new message gets -1, is appended at index 3 and notifies an insert there;
            // a match is replaced in place instead.
            var position = adapter.data.indexOf(model)
            runOnUiThread {
                if (position == -1) {
                    adapter.data.add(model)
                    position = adapter.data.size - 1
                    adapter.notifyItemInserted(position)
                } else {
                    adapter.data[position] = model
                    adapter.notifyItemChanged(position)
                }

                // The list scrolls to the last item after both inserts and updates.
                binding?.rvList?.scrollToPosition(adapter.data.size - 1)
            }
        }
    }

    /**
     * 判断是否可以聊天
     * @return Boolean
     */
    override fun isEnabled(): Boolean = chatEnabled

    fun getBinding(): ActivityChatTalkBinding? {
        return binding
    }

    /**
     * 是否离线
     * @param isOnline OnlineStatusBean
     */
    abstract fun onOnlineStatusChanged(isOnline: OnlineStatusBean)

    abstract fun onReceiptReceived(msgUid: String, isSentReceipt: Boolean)

    override fun interceptBackPressed(): Boolean {
        // In select mode, back cancels the deletion and consumes the event by returning true.
        if (adapter.selectMode) {
            cancelDelete()
            return true
        }
        return super.interceptBackPressed()
    }

    fun getFragmentChatFun(): FragmentChatFun {
        return chatFunFragment
    }

    open fun onUserSettingClick(view: View) {
    }

}
