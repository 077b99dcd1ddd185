/*
 * Base chat screen that connects a PresenterChat to the chat layout binding and handles the input
 * bar shared by every chat page. A touch outside the input row closes the keyboard and the bottom
 * panel, and switchFragment keeps at most one panel fragment shown inside fra_chat_fun.
 * handleOrderInfo fills gaps in incoming order data from the current order and stores the result.
 * It then hands that order to the adapter, the upload-log properties and the presenter calls that
 * send receipts, voice, media and text. Text sending can be deferred: canSendMsg returns false,
 * loads history and sends from the load callback. onDestroy releases disposables, handler messages
 * and player and download registrations.
 */
package com.brivonia.wzhxl.module_chat.chat

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.text.SpannableStringBuilder
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.Fragment
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.brivonia.wzhxl.module_chat.R
import com.brivonia.wzhxl.module_chat.audio.AudioPlayerNew
import com.brivonia.wzhxl.module_chat.audio.AudioRecorder
import com.brivonia.wzhxl.module_chat.chat.model.MatisseResultBean
import com.brivonia.wzhxl.module_chat.databinding.ActivityChatTalkBinding
import com.brivonia.wzhxl.module_chat.emoji.FaceManager
import com.brivonia.wzhxl.module_chat.util.getChatDisplayName
import com.melrenia.des.base.TitleActivity
import com.melrenia.des.common.arouter.ARouterUtil
import com.melrenia.des.common.model.MsgInfoBean
import com.melrenia.des.common.model.OrderInfoBean
import com.melrenia.des.common.uplog.UpLogHelper
import com.melrenia.des.down.DownHelper
import com.melrenia.des.utils.KeyboardUtil
import com.melrenia.des.utils.LogUtils
import com.melrenia.des.utils.getMsgTextContent
import com.melrenia.des.utils.isWZH
import com.melrenia.des.utils.toBooleanNonNull
import com.melrenia.des.utils.toIntOrZero
import com.melrenia.des.utils.viewGone
import com.melrenia.des.utils.viewVisible
import com.melrenia.des.widget.dialog.TitltDialog
import io.reactivex.disposables.CompositeDisposable
import java.util.Observer

abstract class BaseChatActivity : TitleActivity<PresenterChat>(), ChatView, Observer {
    private var binding: ActivityChatTalkBinding? = null

    var handler: Handler
        private set

    var chatType: Int = 0
        private set

    private var logTag: String? = null

    /**
     * Set on every ACTION_DOWN. It is true only when the touch lands on the emoji, more or word
     * button inside the input row, and false anywhere else.
     */
    protected var inputAreaTouched = false

    open var draftText: String? = null

    /**
     * Created on first access and disposed in onDestroy, so nothing added after destruction is
     * kept alive.
     */
    val disposables by lazy {
        return@lazy CompositeDisposable()
    }

    private var orderInfoBean: OrderInfoBean? = null

    private var anchorView: View? = null

    var unreadCount = 0

    var isRefreshing = false

    var autoScroll = true

    private val swipeBackEnabled: Boolean

    private val wordType: Int
    private val funType: Int
    private val voiceType: Int
    private val emojiType: Int
    private val imageType: Int
    private val videoType: Int
    private val layoutId: Int

    override fun isSwipeBackEnabled(): Boolean {
        return swipeBackEnabled
    }

    /**
     * Every id is followed by a comma, including the last: pending ids "a" and "b" give "a,b,". An
     * empty pending list gives "".
     */
    fun joinReceiptUids(): String {
        val sb = StringBuffer()
        for (str in getPendingIds()) {
            sb.append(str + ",")
        }
        return sb.toString()
    }

    /**
     * While isReceiptFlag is true, the receipt goes out at once but only if autoScroll is true;
     * otherwise it is dropped, not queued. While the flag is false, a non-empty uid is queued for
     * joinReceiptUids, and a null or empty uid is ignored.
     */
    override fun sentReceipt(msgUid: String?) {
        LogUtils.logd("$logTag ${getOrderInfo()?.zxUser?.mobile} sentReceipt 1 ")
        if (this.isReceiptFlag) {
            if (this.autoScroll) {
                presenter.sendReceiptMsg(getOrderInfo(), msgUid)
            }
        } else if (!msgUid.isNullOrEmpty()) {
            getPendingIds().add(msgUid)
        }
    }

    override fun createPresenter(): PresenterChat {
        return PresenterChat(this)
    }

    override fun bindView(view: View) {
        super.bindView(view)
        binding = ActivityChatTalkBinding.bind(view)
    }

    override fun closePage() {
        super.closePage()
        finish()
    }

    // Touches outside the input bar hide the keyboard and the bottom panel
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev != null && ev.action == MotionEvent.ACTION_DOWN) {
            // Inside the input row, the panels stay as they are; only the flag records whether a
            // panel button was hit.
            if (KeyboardUtil.isContainsEve(binding?.linChatInput, ev)) {
                inputAreaTouched = KeyboardUtil.isContainsEve(binding?.imgChatEmj, ev)
                        || KeyboardUtil.isContainsEve(binding?.imgChatMore, ev)
                        || KeyboardUtil.isContainsEve(binding?.imgChatWord, ev)
            } else {
                // Outside the input row, the panel container is collapsed to gone and zero height,
                // and every panel fragment is hidden.
                inputAreaTouched = false
                hideSoftInput(binding?.etChatEdit)
                hideAllFragments()
                binding?.fraChatFun?.viewGone()
                binding?.fraChatFun?.layoutParams?.height = 0
            }
        }
        // The event is always passed on, so child views still receive the touch.
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Leaves select mode and focuses the input before anything else, so those happen even when the
     * method returns early.
     */
    open fun switchFragment(
        showFragment: Fragment,
        listener: (isInvokeLayoutChange: Boolean) -> Unit
    ) {
        setSelectMode(false)
        focusInput()
        if (!isTypeSupported(funType)) return
        // Button selection is updated before the visibility check, so it changes even when no
        // transaction is committed.
        binding?.imgChatEmj?.isSelected = showFragment == emojiFragment
        binding?.imgChatWord?.isSelected = showFragment == wordFragment
        val beginTransaction = supportFragmentManager.beginTransaction()
        // An already visible panel is left untouched; the empty transaction is never committed.
        if (showFragment.isVisible) {
            return
        }
        // The fragment is added and not hidden but not visible, so this call collapses it. The
        // listener receives false and the container height drops to 0.
        if (!showFragment.isHidden && showFragment.isAdded) {
            listener(false)
            beginTransaction.hide(showFragment)
            binding?.fraChatFun?.layoutParams?.height = 0
        } else {
            if (!showFragment.isAdded) {
                beginTransaction.add(R.id.fra_chat_fun, showFragment)
            }
            // The other panels are hidden in the same transaction so only showFragment ends up
            // shown.
            if (emojiFragment != showFragment && (emojiFragment.isAdded || !emojiFragment.isHidden)) {
                beginTransaction.hide(emojiFragment)
            }
            if (fragmentChatFun != showFragment && (fragmentChatFun.isAdded || !fragmentChatFun.isHidden)) {
                beginTransaction.hide(fragmentChatFun)
            }
            if (wordFragment != showFragment && (wordFragment.isAdded || !wordFragment.isHidden)) {
                beginTransaction.hide(wordFragment)
            }
            hideSoftInput(binding?.etChatEdit)
            binding?.fraChatFun?.viewVisible()
            listener(true)
            beginTransaction.show(showFragment)
        }
        // Applies the transaction synchronously and does not throw if the activity state has
        // already been saved.
        beginTransaction.commitNowAllowingStateLoss()
    }

    /**
     * Returns the first MsgInfoBean in the adapter whose msgUid equals the player's playing uid,
     * or null if none matches.
     */
    fun findPlayingItem(): MultiItemEntity? {
        return getAdapter().data.firstOrNull {
            it is MsgInfoBean && it.msgUid == AudioPlayerNew.instance.getPlayingMsgUid()
        }
    }

    fun getWordType() = wordType

    fun getFunType() = funType

    fun getVoiceType() = voiceType

    fun getEmojiType() = emojiType

    fun getImageType() = imageType

    fun getVideoType() = videoType

    var isRecording: Boolean = false

    /**  对方是否在聊天界面（是否发送回执） */
    open var isReceiptFlag = false

    open fun setOrderInfo(bean: OrderInfoBean?) {
        orderInfoBean = bean
    }

    /**
     * Merges into the incoming bean: an empty orderNo and a null businessType are copied from the
     * current order. soure is always forced to the current order's value, so incoming 3 with
     * current 5 becomes 5, and with no current soure it becomes 0. A null bean skips merging and
     * is stored as null.
     */
    open fun handleOrderInfo(it: OrderInfoBean?) {
        if (it?.orderNo.isNullOrEmpty() && it != null) {
            it.orderNo = getOrderInfo()?.orderNo
        }
        if (it?.businessType == null && it != null) {
            it.businessType = getOrderInfo()?.businessType
        }
        if (it?.soure != getOrderInfo()?.soure  && it != null) {
            it.soure = getOrderInfo()?.soure.toIntOrZero()
        }
        setOrderInfo(it)
        getUpProperty().orderno = getOrderInfo()?.orderNo
        UpLogHelper.instance.logChatRemote("app_chat_visit", "聊天页_访问", getUpProperty())
        // The offline check runs unless isWZH() is true and canChat is not true. A null
        // onlineStatus counts as offline: the state bar is shown and the MQTT provider is asked to
        // rebuild its client.
        if (!isWZH() || toBooleanNonNull(it?.canChat)) {
            val onLineStateOwn = it?.onLineStateOwn
            if (!toBooleanNonNull(onLineStateOwn?.onlineStatus)) {
                /*聊天页面监测到对方离线展示离线状态*/
                binding?.linState?.viewVisible()
                val mRouter = ARouterUtil.instance.getMqttProvider()
                mRouter?.buildClient("聊天页面初始化检测失连重建", "close_by_ClientOnlineStatus_false")
            }
            disposables
        }

        getAdapter().setOrderInfo(getOrderInfo())
        // A fresh loading header is inflated, attached and kept hidden on each call.
        anchorView = View.inflate(this, R.layout.item_loading_more, null)
        getAdapter().setHeaderView(anchorView)
        anchorView?.viewGone()
        getAdapter().notifyDataSetChanged()
        LogUtils.logd("mAdapterChat   notifyDataSetChanged onUserInfoByOrderNoToIm")
    }

    /**
     * The quote reads "name：" followed by the message text with emoji rendered at scale 0.45f. The
     * item is kept in the quote bar's tag so later code can read which message is quoted.
     */
    fun showQuoteMessage(item: MsgInfoBean) {
        binding?.linChatQuote?.viewVisible()
        val content = getMsgTextContent(item, true).first
        val name = item.getChatDisplayName(getOrderInfo())
        val stringBuilder = SpannableStringBuilder()
        stringBuilder.append("$name：")
        stringBuilder.append(FaceManager.handlerEmojiText(content, 0.45f))
        binding?.tvChatQuoteText?.text = stringBuilder
        binding?.linChatQuote?.tag = item
        setSelectMode(false)
        focusInput()
        showSoftInput(binding?.etChatEdit)
    }

    /**
     * Returns true at once when the list has items and getListPosition() is not 2. For msgClassify
     * "1", history is loaded first, from the last MsgInfoBean or from the start when the list is
     * empty. The message is sent in the load callback, and false stops the caller from sending it
     * a second time. If the list has items but none is a MsgInfoBean, nothing is loaded or sent.
     * Any other msgClassify returns true.
     */
    override fun canSendMsg(
        s: String?,
        data: OrderInfoBean?,
        oldmodel: MsgInfoBean?,
        type: Int,
        msgType: String,
        item: Any?,
        msgClassify: String
    ): Boolean {
        if (getAdapter().data.size != 0 && presenter.getListPosition() != 2) {
            return true
        }
        if (msgClassify == "1") {
            if (getAdapter().data.size != 0) {
                val entity = getAdapter().data.lastOrNull { it is MsgInfoBean }
                if (entity is MsgInfoBean) {
                    presenter.loadHistory(data, entity, "1") {
                        presenter.sendMsgToServer(
                            oldmodel, s, data, type, item, msgType, msgClassify
                        )
                    }
                }
                return false
            }
            presenter.loadHistory(data) {
                presenter.sendMsgToServer(
                    oldmodel, s, data, type, item, msgType, msgClassify
                )
            }
            return false
        }
        return true
    }

    /**
     * Synchronized on the activity. A new snapshot of the adapter data is taken for each message
     * before addMsgToList, and null data does nothing.
     */
    @Synchronized
    override fun showHistory(data: MutableList<MsgInfoBean>?) {
        LogUtils.logd("messageArrived addGreetMsg ${data?.size} ")
        data?.forEach {
            val defaultMessage = mutableListOf<MultiItemEntity>()
            if (getAdapter().data.isNotEmpty()) {
                defaultMessage.addAll(getAdapter().data)
            }
            presenter.addMsgToList(it, getOrderInfo(), defaultMessage, getAdapter())
        }
    }

    /**
     * Null or empty text shows nothing. The dialog cannot be cancelled, so only its button closes
     * it.
     */
    override fun onHistoryNotify(message: String?) {
        if (message.isNullOrEmpty()) return
        TitltDialog(
            "温馨提示",
            message,
            "知道了",
            listener = historyNotifyListener(message, this)
        ).apply {
            isCancelable = false
        }.show(supportFragmentManager)
    }

    fun sendVoiceMessage() {
        UpLogHelper.instance.logChatRemote("app_chat_sent_voice", "聊天页_点击发送语音", getUpProperty())
        // Sends whatever file the recorder currently reports, together with the current order.
        presenter.sendVoiceMsg(AudioRecorder.instance.getRecordFile(), getOrderInfo(), handler, null)
    }

    fun finishVoiceRecord() {
        // The recording is stopped before the file is handed to the presenter.
        AudioRecorder.instance.stopRecord()
        sendVoiceMessage()
    }

    fun focusInput() {
        // Runs only when the field is not focused. The caret moves to the end of the text, and a
        // null length counts as 0.
        if (!toBooleanNonNull(binding?.etChatEdit?.isFocused)) {
            binding?.etChatEdit?.requestFocus()
            binding?.etChatEdit?.isFocusableInTouchMode = true
            binding?.etChatEdit?.setSelection(binding?.etChatEdit?.length().toIntOrZero())
        }
    }

    override fun getLayoutId() = layoutId

    override fun onResultReceived(item: Any?) {
        super.onResultReceived(item)
        // Compared by equality with the Int 0; any other value only reaches the superclass.
        if (item == 0) {
            refreshChat()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 视频录制结果（KEY_VIDEO_PATH 为文件路径，KEY_VIDEO_IMG 为缩略图）
        if (requestCode == 340 && resultCode == Activity.RESULT_OK && data != null) {
            val list = mutableListOf<MatisseResultBean>()
            val bean = MatisseResultBean()

            // The thumbnail path is taken first. A non-empty video path below replaces it and sets
            // video to true.
            if (data.hasExtra("key_video_img")) {
                val img =
                    data.getStringExtra("key_video_img")
                if (!img.isNullOrEmpty()) {
                    bean.path = img
                    bean.video = false
                }
            }

            // 视频文件路径存在时覆盖缩略图路径
            if (data.hasExtra("key_video_path")) {
                val videoPath =
                    data.getStringExtra("key_video_path")
                if (!videoPath.isNullOrEmpty()) {
                    bean.path = videoPath
                    bean.video = true
                }
            }
            // One bean is always sent. If neither extra has a non-empty value, it carries
            // MatisseResultBean's defaults.
            list.add(bean)
            presenter.sendMediaMsg(list, getOrderInfo(), handler)
        }
    }

    var isEditing: Boolean = false
        private set

    override fun onDestroy() {
        super.onDestroy()
        disposables.dispose()
        DownHelper.instance.unregister(this)
        // A null token removes every pending callback and message, so none runs after destruction.
        handler.removeCallbacksAndMessages(null)
        // Clears the player's listener so the shared player no longer calls back into this
        // activity.
        AudioPlayerNew.instance.setPlayListener(null)
    }
}
