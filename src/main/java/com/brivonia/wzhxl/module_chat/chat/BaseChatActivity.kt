/*
 * Base chat screen that connects a PresenterChat to the chat layout binding and handles the input
 * bar shared by every chat page. A touch outside the input row closes the keyboard and the bottom
 * panel, and switchFragment keeps at most one panel fragment shown inside fra_chat_fun.
 * handleOrderInfo fills gaps in incoming order data from the current order and stores the result.
 * It then hands that order to the adapter, the upload-log properties and the presenter calls that
 * send receipts, voice, media and text. Text sending can be deferred: canSendMsg returns false,
 * loads history and sends from the load callback. onDestroy releases disposables, handler messages
 * and player and download registrations.
 *
 * It holds the message adapter and layout manager, lazily built input-panel fragments and a
 * presenter that sends picked media. Media picked through Matisse is turned into MatisseResultBean
 * items and handed to presenter.sentMediaMsg together with the current order info and the
 * main-thread handler. The input hint moves between a normal text, an offline text and a short
 * recovery text. Whether a call may start is decided from the server source and the order state
 * and start time before a callback runs.
 */
package com.brivonia.wzhxl.module_chat.chat

import android.app.Activity
import com.melrenia.des.widget.dialog.BasePopupWindow
import android.media.AudioManager
import android.content.ContentValues
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Rect
import android.graphics.Typeface
import android.media.MediaMetadataRetriever
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.provider.MediaStore
import android.text.SpannableStringBuilder
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import android.annotation.SuppressLint
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.brivonia.wzhxl.module_chat.R
import com.brivonia.wzhxl.module_chat.R.color as ColorRes
import com.brivonia.wzhxl.module_chat.R.id as IdRes
import com.brivonia.wzhxl.module_chat.R.layout as LayoutRes
import com.brivonia.wzhxl.module_chat.audio.AudioPlayerNew
import com.brivonia.wzhxl.module_chat.audio.AudioRecordListener
import com.brivonia.wzhxl.module_chat.audio.AudioRecorder
import com.brivonia.wzhxl.module_chat.chat.model.ChatFunBean
import com.brivonia.wzhxl.module_chat.chat.model.MatisseResultBean
import com.brivonia.wzhxl.module_chat.chat.model.MsgCustomBean
import com.brivonia.wzhxl.module_chat.chat.model.MsgNofityBean
import com.brivonia.wzhxl.module_chat.chat.model.MsgWortBean
import com.brivonia.wzhxl.module_chat.chat.model.NotifyMsgBean
import com.brivonia.wzhxl.module_chat.chat.talk.TChatActivity
import com.brivonia.wzhxl.module_chat.databinding.ActivityChatTalkBinding
import com.brivonia.wzhxl.module_chat.databinding.DialogLancherCallBinding
import com.brivonia.wzhxl.module_chat.databinding.DialogLancherCallRecordBinding
import com.brivonia.wzhxl.module_chat.databinding.DialogServiceAgreeBinding
import com.brivonia.wzhxl.module_chat.dialog.ChatActionDialog
import com.brivonia.wzhxl.module_chat.dialog.ChatDialog
import com.brivonia.wzhxl.module_chat.dialog.DeleteImDialog
import com.brivonia.wzhxl.module_chat.dialog.MsgImgPop
import com.brivonia.wzhxl.module_chat.dialog.MsgPopupWindow
import com.brivonia.wzhxl.module_chat.dialog.ReferMsgPop
import com.brivonia.wzhxl.module_chat.emoji.EmojiBean
import com.brivonia.wzhxl.module_chat.emoji.FaceManager
import com.brivonia.wzhxl.module_chat.rtc.PresenterApplication
import com.brivonia.wzhxl.module_chat.util.buildCaseRecordMsg
import com.brivonia.wzhxl.module_chat.util.getCacheDir
import com.brivonia.wzhxl.module_chat.util.getChatDisplayName
import com.brivonia.wzhxl.module_chat.util.voiceCacheType
import com.brivonia.wzhxl.module_chat.util.isCurrentChat
import com.brivonia.wzhxl.module_chat.util.notifyNewMsg
import com.melrenia.des.activity.BaseApplication
import com.melrenia.des.base.BaseResult
import com.melrenia.des.base.TitleActivity
import androidx.recyclerview.widget.RecyclerView.OnScrollListener
import com.melrenia.des.common.Constants
import com.melrenia.des.common.arouter.ARouterUtil
import com.melrenia.des.common.http.ApiH5
import com.melrenia.des.common.model.AgreetBean
import com.melrenia.des.common.model.AgreetNameBean
import com.melrenia.des.common.model.JsCallParamsBean
import com.melrenia.des.common.model.JsCallPermissionBean
import com.melrenia.des.common.model.JsCallPhotoBrowserBean
import com.melrenia.des.common.model.LiveConfigBean
import com.melrenia.des.common.model.MsgInfoBean
import com.melrenia.des.common.model.MsgInfoExtraBean
import com.melrenia.des.common.model.OnlineStatusBean
import com.melrenia.des.common.model.OrderInfoBean
import com.melrenia.des.common.model.VoiceStateBean
import com.melrenia.des.common.uplog.UpLogHelper
import com.melrenia.des.common.uplog.UpPropertyBean
import com.melrenia.des.down.DownHelper
import com.melrenia.des.utils.DensityUtil
import com.melrenia.des.utils.KeyBoardListener
import com.melrenia.des.utils.KeyboardUtil
import com.melrenia.des.utils.LogUtils
import com.melrenia.des.utils.MessageEvent
import com.melrenia.des.utils.NetUtil
import com.melrenia.des.utils.SystemUtil
import com.melrenia.des.utils.colorRes
import com.melrenia.des.utils.copyFile
import com.melrenia.des.utils.cornerColor
import com.melrenia.des.utils.createAdapterWithPayload
import com.melrenia.des.utils.createPop
import com.melrenia.des.utils.dip
import com.melrenia.des.utils.fromJson
import com.melrenia.des.utils.getAudioPermission
import com.melrenia.des.utils.getBoolean
import com.melrenia.des.utils.getCarmePermission
import com.melrenia.des.utils.getEmpty
import com.melrenia.des.utils.getMsgTextContent
import com.melrenia.des.utils.getSpf
import com.melrenia.des.utils.getStatusBarHeight
import com.melrenia.des.utils.getWritePermiss
import com.melrenia.des.utils.gradientRound
import com.melrenia.des.utils.hasAudioPermiss
import com.melrenia.des.utils.hasPermission
import com.melrenia.des.utils.isInvalidClick
import com.melrenia.des.utils.isProfess
import com.melrenia.des.utils.isProfessTalk
import com.melrenia.des.utils.isProfessWzhTalk
import com.melrenia.des.utils.isCounsellorApp
import com.melrenia.des.utils.isTalk
import com.melrenia.des.utils.isVisiable
import com.melrenia.des.utils.isWZH
import com.melrenia.des.utils.jumpUrlWeb
import com.melrenia.des.utils.makeDropDownMeasureSpec
import com.melrenia.des.utils.mapHttpString
import com.melrenia.des.utils.openDetail
import com.melrenia.des.utils.solidColor
import com.melrenia.des.utils.spotViewBitmap
import com.melrenia.des.utils.toBooleanNonNull
import com.melrenia.des.utils.toInt
import com.melrenia.des.utils.toIntOrZero
import com.melrenia.des.utils.toLongOrZero
import com.melrenia.des.utils.toSolidColor
import com.melrenia.des.utils.toStr
import com.melrenia.des.utils.toastException
import com.melrenia.des.utils.viewGone
import com.melrenia.des.utils.viewShow
import com.melrenia.des.utils.viewVisible
import com.melrenia.des.widget.dialog.DefaultDialog
import com.melrenia.des.widget.dialog.PermissionDialog
import com.melrenia.des.widget.dialog.RemoteIMDialog
import com.melrenia.des.widget.dialog.RtcPop
import com.melrenia.des.widget.dialog.TitltDialog
import com.melrenia.des.widget.dialog.ToastDialog
import com.melrenia.des.widget.listeners.OnTextWatcher
import github.leavesczy.matisse.Matisse
import github.leavesczy.matisse.MatisseContract
import github.leavesczy.matisse.MediaResource
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileInputStream
import java.io.OutputStream
import java.util.Observer
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import io.reactivex.Flowable

/**
 * Implements Observer so it can register itself with DownHelper, and receives finished voice,
 * image and video downloads in update. Abstract, so concrete subclasses supply the online-status
 * and receipt callbacks.
 */
abstract class BaseChatActivity : TitleActivity<PresenterChat>(), ChatView, Observer {
    /**
     * Nullable and publicly settable; every access uses safe calls, so nothing happens on screen
     * while it is null.
     */
    var binding: ActivityChatTalkBinding? = null

    /**
     * Bound to the main looper, so posted work such as the delayed hint reset runs on the UI
     * thread; every message it receives is handed to handleMsg. One handler carries the delayed
     * scroll-to-bottom task, the recording and playback messages and message 989, the ten-second
     * guard against repeated gap lookups.
     */
    var handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            handleMsg(msg)
        }
    }
        private set

    var chatType: Int = 0
        private set

    open var logTag = "BaseChatActivity"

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

    private var orderInfo: OrderInfoBean? = null

    var anchorView: View? = null
        private set

    private var unreadCount = 0

    var isRefreshing = false

    var autoScroll = true//默认是自动滚动的

    private val swipeBackEnabled = true

    private var editing = false
    private var backgroundColorRes = R.color.transparent
    /**
     * Built once and kept, so later offline events re-show this same dialog instead of stacking
     * new ones.
     */
    var titleDialog: TitltDialog? = null
    var isRecording = false
    private val panelKeyboard = 1
    private val panelVoice = 2
    private val panelEmoji = 3
    private val panelFun = 4
    private val panelWord = 5
    private val panelNone = 6
    // Camera and video items have no panel; they get their own codes for isTypeSupported.
    private val imageType = 7
    private val videoType = 8
    private val layoutId = R.layout.activity_chat_talk
    private val delayTime = 500
    var isFirstLoad = true
    private var firstResume = true
    protected var currentMsg: MsgInfoBean? = null

    /**
     * Holds the most recent media popup; each media tap replaces it with a newly built instance.
     */
    var imgPop: MsgImgPop? = null
        private set

    // 订单状态取值
    private var orderStateService = 0
    /**
     * Together with orderStateService (0), these values are compared against mOrderState in
     * checkCallAllowed.
     */
    private val orderStateBooked = 1
    private val orderStateEnded = 2
    private val orderStateCancel = 3
    private val orderStateNoOrder = 4

    private val msgUidAudioTeacher by lazy(MsgUidAudioTeacherSet)
    var chatMode = 0
    private var keyboardShown = false
    private var chatDialog: ChatDialog? = null

    /**
     * Each panel fragment is created on first access, and the same instance is returned after
     * that.
     */
    private val mFragmentChatFun by lazy { FragmentChatFun() }

    private val mFragmentChatEmoji by lazy { FragmentChatEmoji() }

    private val mFragmentChatWord by lazy { FragmentChatWord() }

    val upPropertyBean by lazy { UpPropertyBean() }

    /**
     * One shared object for all media taps; its index and msgList are overwritten on each tap
     * before the popup is built from it.
     */
    var photoBrowserBean: JsCallPhotoBrowserBean = JsCallPhotoBrowserBean()

    val adapter: AdapterChat by lazy { AdapterChat() }

    private var scrollToBottom = true
    private var loadMoreEnabled = true
    private var loadingMore = false

    val layoutManager: LinearLayoutManager by lazy { LinearLayoutManager(this) }

    /**
     * MainScope uses the main dispatcher with a supervisor job, so one failed child does not
     * cancel its siblings; it stays active until cancelled.
     */
    val scope by lazy { MainScope() }

    // 每10秒检测一次连接
    private val checkOnline by lazy {
        // The chain is built only when checkOnline is first read. The first lambda logs each
        // emitted value with logTag, each tick checks both parties' online state through
        // CheckOnlineTickCallback, and the failure lambda only prints the stack trace.
        Flowable.interval(10000L, 10000L, TimeUnit.MILLISECONDS)
            .doOnNext { LogUtils.logd("$logTag checkOnline $it") }
            .onBackpressureBuffer(5000)
            .subscribe(CheckOnlineTickCallback(this), { it.printStackTrace() })
    }

    val mediaPickerLauncher: ActivityResultLauncher<Matisse> by lazy {
        // The Activity Result API requires registration before the activity reaches STARTED, so
        // this lazy value must be read early in the lifecycle.
        registerForActivityResult(MatisseContract()) { result ->
            LogUtils.logd("registerForActivityResult result=${result?.size}")
            // A cancelled or empty pick sends nothing.
            if (result.isNullOrEmpty()) {
                return@registerForActivityResult
            }

            // On API 29 and above, the results are mapped inside an Observable chain. sentMediaMsg
            // runs in its success callback, and a failure shows the "线程出错" toast.
            if (Build.VERSION.SDK_INT >= 29) {
                Observable
                    .fromIterable(result)
                    .subscribeOn(Schedulers.io())
                    .map { resource: MediaResource ->
                        MatisseResultBean().apply {
                            video = resource.isVideo
                            path = resource.path
                        }
                    }
                    .toList()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ beans ->
                        presenter.sentMediaMsg(beans, getOrderInfo(), handler)
                    }, {
                        it.toastException("线程出错")
                    })
            } else {
                // Below API 29, the mapping and the send happen directly in the result callback.
                presenter.sentMediaMsg(
                    result.map { item ->
                        MatisseResultBean().apply {
                            video = item.isVideo
                            path = item.path
                        }
                    },
                    getOrderInfo(),
                    handler
                )
            }
        }
    }

    /**  对方是否在聊天界面（是否发送回执） */
    open var isReceiptFlag = false

    var isEditing: Boolean = false
        private set

    companion object {
        /**
         * This flag lives in the companion object, so it is shared by every chat screen and
         * outlives any single activity instance. It is set through setRecordSwitch and cleared
         * once addRecordNotify appends a notice.
         */
        private var recordSwitch = false

        /**
         * Whether a chat screen is open; the call screen's handler clears it when a call ends on
         * the peer's side.
         */
        private var inChat = true

        fun setRecordSwitch(enabled: Boolean) {
            recordSwitch = enabled
        }

        /**
         * Callable without an instance; it forwards the flag straight to setRecordSwitch.
         */
        fun notifySelect(isSure: Boolean) {
            setRecordSwitch(isSure)
        }

        @JvmStatic
        fun setInChat(isInChat: Boolean) {
            inChat = isInChat
        }
    }

    override fun isSwipeBackEnabled(): Boolean {
        return swipeBackEnabled
    }

    /**
     * Every id is followed by a comma, including the last: pending ids "a" and "b" give "a,b,". An
     * empty pending list gives "".
     */
    fun joinReceiptUids(): String {
        val sb = StringBuffer()
        for (str in msgUidAudioTeacher) {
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
                presenter.sentReceipt(getOrderInfo(), msgUid)
            }
        } else if (!msgUid.isNullOrEmpty()) {
            msgUidAudioTeacher.add(msgUid)
        }
    }

    /** Messages, reconnects and the chat's own events arrive as MessageEvents. */
    override val isRegisterEventBus: Boolean = true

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
            if (KeyboardUtil.isContainsEve(binding?.linChatBottom, ev)) {
                inputAreaTouched = KeyboardUtil.isContainsEve(binding?.imgChatEmj, ev)
                        || KeyboardUtil.isContainsEve(binding?.imgChatFun, ev)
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
     * Switches to text input and focuses it before anything else, so those happen even when the
     * method returns early.
     */
    open fun switchFragment(
        showFragment: Fragment,
        listener: (isInvokeLayoutChange: Boolean) -> Unit
    ) {
        setSelectMode(false)
        focusInput()
        if (!isTypeSupported(panelFun)) return
        // Button selection is updated before the visibility check, so it changes even when no
        // transaction is committed.
        binding?.imgChatEmj?.isSelected = showFragment == mFragmentChatEmoji
        binding?.imgChatWord?.isSelected = showFragment == mFragmentChatWord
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
            if (mFragmentChatEmoji != showFragment && (mFragmentChatEmoji.isAdded || !mFragmentChatEmoji.isHidden)) {
                beginTransaction.hide(mFragmentChatEmoji)
            }
            if (mFragmentChatFun != showFragment && (mFragmentChatFun.isAdded || !mFragmentChatFun.isHidden)) {
                beginTransaction.hide(mFragmentChatFun)
            }
            if (mFragmentChatWord != showFragment && (mFragmentChatWord.isAdded || !mFragmentChatWord.isHidden)) {
                beginTransaction.hide(mFragmentChatWord)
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
        return adapter.data.firstOrNull {
            it is MsgInfoBean && it.msgUid == AudioPlayerNew.getPlayingMsgUid()
        }
    }

    fun getWordType() = panelWord

    fun getFunType() = panelFun

    fun getVoiceType() = panelVoice

    fun getEmojiType() = panelEmoji

    fun getImageType() = imageType

    fun getVideoType() = videoType

    fun getLastChatType() = panelNone

    open fun setOrderInfo(bean: OrderInfoBean?) {
        orderInfo = bean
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
        upPropertyBean.orderno = getOrderInfo()?.orderNo
        UpLogHelper.logChatRemote("app_chat_visit", "聊天页_访问", upPropertyBean)
        // The offline check runs unless isWZH() is true and canChat is not true. A null
        // onlineStatus counts as offline: the state bar is shown and the MQTT provider is asked to
        // rebuild its client.
        if (!isWZH() || it?.canChat.toBooleanNonNull()) {
            val onLineStateOwn = it?.onLineStateOwn
            if (!onLineStateOwn?.onlineStatus.toBooleanNonNull()) {
                /*聊天页面监测到对方离线展示离线状态*/
                binding?.linState?.viewVisible()
                val mRouter = ARouterUtil.getMqttProvider()
                mRouter?.buildClient("聊天页面初始化检测失连重建", "close_by_ClientOnlineStatus_false")
            }
            disposables
        }

        adapter.orderInfo = getOrderInfo()
        // A fresh loading header is inflated, attached and kept hidden on each call.
        anchorView = View.inflate(this, R.layout.item_loading_more, null)
        adapter.setHeaderView(anchorView)
        anchorView?.viewGone()
        adapter.notifyDataSetChanged()
        LogUtils.logd("mAdapterChat   notifyDataSetChanged onUserInfoByOrderNoToIm")
    }

    /**
     * The quote reads "name：" followed by the message text with emoji rendered at scale 0.45f. The
     * item is kept in the quote bar's tag so later code can read which message is quoted.
     */
    fun showQuoteMessage(item: MsgInfoBean) {
        binding?.linChatQuote?.viewVisible()
        val content = getMsgTextContent(item, true).first
        val name = getChatDisplayName(item, getOrderInfo())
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
     * Returns true at once when the list has items and listPosition is not 2. For msgClassify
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
        if (adapter.data.size != 0 && presenter.listPosition != 2) {
            return true
        }
        if (msgClassify == "1") {
            if (adapter.data.size != 0) {
                val entity = adapter.data.lastOrNull { it is MsgInfoBean }
                if (entity is MsgInfoBean) {
                    presenter.getHistory(data, entity, "1") {
                        presenter.sentMsgByEntry(
                            oldmodel, s, data, type, item, msgType, msgClassify
                        )
                    }
                }
                return false
            }
            presenter.getHistory(data) {
                presenter.sentMsgByEntry(
                    oldmodel, s, data, type, item, msgType, msgClassify
                )
            }
            return false
        }
        return true
    }

    /**
     * Synchronized on the activity. A new snapshot of the adapter data is taken for each message
     * before addMsg, and null data does nothing.
     */
    @Synchronized
    override fun showHistory(data: List<MsgInfoBean>?) {
        LogUtils.logd("messageArrived addGreetMsg ${data?.size} ")
        data?.forEach {
            val defaultMessage = mutableListOf<MultiItemEntity>()
            if (adapter.data.isNotEmpty()) {
                defaultMessage.addAll(adapter.data)
            }
            presenter.addMsg(it, getOrderInfo(), defaultMessage, adapter)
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
            onClickListener = HistoryNotifyCallback(message, this)
        ).apply {
            isCancelable = false
        }.show(supportFragmentManager)
    }

    fun sendVoiceMessage() {
        UpLogHelper.logChatRemote("app_chat_sent_voice", "聊天页_点击发送语音", upPropertyBean)
        // Sends whatever file the recorder currently reports, together with the current order.
        presenter.sentVoiceMsg(AudioRecorder.getRecordFile(), getOrderInfo(), handler, null)
    }

    fun finishVoiceRecord() {
        // The recording is stopped before the file is handed to the presenter.
        AudioRecorder.stopRecord()
        sendVoiceMessage()
    }

    fun focusInput() {
        // Runs only when the field is not focused. The caret moves to the end of the text, and a
        // null length counts as 0.
        if (!binding?.etChatEdit?.isFocused.toBooleanNonNull()) {
            binding?.etChatEdit?.requestFocus()
            binding?.etChatEdit?.isFocusableInTouchMode = true
            binding?.etChatEdit?.setSelection(binding?.etChatEdit?.length().toIntOrZero())
        }
    }

    override fun getLayoutId() = layoutId

    override fun onResultReceived(item: Any?) {
        super<ChatView>.onResultReceived(item)
        // Compared by equality with the Int 0; any other value only reaches the superclass.
        if (item == 0) {
            initChat(true, false)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 视频录制结果（KEY_VIDEO_PATH 为文件路径，KEY_VIDEO_IMG 为缩略图）
        if (requestCode == requestCodeCamera && resultCode == Activity.RESULT_OK && data != null) {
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
            presenter.sentMediaMsg(list, getOrderInfo(), handler)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.dispose()
        scope.cancel()
        DownHelper.deleteObserver(this)
        // A null token removes every pending callback and message, so none runs after destruction.
        handler.removeCallbacksAndMessages(null)
        // Clears the player's listener so the shared player no longer calls back into this
        // activity.
        AudioPlayerNew.setOnStateChangeListener(null)
    }

    private fun refreshEarIcon() {
        val player = AudioPlayerNew
        // An audio mode of 0 also pops up ChatActionDialog at the center of the screen.
        if (player.getAudioMode() == 0) {
            ChatActionDialog(this).showAtLocationBg(null, Gravity.CENTER, 0, 0, 1.0f)
        }

        // The ear icon shows only when the "spf_msg_ear" preference is false (its default is true)
        // and the speaker is off. Otherwise it is hidden.
        if (!getSpf().getBoolean("spf_msg_ear", true) && !player.getSpeakerOn().get()) {
            binding?.imgEarTitle?.viewVisible()
        } else {
            binding?.imgEarTitle?.viewGone()
        }
    }

    private fun onChatItemLongClick(adapter: AdapterChat, position: Int, view: View) {
        // Only MsgInfoBean rows get the copy/delete popup. Other item types ignore the long press.
        if (adapter.getItem(position) is MsgInfoBean) {
            showCopyOrDel(adapter, position, view)
        }
    }

    private fun checkReconnectHint() {
        // This only acts while the offline hint is shown. The reset to "请输入..." is scheduled
        // first, then the recovery text is shown for 2000 ms.
        if (binding?.etChatEdit?.hint == "已掉线，请切换网络或重新登录") {
            handler.postDelayed({ binding?.etChatEdit?.hint = "请输入..." }, 2000)
            binding?.etChatEdit?.hint = "已自动恢复连线"
        }
    }

    private fun markOffline() {
        // Only the default hint is replaced. While the recovery text is up, a second offline
        // signal leaves it unchanged until the delayed reset runs.
        if (binding?.etChatEdit?.hint == "请输入...") {
            binding?.etChatEdit?.hint = "已掉线，请切换网络或重新登录"
        }
    }

    private fun addRecordNotify(model: MsgInfoBean): Boolean {
        var result = false
        LogUtils.logd("recordSwitch onMoreMsg addRecordNotify $recordSwitch")
        // All four conditions must hold, and an empty list always yields false. Example: the
        // switch is on, classify is "4", type is "5", and there are 3 rows whose last row is not a
        // MsgNofityBean. The notice is appended, the switch is cleared, and the method returns
        // true.
        if (recordSwitch && (model.msgClassify == "4") && (model.msgType == "5") && isProfessTalk()) {
            val size = adapter.data.size
            if (size > 0) {
                if (adapter.data.last() !is MsgNofityBean) {
                    adapter.addData(buildCaseRecordMsg(this, getOrderInfo()))
                    recordSwitch = false
                }
                // The method also returns true when the last row is already a notice. In that case
                // nothing is added and the switch stays on.
                result = true
            }
        }

        return result
    }

    // 根据订单状态判断是否允许发起通话，允许时执行 onSuccess
    private fun checkCallAllowed(onSuccess: () -> Unit) {
        // Server source 4 checks the order state and start time. Source 5 only rejects the
        // no-order state. Every other source allows the call at once.
        when (ARouterUtil.getAppType()) {
            4 -> {
                val orderState = getOrderInfo()?.mOrderState
                // A null order or an unmatched state runs no branch, so neither the callback nor a
                // toast happens.
                when (orderState) {
                    orderStateNoOrder,
                    orderStateCancel -> {
                        val bizType = getOrderInfo()?.orderBizType
                        if (bizType == TChatActivity.ORDER_TYPE_SCANNER) {
                            showToast("需下单后，才能和倾诉师通话哟")
                        } else if (bizType == TChatActivity.ORDER_TYPE_LUNA
                            || bizType == TChatActivity.ORDER_TYPE_CONSULT
                            || bizType == TChatActivity.ORDER_TYPE_ILLEGAL
                        ) {
                            showToast("需下单后，才能和咨询师通话哟")
                        }
                    }

                    orderStateEnded -> {
                        showToast("非预约时间，不允许发起通话")
                    }

                    orderStateBooked -> {
                        val orderBean = getOrderInfo()?.currentVaildOrder
                        // The result is the time left until the start, in milliseconds. Example:
                        // startTimeLong 1,000,000, currentTime 0 and a clock of 700,000 give
                        // 300,000 ms, which is 5 minutes.
                        val valTimeInMills: Long =
                            orderBean?.startTimeLong.toLongOrZero() - (getOrderInfo()?.currentTime.toLongOrZero() + System.currentTimeMillis())

                        when (getOrderInfo()?.orderBizType) {
                            TChatActivity.ORDER_TYPE_SCANNER -> {
                                // Scanner orders may call from 5 minutes (300,000 ms) before the
                                // start, so exactly 300,000 is allowed. Booked orders of other biz
                                // types do nothing.
                                if (valTimeInMills > 5 * 60 * 1000) {
                                    showToast("还未到预约时间，请稍后再发起通话哦！")
                                } else {
                                    onSuccess()
                                }
                            }

                            TChatActivity.ORDER_TYPE_LUNA, TChatActivity.ORDER_TYPE_CONSULT, TChatActivity.ORDER_TYPE_ILLEGAL -> {
                                // Luna, consult and illegal orders get a 10-minute window (600,000
                                // ms).
                                if (valTimeInMills > 10 * 60 * 1000) {
                                    showToast("还未到预约时间，请稍后再发起通话哦！")
                                } else {
                                    onSuccess()
                                }
                            }
                        }
                    }

                    orderStateService -> {
                        onSuccess()
                    }
                }
            }

            5 -> {
                // A null order info is not equal to orderStateNoOrder, so it allows the call here.
                if (getOrderInfo()?.mOrderState != orderStateNoOrder) {
                    onSuccess()
                } else {
                    showToast("非预约时间，不允许发起通话")
                }
            }

            else -> {
                onSuccess()
            }
        }
    }

    /*
     * Setup: initViewAndData styles the views through the nullable binding and registers listeners
     * with DownHelper, KeyboardUtil, AudioRecorder and AudioPlayerNew. Those listeners then update
     * the views as events arrive. Download results come in through the Observer update method.
     * There they are matched to a message in adapter data by downloadId and handled according to
     * its msgType.
     */
    private val canSwipeBack = false
    private val inputMaxLines = 3

    /**
     * One-shot flag. If it is set and an arriving item's lastMsgUid is unknown to the presenter,
     * it is cleared and the item goes to the missing-message check instead of being added.
     */
    protected var enableSend = false
    open var chatEnabled = false

    /**
     * 聊天输入面板高度
     */
    val emojiPanelHeight: Int by lazy { ChatOptimize.getInputPanelHeight(this) }

    val cameraPermissionCode = 11

    protected val footerLayoutCount = 1

    protected val minRecordSeconds: Int = 1

    override fun onResultReceived(model: MsgInfoBean?, result: BaseResult<String>) = Unit

    //按住说话时切换发送/取消的提示与样式
    fun updateTalkTouchState(isContain: Boolean, layout: ConstraintLayout.LayoutParams?) {
        // isContain true means the finger is still over the send area: the send tip shows, the
        // cancel tip hides, and the cancel background and icon drop their pressed state.
        binding?.tvTalkSendTip?.viewShow(isContain)
        binding?.tvTalkCancelTip?.viewShow(!isContain)
        binding?.vTalkCancelBg?.isPressed = !isContain
        binding?.imgTalkCancel?.isPressed = !isContain
        // Inside, the bubble is blue, the bottom is white and every visualizer line shows.
        // Outside, the bubble turns red, the lines hide, the bottom darkens and the bubble narrows
        // to 73dp; this method never widens it again.
        if (isContain) {
            binding?.vTalkBubbleBg?.setBackgroundColor(Color.parseColor("#7591FF"))
            binding?.vTalkBottom?.setBackgroundColor(Color.WHITE)
            binding?.visualizer?.setAllVisiable()
        } else {
            binding?.vTalkBubbleBg?.setBackgroundColor(colorRes(ColorRes.red_ff5d7d))
            binding?.visualizer?.setLineVisiable(View.GONE)
            binding?.vTalkBottom?.setBackgroundColor(Color.parseColor("#3E4043"))
            layout?.width = dip(73)
        }
    }

    override fun initViewAndData() {
        // Referencing mediaPickerLauncher evaluates it now, during setup, rather than on first use.
        mediaPickerLauncher
        // The online check starts with the screen and ends with its disposables.
        disposables.add(checkOnline)
        // From here on, update receives every download state change that DownHelper reports.
        DownHelper.addObserver(this)

        // The order info comes from the intent extra orderInfoBean and is null when the extra is
        // absent.
        draftText = intent?.getStringExtra("orderInfoBean")
        initChat(true, true)

        resetInputState()
        binding?.etChatEdit?.typeface = Typeface.DEFAULT
        binding?.tvChatNewMsg?.cornerColor(
            Color.WHITE,
            dip(20),
            0,
            0,
            dip(20)
        )

        binding?.rvChatList?.layoutManager = layoutManager

        layoutManager.reverseLayout = false
        // With reverseLayout false and stackFromEnd true, a short list sits against the bottom
        // near the input, and the newest item stays at the end.
        layoutManager.stackFromEnd = true
        binding?.rvChatList?.adapter = adapter

        binding?.imgChatSetting?.viewVisible()
        binding?.tvChatSent?.solidColor(
            colorRes(ColorRes.chat_color),
            dip(3)
        )
        binding?.etChatEdit?.toSolidColor(colorRes(ColorRes.bg_main), style = true)

        binding?.etChatEdit?.addTextChangedListener(object : OnTextWatcher() {
            override fun afterTextChanged(content: String?) {
                // A null lineCount counts as 0. Typing a third line gives lineCount 3, which swaps
                // the pill shape for 10dp corners; dropping back to 2 lines restores the pill.
                if ((binding?.etChatEdit?.lineCount).toIntOrZero() > 2) {
                    binding?.etChatEdit?.toSolidColor(colorRes(ColorRes.bg_main), dip(10)
                    )
                } else {
                    binding?.etChatEdit?.toSolidColor(colorRes(ColorRes.bg_main), style = true)
                }
            }
        })

        // When the keyboard shows, fraChatFun is made visible and every panel fragment is hidden.
        // When it hides, the container collapses unless the input area was touched. In that case
        // the flag is cleared first and the container is sized for whichever panel is visible.
        KeyboardUtil.setOnKeyBoardListener(binding?.llContent, binding?.fraChatFun, object : KeyBoardListener {
            override fun onKeyboardChange(isShow: Boolean, keyboardHeight: Int) {
                LogUtils.logd("onKeyboardChange isShow=$isShow  keyboardHeight=$keyboardHeight")
                if (isShow) {
                    binding?.fraChatFun?.viewVisible()
                    hideAllFragments()
                } else {
                    if (!inputAreaTouched) {
                        binding?.fraChatFun?.viewGone()
                    } else {
                        inputAreaTouched = false
                        // The panels are checked in order: emoji at 240dp, function panel at 135dp
                        // per spanCount row (spanCount 2 gives 270dp), word panel at 300dp. If
                        // none is visible, the container is removed from layout.
                        if (mFragmentChatEmoji.isAdded && !mFragmentChatEmoji.isHidden) {
                            binding?.fraChatFun?.layoutParams?.height =
                                dip(240)
                        } else if (mFragmentChatFun.isAdded && !mFragmentChatFun.isHidden) {
                            binding?.fraChatFun?.layoutParams?.height =
                                dip(135) * mFragmentChatFun.getSpanCount()
                        } else if (mFragmentChatWord.isAdded && !mFragmentChatWord.isHidden) {
                            binding?.fraChatFun?.layoutParams?.height =
                                dip(300)
                        } else {
                            binding?.fraChatFun?.viewGone()
                        }
                    }
                }
            }
        })
        // The word button appears only when isProfessWzhTalk is true.
        if (isProfessWzhTalk()) {
            binding?.imgChatWord?.viewVisible()

        } else {

            binding?.imgChatWord?.viewGone()
        }
        binding?.tvNavbarTitle?.setOnClickListener { onBlankClick(it) }
        binding?.linChatQuote?.toSolidColor(Color.parseColor("#EAECF1"), dip(8)
        )
        binding?.tvTeacherOrder?.gradientRound(
            Color.parseColor("#FF53FA"),
            colorRes(ColorRes.default_red)
        )
        binding?.tvVideoMoreTime?.cornerColor(
            colorRes(ColorRes.red_ff5d7d_15),
            dip(20),
            dip(20),
            0,
            dip(20)
        )
        // Any voice still playing is stopped before the screen sets up its own playback listener.
        AudioPlayerNew.stop()
        binding?.apply {
            if (isProfessTalk()) {
                // isProfessTalk chats get 16dp of top padding on the input area; all others get
                // 8dp.
                fraTalkInput.setPadding(0, dip(16), 0, 0)
            } else {
                fraTalkInput.setPadding(0, dip(8), 0, 0)
            }
            // The ear icon shows only while the speakerphone is off.
            imgEarTitle.viewShow(!SystemUtil.isSpeakerphoneOn())

            imgMsgBack.setOnClickListener { onBackClick(it) }
            // The spacer is made as tall as the status bar so the content below clears it.
            vState.layoutParams?.height = getStatusBarHeight()
            tvChatTalk.toSolidColor(colorRes(ColorRes.bg_main), style = true)
            imgChatVoice.setOnClickListener { onVoiceClick(it) }
            //处理语音按住事件
            val bubbleLP = binding?.bubbleChat?.layoutParams as ConstraintLayout.LayoutParams?
            tvChatTalk.setOnTouchListener { v, event -> onTalkTouch(bubbleLP, v, event) }
        }
        // Each amplitude reading from the recorder drives the visualizer. Both a normal stop and
        // an error reset the recording view, and an error first shows its message, using getEmpty
        // when the message is null.
        AudioRecorder.setRecordListener(object : AudioRecordListener {
            override fun onStartRecord(output: File?) {
                LogUtils.logd("AudioRecorder onStartRecord absolutePath=${output?.absolutePath}  ")

            }

            override fun onRecordProgress(mills: Long, amp: Int) {
                LogUtils.logd("AudioRecorder onRecordProgress amp=$amp   $mills")
                binding?.visualizer?.updateAmplitude(amp)

            }

            override fun onStopRecord(output: File?) {
                LogUtils.logd("AudioRecorder onStopRecord absolutePath=${output?.absolutePath}  ")
                resetRecordingView()

            }

            override fun onError(throwable: String?) {
                showError(throwable.getEmpty())
                LogUtils.logd("AudioRecorder onError throwable=$throwable  ")
                resetRecordingView()
            }

        })
        // Every player state change first cancels a pending message 400. It passes state == 3 to
        // updateCurrentItem, and on state 5 it posts message 300 after 300ms.
        AudioPlayerNew.setOnStateChangeListener { state ->
            handler.removeMessages(400)
            updateCurrentItem(state == 3)
            if (state == 5) {
                handler.sendEmptyMessageDelayed(300, 300)
            }
        }
        binding?.tvTalk?.toSolidColor(colorRes(ColorRes.chat_color), style = true)
        binding?.imgChatQuoteClear?.setOnClickListener { clearVoiceBubble() }
    }

    //下载消息回调
    override fun update(o: java.util.Observable?, downLoadInfoBean: Any?) {
        // Only VoiceStateBean values with downStatus 8 are handled; every other status and payload
        // type is ignored.
        if (downLoadInfoBean is VoiceStateBean) {
            when (downLoadInfoBean.downStatus) {
                8 -> {
                    // findLast means that if several messages share a downloadId, the one latest
                    // in the list wins.
                    val item = adapter.data.findLast {
                        it is MsgInfoBean && downLoadInfoBean.downloadId == it.downloadId
                    }
                    if (item is MsgInfoBean) {
                        when (item.msgType) {
                            "2" -> {
                                // For type 2, the presenter checks the local file before the
                                // message is passed to onMsgReceived.
                                presenter.checkLocalMsgFile(item)
                                onMsgReceived(item)
                            }

                            "3" -> {
                                try {
                                    // If decoding fails, !! throws, and the catch below shows the
                                    // image-error toast instead of crashing.
                                    val bmp = BitmapFactory.decodeFile(downLoadInfoBean.filePath)!!
                                    // The callback passed to spotViewBitmap ignores both of its
                                    // arguments.
                                    bmp.spotViewBitmap(this) { _, _ -> }

                                } catch (e: Exception) {
                                    e.toastException("图片出错")
                                }
                            }

                            "5" -> {
                                // For type 5, the saved toast is shown before saveVideoToAlbum is
                                // called with the download state.
                                ToastDialog.show("已保存", true)
                                saveVideoToAlbum(downLoadInfoBean)
                            }
                        }
                    }

                }
            }
        }
    }

    /*
     * Listeners: input and menus wired to the presenter and to helper functions. Listeners go on
     * the bound layout, the quick-reply word fragment, the "more functions" fragment, the emoji
     * fragment and the message list adapter. Each event ends in a presenter send or load call, a
     * web page opened with jumpUrlWeb, a permission prompt, or a popup. The text box's contents
     * decide whether the send button or the function button is visible.
     */
    private var isLoading = false

    /**
     * Registers every listener in one pass; addOnScrollListener and addTextChangedListener add to
     * existing lists, so a second call would attach duplicate listeners.
     */
    override fun initListener() {
        /*多选删除*/
        binding?.tvMsgDelCancel?.setOnClickListener { cancelDelete() }
        binding?.tvChatDel?.setOnClickListener { showDeleteImDialog() }
        // Fires on every scroll step, and while the new-message tip is visible it keeps recounting
        // the unseen messages below the last visible row.
        binding?.rvChatList?.addOnScrollListener(object : OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (binding?.tvChatNewMsg?.isVisiable().toBooleanNonNull()) {
                    setMsgViewTextBottom()
                }
            }
        })
        binding?.tvChatNewMsg?.setOnClickListener { onScrollBottomClick(it) }
        //页签问题选择
        mFragmentChatWord.onWordSelected = { bean, touched ->
            bean?.let {
                // Type 40 loads offline content, 50 sends the item's message text with orderInfo,
                // and 60 starts agreement work; any other adapterType does nothing here.
                when (it.adapterType) {
                    40 -> {
                        loadOfflineOf(this)
                    }

                    50 -> {
                        //快捷回复栏点击发送
                        if (it.special == 60) {
                            UpLogHelper.logChat(
                                "talkpro_sent_hot_line",
                                "聊天页_点击发送求助热线"
                            )
                        }
                        presenter.sendMsgIfAllowed(
                            it.message,
                            orderInfo
                        )
                    }

                    60 -> {
                        // Special 80 makes the order's default agreement and 70 one of type "1",
                        // each kept on the row and sent as an agreement message (a failed one is
                        // refused with a toast); other values make no call.
                        val content = Ref.ObjectRef<String>().apply { element = getString(R.string.content_msg_default) }
                        when (it.special) {
                            80 -> {
                                presenter.agreementCreate(orderInfo?.orderNo.getEmpty(), onSuccess = AgreementCreatedCallback(it, this, content))
                            }

                            70 -> {
                                presenter.agreementCreate(
                                    orderInfo?.orderNo.getEmpty(),
                                    "1",
                                    AgreementCreatedRetryCallback(it, this, content)
                                )
                            }
                        }
                    }
                }
            }
            // Runs after every selection, including when bean is null.
            inputAreaTouched = touched
        }

        //更多功能点击跳转
        mFragmentChatFun.setClickListener { chatFunBean ->
            when (chatFunBean.videoType) {
                1 -> {
                    if (isTypeSupported(panelFun)) {
                        // The three video items run only when the function panel is supported and
                        // then only when checkCallAllowed lets the call start.
                        checkCallAllowed { showCallPop(chatFunBean) }
                    }
                }

                8 -> {
                    if (isTypeSupported(panelFun)) {
                        checkCallAllowed {
                            showCallPopRecord(chatFunBean)
                        }
                    }
                }

                10 -> {
                    if (isTypeSupported(panelFun)) {
                        checkCallAllowed { showCallPop(chatFunBean) }
                    }
                }

                30 -> { // 推荐业务
                    UpLogHelper.logChat(
                        "app_chat_recommend", "app_聊天_加号_推荐业务", upPropertyBean
                    )
                    (ApiH5.getH5Host() + "zxs/index.html?#/recommend-business?").jumpUrlWeb(this, from = "chat")
                }

                40 -> { // 推荐咨询师
                    UpLogHelper.logChat(
                        "app_chat_consultant", "app_聊天_加号_推荐咨询师", upPropertyBean
                    )
                    // These params are not sent directly; createPop inflates dialog_teacher and
                    // hands its content view and the popup to TeacherPopupInit, which sends them on
                    // confirm.
                    val params = JsCallParamsBean().apply {
                        title = "匹配咨询师"
                        description = "快速查找自己最合适的咨询师"
                        path = "cp/index.html?funId=7&hasCover=1#/index"
                        type = 1
                        imgRes = R.mipmap.ic_launcher_chat
                    }
                    createPop(this, R.layout.dialog_teacher,
                        true
                    ) { contentView, popup ->
                        TeacherPopupInit(Ref.ObjectRef<JsCallParamsBean>().apply { element = params }, this)
                            .invoke(contentView, popup)
                    }
                }

                50 -> { //常见问题
                    UpLogHelper.logChat(
                        "app_chat_qna", "app_聊天_加号_常见问题", upPropertyBean
                    )
                    "zixun/index.html?#/faq".jumpUrlWeb(this, from = "chat")
                }

                60 -> { //联系客服
                    UpLogHelper.logChat(
                        "app_chat_contactUs", "app_聊天_加号_联系客服", upPropertyBean
                    )
                    // The contact check runs only before the first dialog exists; once
                    // setChatDialog has stored one, later taps just show it again.
                    if (dialog == null) {
                        val copyWechat = orderInfo?.orderInfoRoomBean?.studio?.contactFirst
                        if (copyWechat.isNullOrEmpty()) {
                            showToast("暂不支持客服")
                            // return@setClickListener leaves only this click lambda, not
                            // initListeners.
                            return@setClickListener
                        }
                        setChatDialog(ChatDialog(this, orderInfo?.orderInfoRoomBean))
                        dialog?.show()
                    } else {
                        dialog?.show()
                    }
                }

                70 -> { // 发送相册
                    if (isTypeSupported(panelEmoji)) {
                        // MediaPickerAction is passed as the callback of the permission helper, so
                        // picking depends on that helper invoking it.
                        getWritePermiss(
                            this,
                            true,
                            "当前操作需要读取您的系统相册，开启后支持便捷上传图片，可随时关闭",
                            null,
                            false
                        ) { granted, _ -> MediaPickerAction(this).invoke(granted, BasePopupWindow(this)) }
                    }
                }

                80 -> { // 相机
                    if (isTypeSupported(imageType)) {
                        getCarmePermission(
                            false,
                            "为确保画面正常获取，建议您同意并开启",
                            null,
                            true,
                            VideoRecordLauncher(this)
                        )
                    }
                }

                120 -> {//预留超时待支付
                    // A preset card that is sent straight away as a chat message with the extra
                    // arguments 113 and "7"; branch 130 follows the same pattern.
                    val params = JsCallParamsBean().apply {
                        title = "你有一笔超时订单待支付"
                        description = "超时时长：25分钟"
                        subDescription = "超时费用：89元"
                        path = "cp/index.html?funId=7&hasCover=1#/index"
                        type = 1
                        imgRes = R.mipmap.ic_launcher_chat
                    }
                    presenter.sendMsgIfAllowed(
                        getString(R.string.text_msg_support),
                        orderInfo,
                        null,
                        113,
                        "7",
                        params
                    )
                }

                130 -> {//预留预约时间确认
                    val params = JsCallParamsBean().apply {
                        title = "请确认老师给你预留的预约时间"
                        description = "日期：2021年8月31日"
                        subDescription = "时间：18：05-18：30"
                        path = "cp/index.html?funId=7&hasCover=1#/index"
                        type = 1
                        imgRes = R.mipmap.ic_launcher_chat
                    }
                    presenter.sendMsgIfAllowed(
                        getString(R.string.text_msg_support),
                        orderInfo,
                        null,
                        113,
                        "7",
                        params
                    )
                }

                140 -> { // 查看订单
                    UpLogHelper.logChat(
                        "talkpro_click_check_order", "聊天页_点击查看订单", upPropertyBean
                    )
                    "talkpro/index.html#/talkpro/client-order?orderNo=${orderInfo?.orderNo}".jumpUrlWeb(this, from = "chat")
                }

                150 -> {
                    showAgreetPop(chatFunBean)
                }

                160 -> { // 发起订单
                    // A disabled item never reaches showCallPopRecord. Example: canRecord true with
                    // an agreement of type "3" or "5" shows no toast, with neither type it warns
                    // about the missing consent form, and canRecord false gives the no-orders
                    // toast.
                    if (chatFunBean.isDisable) {
                        if (orderInfo?.canRecord.toBooleanNonNull()) {
                            val agreement = orderInfo?.agreementTypes?.firstOrNull {
                                it.type == "3" || it.type == "5"
                            }
                            if (agreement == null)
                                showToast("暂未签署录制同意书，无法发起哦")
                        } else {
                            showToast("目前暂无可发起的订单哦")
                        }
                        return@setClickListener
                    }
                    showCallPopRecord(chatFunBean)
                }

                170 -> { // 个案记录管理
                    // Disabled means a toast and nothing else; otherwise the case-note page opens
                    // for the order's userId.
                    if (chatFunBean.isDisable) {
                        showToast("暂无可记录的订单")
                        return@setClickListener
                    }
                    "talk/index.html?#/talk/caseNoteManagement?userId=${orderInfo?.userConfig?.userId}".jumpUrlWeb(this, from = "chat")
                }

                180 -> {
                    // The consultant id is taken from the order room bean and passed through
                    // getEmpty; the loaded result is handed to ConsultSentPopupShower.
                    presenter.consultantDetail(orderInfo?.orderInfoRoomBean?.consultant?.id.getEmpty()) {
                        it?.let { detail -> ConsultSentPopupShower(this).invoke(detail) }
                    }
                }

                190 -> {
                    ("/zixun/index.html#/supervision-order-report?userId=" +
                            "${orderInfo?.orderInfoRoomBean?.userId}" +
                            "&consultantId=${orderInfo?.orderInfoRoomBean?.consultantId}").jumpUrlWeb(this, from = "chat")
                }
            }
        }

        //发送按钮点击事件
        binding?.tvChatSent?.isInvalidClick {
            // Whitespace-only text is dropped before any check, and nothing is sent when the voice
            // panel type is unsupported.
            val editText = binding?.etChatEdit?.text.toString()
            if (editText.isBlank()) return@isInvalidClick
            if (!isTypeSupported(panelVoice)) return@isInvalidClick
            // 1024 characters is the upper limit. Example: 1030 characters falls to the else
            // branch and the toast reports 1030 - 1024 = 6 too many.
            if (editText.isEmpty() || editText.length <= 1024) {
                val quoteMsg = getQuoteMsg()
                // 引用消息时清除引用栏
                val type = if (quoteMsg != null) {
                    // A pending quote is cleared before sending and marks the message as type
                    // "11"; plain text is sent as type "1".
                    clearVoiceBubble()
                    "11"
                } else {
                    "1"
                }
                // 发送文本消息
                presenter.sendMsgIfAllowed(
                    editText,
                    orderInfo,
                    msgType = type,
                    item = quoteMsg
                )
                // Clearing the box triggers afterTextChanged with empty text, which hides the send
                // button and shows the function button again.
                binding?.etChatEdit?.setText("")
            } else {
                showToast("内容字数已超过限制！（超了${editText.length - 1024}）个字")
            }
        }

        binding?.etChatEdit?.addTextChangedListener(object : OnTextWatcher() {
            override fun afterTextChanged(s: String?) {
                // Empty text shows the function button in place of send; any text does the reverse
                // and also hides the function fragment if it is added and visible.
                if (s.isNullOrEmpty()) {
                    binding?.tvChatSent?.viewShow(false)
                    binding?.imgChatFun?.viewShow(true)
                } else {
                    if (mFragmentChatFun.isAdded && !mFragmentChatFun.isHidden) {
                        supportFragmentManager.beginTransaction().apply {
                            hide(mFragmentChatFun)
                            commit()
                        }
                    }
                    s.also {
                        // Text containing this marker opens an RtcPop and empties the box one
                        // second later; that delayed clear runs the empty branch above.
                        if (it.contains("wwyy_zixun_rtc")) {
                            handler.postDelayed({ binding?.etChatEdit?.setText("") }, 1000L)
                            RtcPop(
                                this@BaseChatActivity
                            ) {}.show()
                        }
                    }
                    binding?.tvChatSent?.viewShow(true)
                    binding?.imgChatFun?.viewShow(false)
                }
            }
        })
        binding?.imgChatFun?.setOnClickListener { onFunMoreClick(it) }
        binding?.imgChatWord?.setOnClickListener { onToggleClick(it) }
        binding?.imgChatEmj?.setOnClickListener { onEmojiPanelClick(it) }
        mFragmentChatEmoji.setListener(object : EmojiSelectListener {
            override fun onEmojiSelected(emoj: EmojiBean) {
                // The converted emoji text is inserted at the cursor rather than appended.
                val builder = FaceManager.handlerEmojiText(emoj.filter)
                binding?.etChatEdit?.editableText?.insert(
                    binding?.etChatEdit?.selectionStart.toIntOrZero(),
                    builder
                )
            }

            // Deletes a whole emoji token when one ends right before the cursor, otherwise one
            // character.
            override fun onEmojiDelete() {
                val index = binding?.etChatEdit?.selectionStart.toIntOrZero()
                val editable = binding?.etChatEdit?.text
                // At position 0 there is nothing before the cursor, so the call returns without
                // deleting.
                if (index <= 0) {
                    return
                }
                // 光标前是完整表情时整体删除
                if (editable != null && editable[index - 1] == ']') {
                    // Example: in "hi[smile]" with the cursor at 9, index 8 is ']', the scan back
                    // finds '[' at 2, and if "[smile]" is a face the range 2 to 9 is removed.
                    for (start in index - 2 downTo 0) {
                        if (editable[start] == '[') {
                            val face = editable.subSequence(start, index).toString()
                            if (FaceManager.isFaceChar(face)) {
                                editable.delete(start, index)
                                return
                            }
                            // Only the nearest '[' is tested; if that span is not a face the scan
                            // stops and a single character is deleted below.
                            break
                        }
                    }
                }
                // Reached when the text before the cursor does not end in a face, deleting just
                // the one character before the cursor.
                editable?.delete(index - 1, index)
            }
        })
        // The three adapter callbacks forward the activity, adapter, view and position to the item
        // helpers.
        adapter.setOnItemChildLongClickListener { adapter, view, pos ->
            onItemLongClick(adapter, view, pos)
        }
        adapter.setOnItemClickListener { adapter, view, pos ->
            onItemSelectClick(adapter, view, pos)
        }
        adapter.setOnItemChildClickListener { adapter, view, pos ->
            onChildClick(adapter, view, pos)
        }
        // The settings icon is handled by onSettingClick with the clicked view.
        binding?.imgChatSetting?.setOnClickListener {
            onSettingClick(it)
        }
    }


    /*
     * Chat start and panels: initChat can reset the list and presenter ids and restore order info
     * from the draft text; it then asks the presenter for order info, and the callback refreshes
     * status, binds the function panel, and either reloads history or sends greetings. The voice
     * helpers find the playing message through findPlayingItem, then either redraw its row with a
     * payload or pass the next unread voice message to onSentMsg. Lazily created values are
     * exposed through getters, and saveVideoToAlbum copies a downloaded video into the DCIM
     * gallery using a different method for each API level.
     */
    private var isAutoPlayEnd = false

    /** False while a reset chat waits for its first history page. */
    var isChatReady = false

    /** The received message whose info InitLastMsgCheck last opened. */
    var lastReadMsg: MsgInfoBean? = null
    /**
     * 查找当前播放消息之后的下一条语音消息，未读时发送已读
     */
    fun readNextVoiceMsg() {
        val entity = findPlayingItem()
        // indexOf gives -1 when nothing is playing or the message is no longer in the list, and
        // then the method does nothing.
        var index = adapter.data.indexOf(entity)
        if (index >= 0) {
            index++
            if (index < adapter.data.size.toIntOrZero()) {
                // A match is the first MsgInfoBean after the playing one with type 400,
                // msgClassify "1" and msgType "2". For example, with 10 items and the playing one
                // at 8, index becomes 9, which is the last position, so only data.last() is
                // tested.
                val next: MultiItemEntity? = if (index != adapter.data.size - 1) {
                    adapter.data.subList(index, adapter.data.size).find {
                        it is MsgInfoBean && it.type == 400 && it.msgClassify == "1" && it.msgType == "2"
                    }
                } else {
                    adapter.data.last().takeIf {
                        it is MsgInfoBean && it.type == 400 && it.msgClassify == "1" && it.msgType == "2"
                    }
                }
                if (next is MsgInfoBean) {
                    isAutoPlayEnd = false
                    // Only an unread one plays (which marks it read). A message already read
                    // is still found, but isAutoPlayEnd is the only thing changed.
                    if (next.targetReadStatus == 0) {
                        playAudio(next)
                    }
                }
            }
        }
    }

    fun getMatisseLauncher(): ActivityResultLauncher<Matisse> {
        return mediaPickerLauncher
    }

    /**
     * 刷新当前播放的条目，payload 2 为播放中，3 为停止
     */
    fun updateCurrentItem(isPlay: Boolean) {
        val entity = findPlayingItem()
        if (entity != null) {
            // Adapter positions count header rows. For example, data index 5 with one header gives
            // notifyItemChanged(6, payload). The payload lets the adapter rebind only the playing
            // state instead of the whole row.
            val position = adapter.data.indexOf(entity) + adapter.headerLayoutCount
            if (position >= 0) {
                if (isPlay) {
                    adapter.notifyItemChanged(position, 2)
                } else {
                    adapter.notifyItemChanged(position, 3)
                }
                LogUtils.logd("mAdapterChat   notifyItemChanged updateCurrentItem")
            }
        }
    }

    fun getMsgIdSet(): Set<String> {
        return msgUidAudioTeacher
    }

    open fun onChatPrepared() {}

    open fun handleMsg(msg: Message) {
        // 60: the talk button was held without the microphone permission
        if (msg.what == 60) getAudioPermission(true, "发送语音消息需要您同意使用麦克风") {}
        // 300: a voice message played to its end
        if (msg.what == 300) readNextVoiceMsg()
    }

    override fun isTitleEnabled(): Boolean {
        return false
    }

    fun getQuoteMsg(): MsgInfoBean? {
        var bean: MsgInfoBean? = null
        // The quoted message is stored as the tag of the quote bar. The result is null when the
        // tag is unset or holds another type.
        if (binding?.linChatQuote?.tag is MsgInfoBean) {
            bean = binding?.linChatQuote?.tag as MsgInfoBean
        }
        return bean
    }

    fun getChatScope(): CoroutineScope {
        return scope
    }

    fun getTargetId(): String? {
        return targetUid
    }

    open fun showPop() {}

    open fun isChatEnabled(): Boolean = true

    open fun onOrderRefresh(orderInfo: OrderInfoBean?, isRefresh: Boolean) {}

    fun hideAllFragments() {
        val transaction = supportFragmentManager.beginTransaction()
        binding?.imgChatEmj?.isSelected = false
        binding?.imgChatWord?.isSelected = false
        var hasHidden = false
        // Each panel is hidden only if it is added and currently shown, and hasHidden records
        // whether the emoji or function panel was hidden.
        if (mFragmentChatEmoji.isAdded && !mFragmentChatEmoji.isHidden) {
            transaction.hide(mFragmentChatEmoji)
            hasHidden = true
        }
        if (getFragmentChatFun().isAdded && !getFragmentChatFun().isHidden) {
            transaction.hide(getFragmentChatFun())
            hasHidden = true
        }
        // When the word panel is not visible and neither other panel was hidden, the method
        // returns and the transaction is never committed.
        if (mFragmentChatWord.isAdded && !mFragmentChatWord.isHidden) {
            transaction.hide(mFragmentChatWord)
        } else if (!hasHidden) {
            return
        }
        // commitAllowingStateLoss lets the hide go through even after the activity state has been
        // saved.
        transaction.commitAllowingStateLoss()
    }

    fun initChat(isResetMsg: Boolean, isShowPop: Boolean) {
        // The reset steps are: detach the refresh callback, empty the list and the presenter uids,
        // then rebuild the order info by parsing the draft text as OrderInfoBean JSON.
        if (isResetMsg) {
            adapter.refreshCallback = null
            adapter.clear()
            presenter.msgUidMap.clear()
            val orderInfo = draftText.fromJson(OrderInfoBean::class.java)
            setOrderInfo(orderInfo)
        }
        LogUtils.logd("init  setTargetId sentReceipt 5 没有 targetId 不给发送 ")


        // The callback receives the fetched order info, which may be null. Every use below goes
        // through safe calls or passes the null on.
        presenter.getOrderInfo(getOrderInfo()) {
            val contactFirst = it?.orderInfoRoomBean?.studio?.contactFirst
            // The studio dialog opens only when contactFirst is non-empty and isWZH() is true.
            if (!contactFirst.isNullOrEmpty() && isWZH()) {
                setChatDialog(ChatDialog(this@BaseChatActivity, it?.orderInfoRoomBean))
            }

            handleOrderInfo(it)
            onOrderRefresh(it, isResetMsg)
            onOnlineStatusChanged(it?.onLineStateOther)
            // Receipts go out while the other party is online (their state, also at each check).
            isReceiptFlag = it?.onLineStateOther?.onlineStatus.toBooleanNonNull()

            getFragmentChatFun().bindOrderInfo(getOrderInfo())


            // A reset marks the screen as not initialized and installs InitLastMsgCheck. It
            // then loads history with a null second argument, so the greeting branch runs only
            // when no reset was asked for.
            if (isResetMsg) {
                isChatReady = false
                adapter.refreshCallback = InitLastMsgCheck(this)
                presenter.getHistory(getOrderInfo(), null, onSuccess = InitLastMsgFallback(this))
            } else if (isTalk() || isProfessTalk()) {
                // Greetings are skipped only when both flags read as true. Otherwise both flags
                // are set to "1" so that a later call skips them.
                if (getOrderInfo()?.userConfig?.isSendFreeGreetings
                        .toBooleanNonNull() && getOrderInfo()?.userConfig?.isSendOrderGreetings
                        .toBooleanNonNull()
                ) {
                    // 已发送过问候语
                } else {
                    getOrderInfo()?.userConfig?.isSendFreeGreetings = "1"
                    getOrderInfo()?.userConfig?.isSendOrderGreetings = "1"
                    if (isTalk()) {
                        // In talk mode the presenter adds greetings to the adapter. In
                        // profess-talk mode only listPosition is set to 2.
                        presenter.initPreImGreeting(getOrderInfo(), adapter)
                    } else {
                        presenter.listPosition = 2
                    }

                }
            }


            if (isResetMsg) {
                // Posting to linState delays the notify dialog until work already queued on that
                // view has run.
                binding?.linState?.post {
                    showNotifyDialog()
                }
            }

            if (isShowPop) {
                showPop()
            }

        }
    }

    fun stopAudio() {
        AudioPlayerNew.stop()
    }

    open fun isTypeSupported(type: Int): Boolean {
        return true
    }


    fun resetRecordingView() {
        // Removing pending messages with what 20 keeps a queued recording update from firing after
        // the view is reset to chatType 0.
        handler.removeMessages(20)
        binding?.conTalkOn?.let { it.viewShow(false) }
        binding?.tvTalkCount?.let { it.viewGone() }
        binding?.visualizer?.let { it.viewVisible() }
        binding?.visualizer?.setStatus(1)
        chatType = 0
    }


    /**
     * 保存视频到相册
     * @param downLoadInfoBean 下载信息
     */
    fun saveVideoToAlbum(downLoadInfoBean: VoiceStateBean?) {

        // Finds the gallery message whose extra url equals the download url, so its local path can
        // be recorded below.
        val msgInfoBean = photoBrowserBean.msgList?.find {
            return@find downLoadInfoBean?.downUrl == it.msgInfoExtraBean?.url
        }
        //适配Android10及以上的保存
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val value = Environment.DIRECTORY_DCIM + File.separator + "wzh"
            val values = ContentValues()
            val mmr = MediaMetadataRetriever()
            mmr.setDataSource(downLoadInfoBean?.filePath)
            val mime = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE)
            mmr.release()
            values.put(MediaStore.Video.Media.DISPLAY_NAME, System.currentTimeMillis().toString() + ".mp4")
            values.put(MediaStore.Video.Media.MIME_TYPE, mime)
            values.put(MediaStore.Video.Media.RELATIVE_PATH, value)
            val uri = contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values)
            val videoFile = File(downLoadInfoBean?.filePath)
            // onDownloadSuccess is posted to the UI thread once the file exists. This happens
            // before, and independently of, the copy into the gallery.
            if (videoFile.exists()) {
                msgInfoBean?.msgInfoExtraBean?.androidFilePath = downLoadInfoBean?.filePath
                runOnUiThread {
                    onDownloadSuccess()
                }
            }

            LogUtils.logd("onTask  Complete ${downLoadInfoBean?.filePath}  exists= ${videoFile.exists()} file=${videoFile.length()}")

            // insert may return null, and then nothing is copied. Otherwise the bytes stream over
            // in 4096-byte chunks until read returns -1.
            if (uri != null) {
                try {

                    val inputStream = FileInputStream(videoFile)
                    val outputStream: OutputStream? = contentResolver.openOutputStream(uri)
                    val buffer = ByteArray(4096)
                    var bytesRead: Int
                    while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                        outputStream?.write(buffer, 0, bytesRead)
                    }
                    outputStream?.flush()
                    inputStream.close()
                    outputStream?.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Any failure while copying is reported with a toast labelled for the album
                    // insert, and no partial cleanup is done.
                    e.toastException("插入相册")
                }
            }


        } else {
            // Before Android 10, the file is copied straight into the public DCIM/wzh folder. It
            // is then scanned so the gallery lists it, and the scan callback only logs.
            try {
                val videoFile = File(downLoadInfoBean?.filePath)
                val targetPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).absolutePath +
                        File.separator + "wzh"
                val targetName = System.currentTimeMillis().toString() + ".mp4"
                if (videoFile.copyFile(targetPath, targetName)) {
                    val paths = arrayOf("$targetPath${File.separator}$targetName")
                    MediaScannerConnection.scanFile(this, paths, null) { path, uri ->
                        logTaskComplete(path, uri)
                    }
                }
            } catch (e: Exception) {
                e.toastException("图片插入失败")
            }
        }

    }

    fun clearVoiceBubble() {
        // Clearing both the text and the tag makes getQuoteMsg return null afterwards.
        binding?.linChatQuote?.let { it.viewGone() }
        binding?.tvChatQuoteText?.text = ""
        binding?.linChatQuote?.tag = null
    }


    protected fun addNotifyTip(notify: String) {
        // The tip is appended as a MsgWortBean of type 700 at the end of the list, and the list
        // then scrolls so it is visible.
        val item = MsgWortBean()
        item.type = 700
        item.tips = notify
        adapter.addData(item)
        scrollToLatest()
    }

    open fun onRefreshChat() {}


    /*
     * Incoming messages flow through onMsgReceived into the adapter on the UI thread, while
     * setSelectMode switches the input bar between voice and text. Back presses are intercepted
     * while the adapter is in select mode. Subclasses supply the online-status and receipt
     * callbacks.
     */
    private var currentView: View? = null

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
            // handler.
            handler.sendEmptyMessage(5)
        } else {
            // Matching uses MsgInfoBean equality and runs on the calling thread. For example, with
            // 3 items a new message gets -1, is appended at index 3 and notifies an insert at its
            // adapter position (header rows counted); a match is replaced in place instead.
            var position = adapter.data.indexOf(model)
            runOnUiThread {
                if (position == -1) {
                    adapter.data.add(model)
                    position = adapter.data.size - 1
                    adapter.notifyItemInserted(position + adapter.headerLayoutCount)
                } else {
                    adapter.data[position] = model
                    adapter.notifyItemChanged(position + adapter.headerLayoutCount)
                }

                // The list scrolls to the last item after both inserts and updates.
                binding?.rvChatList?.scrollToPosition(adapter.data.size - 1 + adapter.headerLayoutCount)
            }
        }
    }

    /**
     * 判断是否可以聊天
     * @return Boolean
     */
    fun isEnabled(): Boolean = chatEnabled

    /**
     * 是否离线
     * @param isOnline OnlineStatusBean
     */
    abstract fun onOnlineStatusChanged(isOnline: OnlineStatusBean?)

    abstract fun onReceiptReceived(msgUid: String?, isSentReceipt: Boolean)

    override fun interceptBackPress(): Boolean {
        // In select mode, back cancels the deletion and consumes the event by returning true.
        if (adapter.selectMode) {
            cancelDelete()
            return true
        }
        return super.interceptBackPress()
    }

    fun getFragmentChatFun(): FragmentChatFun {
        return mFragmentChatFun
    }

    open fun onUserSettingClick(view: View) {
    }

    /** The handler message that unlocks a chat whose order has not started yet. */
    fun timeoutWhat(): Int = 1001

    /** Opens or locks the text input; isEnabled reports it. */
    fun setInputEnabled(enabled: Boolean) {
        chatEnabled = enabled
        binding?.etChatEdit?.isEnabled = enabled
    }

    /** Shows the state of the now open chat: the peer's online state in the title. */
    fun refreshChatState() {
        onOnlineStatusChanged(getOrderInfo()?.onLineStateOther)
    }

    /** Runs at the end of every onResume. */
    open fun onPageResume() {}

    /*
     * Events: event-bus messages become chat-list updates, history reloads, order refreshes and
     * outgoing system messages. onMessageEvent branches on event.what. It passes list work to the
     * presenter and the adapter, and uses the order info to decide whether an item belongs to the
     * open conversation or should only raise a new-message notice. Fields such as enableSend and
     * mUnReadCount carry state from one event to the next, and onPause resets the audio, editing
     * and window flags. onNewIntent reloads the screen only when the incoming order number
     * differs from the current one.
     */
    /**
     * Only touched here when a current-chat item is missing and the count is exactly 1, which
     * raises it to 2; other values are left alone.
     */
    private var mUnReadCount = 0
    var hasUnreadAudio = false
        private set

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
                getHistoryLost(null)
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
                            getHistoryLost(null)
                        }
                    }
                    "6" -> {
                        if (item.name == "recall_msg_success") {
                            // The recalled row (the one the notice's extra names) becomes a
                            // recall notice, then is refreshed with payload "10".
                            scope.launch {
                                val position = findRecalledPosition(item)
                                adapter.notifyItemChanged(position, "10")
                                LogUtils.logd("mAdapterChat   notifyItemChanged MSG_CLASSIFY_ORDER")
                            }
                        }
                    }
                }

                // Only items for the current order touch the list; every other item just produces
                // a new-message notice in the else branch.
                val current = isCurrentChat(item, orderInfo)
                if (current) {

                    val size = adapter.data.size
                    // Items whose lastMsgUid the presenter already holds are added to the list.
                    // Otherwise, and also when enableSend consumes this item, control drops to the
                    // missing-message check.
                    val isEnableSend = enableSend && !presenter.containsMsgUid(item.lastMsgUid)
                    if (isEnableSend) {
                        enableSend = false
                    }
                    if (presenter.containsMsgUid(item.lastMsgUid) && !isEnableSend) {
                        LogUtils.logd("MSG_CHAT_ARRIVE messageArrived ${item.content}")
                        val addMsgToList =
                            presenter.addDataCheckTime(item, adapter.data, adapter, orderInfo)

                        // Compared against the size taken before adding: 10 items growing to 11
                        // passes 1 to setMsgViewTextBottom. Scrolling also requires that the item
                        // really landed in the list.
                        val newSize = adapter.data.size
                        addRecordNotify(item)
                        LogUtils.logd("getHistoryLost recordSwitch isAddList=$addMsgToList oldSize${size} newSize=$newSize")
                        if(setMsgViewTextBottom((newSize - size)) && adapter.data.contains(item)){
                            msgLimit()
                            scrollToLatest()
                        }
                    }else{
                        LogUtils.logd("getHistoryLost recordSwitch  被缺失消息触发")
                        if (presenter.isMissingMsg(item, true)){
                            LogUtils.logd("getHistoryLost  被缺失消息触发2")
                            getHistoryLost(item)
                        }
                    }
                    // Runs after either branch above, so a missing item still adjusts the unread
                    // count even after getHistoryLost.
                    if (presenter.isMissingMsg(item, true)) {
                        if(mUnReadCount ==  1){
                            mUnReadCount = 2
                        }
                    }
                    // Follow-up actions by classify run only after the list has been updated.
                    when (item.msgClassify) {
                        "1" -> {
                            setRecordSwitch(false)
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
                                    setRecordSwitch(false)
                                    sentReceipt()
                                }
                            }
                        }
                        "6" -> {
                            when (item.name) {
                                //订单管理—改变订单信息
                                "talking_change_info" -> {
                                    if (current) {
                                        initChat(false, false)
                                    }
                                }
                                //订单管理—新增订单消息、协议字段变更
                                "talking_change_new_order", "talking_update_greetings" -> {
                                    if (current) {
                                        if (isProfessWzhTalk()) {
                                            LogUtils.logd("getHistoryLost  ${item.name}消息触发")
                                            getHistoryLost(null)
                                        }
                                        initChat(false, false)
                                    }
                                }
                                //订单管理—单个协议状态变更
                                "talking_agreement_status_change" -> {
                                    // Only contract types "3" and "5" refresh, and only in
                                    // isProfessWzhTalk mode.
                                    if ((item.msgInfoExtraBean?.contractType == "3" || item.msgInfoExtraBean?.contractType == "5") && isProfessWzhTalk()) {
                                        initChat(false, false)
                                    }
                                }
                                "talking_dnd_change" -> {
                                    if (isTalk()) {
                                        // The local dnd value is overwritten even with null. The
                                        // router update below runs only when both the user key and
                                        // the dnd value are present.
                                        orderInfo?.userConfig?.isDnd = item.msgInfoExtraBean?.isDnd
                                        val hasUserId = item.userKey != null
                                        val hasDnd = item.msgInfoExtraBean?.isDnd != null
                                        if (hasUserId && hasDnd) {
                                            ARouterUtil.getRouterConfig()?.updateDndUser(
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
                // The two sendMsgIfAllowed calls differ only in the numeric argument, 1130 when
                // consultantData is non-empty and 113 otherwise.
                if(event.msg != null && event.msg is JsCallParamsBean){
                    val msg = event.msg as JsCallParamsBean
                    if (!msg.consultantData.isNullOrEmpty()){
                        presenter.sendMsgIfAllowed(
                            getString(R.string.content_msg_default),
                            orderInfo,
                            null,
                            1130,
                            "7",
                            msg
                        )
                    }else{
                        presenter.sendMsgIfAllowed(
                            getString(R.string.content_msg_default),
                            orderInfo,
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
                initChat(false, false)
                // The message name matches the "talking_change_info" case handled under classify
                // "6" above, where the receiving side calls initChat.
                presenter.sendMsgIfAllowed(
                    "更新了订单信息",
                    orderInfo,
                    msgType = "10",
                    item = MsgCustomBean().apply {
                        type = 1
                        name = "talking_change_info"
                        userId = orderInfo?.userConfig?.userId
                        teacherId = orderInfo?.userConfig?.teacherId
                        orderNo = orderInfo?.orderNo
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
                        msg.orderNo = orderInfo?.orderNo
                    }
                    // With no data, regeneration needs an orderNo plus either documentType or
                    // type. documentType wins; otherwise type is stringified, so type=2 with no
                    // documentType sends "2".
                    if (msg.data.isNullOrEmpty()) {
                        //重新生成
                        if (!msg.orderNo.isNullOrEmpty() && (msg.type != null || msg.documentType != null)) {
                            val type = msg.documentType ?: "${msg.type}"
                            presenter.agreementCreate(msg.orderNo!!, type.getEmpty()) {
                                // A refused request (null) has been shown to the user; nothing is sent.
                                it?.let { agree -> sendAgreetMessage(agree) }
                            }
                        }
                    } else {
                        //使用H5数据
                        msg.data.fromJson(AgreetBean::class.java)?.let { agree ->
                            if (!agree.msgContent.isNullOrEmpty()) {
                                // Only sent when the parsed bean has content; if fromJson yields
                                // null, nothing happens.
                                sendAgreetMessage(agree)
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
                            msgInfoBean.extra?.let { it.fromJson(MsgInfoExtraBean::class.java) }
                    }
                    // The sender's mobile is matched against zxUser in the counsellors' apps and
                    // against consultantuser otherwise.
                    val isCurrentChat = if (isCounsellorApp()) {
                        bean.moblie == orderInfo?.zxUser?.mobile
                    } else {
                        bean.moblie == orderInfo?.consultantuser?.mobile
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
        val newOrderInfo = if (orderJson != null) orderJson.fromJson(OrderInfoBean::class.java) else null

        // Order numbers are compared, not whole beans. A missing or unparseable extra gives null,
        // so a screen with order "A" reloads, while two null numbers skip the reload. The raw JSON
        // string is what draftText receives.
        if (orderInfo?.orderNo != newOrderInfo?.orderNo) {
            draftText = orderJson
            initChat(true, false)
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
        autoScroll = false
        LogUtils.logd("onPause   isWindowShow= $autoScroll")
    }

    /*
     * History: pages of messages that arrive through appendMessages are merged into the adapter,
     * and the presenter is asked to fill gaps in the history. The lifecycle callbacks pause and
     * resume imgPop's player, send receipts, and refresh the order's user info when flags set
     * earlier call for it. Message 989 on the handler is a ten-second guard against repeated gap
     * lookups, and appendMessages clears it.
     */
    /**
     * Returns backgroundColorRes, which stays transparent unless it is assigned.
     */
    override fun getBgColorRes(): Int {
        return backgroundColorRes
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
            presenter.getUserInfoByOrderNoToIm(getOrderInfo()?.orderNo, getOrderInfo()?.businessType) {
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
        onPageResume()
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
            val ref = Ref.ObjectRef<MsgInfoBean?>()
            Observable.just("")
                .subscribeOn(Schedulers.io())
                .map {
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
                .observeOn(AndroidSchedulers.mainThread())
                // The page after the entry found fills the gap; with none, an (almost) empty list
                // loads from the start.
                .subscribe(HistoryLostCallback(ref, this)::invoke, ChatHistoryLostErrorHandler::invoke)
        }
    }

    /**
     * The page after item will replace the rows that follow it (appendMessages): their uids leave
     * the presenter until that page brings them back.
     */
    fun handleLostMsg(item: MsgInfoBean) {
        val index = adapter.data.indexOf(item)
        if (index >= 0) {
            presenter.removeMsgUids(adapter.data.drop(index + 1).filterIsInstance<MsgInfoBean>().mapNotNull { it.msgUid })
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
                    onChatPrepared()
                }
                checkScrollToBottom(true)
            }

            // Direction "0" prepends the page at position 0. Only a page landing on an empty list
            // scrolls to the bottom and calls onChatPrepared.
            direction == "0" -> {
                var isInit = size == 0
                adapter.addData(0, resultList)
                if (isInit) {
                    scrollToBottomDelayed(0)
                    onChatPrepared()
                }
            }

            else -> {
                val ref = Ref.BooleanRef()
                Observable.just(mutableListOf<MultiItemEntity>())
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .map { list ->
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
                    .subscribe({ list ->
                        if (!list.isNullOrEmpty()) {
                            list.addAll(resultList)
                            adapter.setNewData(list)
                        } else {
                            adapter.addData(resultList)
                        }
                        // The at-end result goes through setMsgViewTextBottom only when it is false,
                        // then through checkScrollToBottom. The final value decides whether to scroll.
                        if (!ref.element) {
                            ref.element = setMsgViewTextBottom(resultList.size)
                        }
                        ref.element = checkScrollToBottom(ref.element)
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
        handler.postDelayed({ scrollToLatest() }, delayMillis)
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

    fun setUnreadCount(mUnReadMsgCount: Int) {
        // Overwrites the stored count rather than adding to it.
        this.unreadCount = mUnReadMsgCount
    }

    /*
     * Sent, recalled, read and long-pressed messages. Sent messages go through the presenter's
     * addDataCheckTime, then the list refreshes and scrolls. Recall and read updates find the
     * affected rows off the main thread, then redraw either one row or the whole set on the main
     * thread. A long press builds a popup menu whose actions depend on the message's classify,
     * type and status, and places it above or below the bubble with a pointing arrow. A
     * first-visit notice dialog is gated by a stored flag and always ends in onPopShown.
     */
    private var mLastAudioPlayer: View? = null

    private var mIsRefreshing = false

    private var isPaused = false
    private val requestCodeAlbum = 330
    private var targetUid: String? = null
    // 视频录制的请求码
    private val requestCodeCamera = 340
    val pageSize = 20
    private var isLoadingHistory = false
    private var hasMoreHistory = false

    val dialog: ChatDialog?
        get() = chatDialog

    /**
     * Each field assignment is skipped when liveConfig is null, but startLive still runs with that
     * null config and the current order info.
     */
    override fun showLiveConfig(liveConfig: LiveConfigBean?, chatFunBean: ChatFunBean) {
        liveConfig?.meLanucher = true
        liveConfig?.mqttClientType = Constants.getMqttClientType()
        liveConfig?.toClientType = Constants.getToClientType()
        ARouterUtil.jumpLiveRoom(liveConfig, getOrderInfo())
    }

    override fun onSentMsg(model: MsgInfoBean, isReSent: Boolean) {
        // The extra JSON is parsed only when no parsed bean exists yet, so a resend keeps the bean
        // it already has.
        if (model.msgInfoExtraBean == null) {
            model.msgInfoExtraBean = model.extra?.fromJson(MsgInfoExtraBean::class.java)
        }
        presenter.addDataCheckTime(model, adapter.data, adapter, getOrderInfo(), isReSent)
        addRecordNotify(model)
        // The list is redrawn and scrolled only when the presenter actually placed this model into
        // the adapter's data.
        if (adapter.data.contains(model)) {
            refreshList()
            scrollToLatest()
        }
    }

    override fun updateMsg(model: MsgInfoBean?) {
        // Only a row still in the list is redrawn; adapter positions count the header rows.
        val index = adapter.data.indexOf(model)
        if (index >= 0) {
            adapter.notifyItemChanged(index + adapter.headerLayoutCount)
        }
    }

    override fun onSendMsgFailed(model: MsgInfoBean, result: BaseResult<String>) {
        updateMsg(model)
    }

    override fun refreshList() {
        adapter.notifyDataSetChanged()
    }

    /**
     * Finds the messages that quote the recalled item on the IO dispatcher, then marks them with
     * recall status "1" back in scope's context. Exactly one match gets a single row
     * update: data index 4 with 1 header becomes adapter position 5. Zero or several matches fall
     * to a full notifyDataSetChanged.
     */
    private fun notifyItemReferByReBack(item: MsgInfoBean) {
        scope.launch {
            val partition = withContext(Dispatchers.IO) {
                referredMessagesIndex(item)
            }
            if (partition.size == 1) {
                partition.first().run {
                    (this as? MsgInfoBean)?.referMsgRecallStatus = "1"
                    val indexOf = adapter.data.indexOf(this)
                    adapter.notifyItemChanged(indexOf + adapter.headerLayoutCount)
                    LogUtils.logd("mAdapterChat   notifyItemChanged notifyItemReferByReBack")
                }
            } else {
                partition.forEach {
                    (it as? MsgInfoBean)?.referMsgRecallStatus = "1"
                }
                adapter.notifyDataSetChanged()
                LogUtils.logd("mAdapterChat   notifyDataSetChanged notifyItemReferByReBack")
            }
        }
    }

    private fun showCopyOrDel(adapter: AdapterChat, position: Int, view: View) {
        var model = adapter.getItem(position) as MsgInfoBean
        // Adapter position including header rows. The menu row updates and the dismiss callback
        // use this position.
        var i = position + this.adapter.headerLayoutCount
        val msg = MsgPopupWindow(
            this@BaseChatActivity, model,
            CopyOrDelMenu(Ref.ObjectRef<MsgInfoBean>().apply { element = model }, this@BaseChatActivity, adapter, view,
                Ref.IntRef().apply { element = i })
        )
        val tv_ear = msg.contentView.findViewById<View>(R.id.tv_ear)!!
        msg.contentView.findViewById<View>(R.id.tv_msg_delete)
        val tv_msg_copy = msg.contentView.findViewById<View>(R.id.tv_msg_copy)!!
        val tv_msg_reback = msg.contentView.findViewById<View>(R.id.tv_msg_reback)!!
        val tv_msg_quote = msg.contentView.findViewById<View>(R.id.tv_msg_quote)!!
        val tv_msg_choose = msg.contentView.findViewById<View>(R.id.tv_msg_choose)!!

        // Ear, copy, recall and quote start hidden. Delete and choose keep their layout visibility
        // unless status "2" hides choose below.
        tv_ear.viewGone()
        tv_msg_copy.viewGone()
        tv_msg_reback.viewGone()
        tv_msg_quote.viewGone()
        when {
            System.currentTimeMillis() - model.msgTimestamp.toLongOrZero() < 86_400_000 && model.isOwn.toBooleanNonNull() -> {
                tv_msg_reback.viewVisible()
            }
            else -> {
            }
        }
        // Extra actions apply only to classify "1". Types 1, 8 and 11 show copy and quote. Type 2
        // flags isLongPress, redraws its row with payload 1 and shows the ear option.
        val canRefer = model.msgClassify == "1"
        fun showReferActions() {
            tv_msg_copy.viewVisible()
            tv_msg_quote.viewShow(true)
        }
        if (canRefer) {
            when (model.msgType) {
                "1" -> {
                    showReferActions()
                }
                "2" -> {
                    model.isLongPress = true
                    adapter.notifyItemChanged(i, 1)
                    tv_ear.viewVisible()
                }
                "3" -> {
                }
                "5" -> {
                }
                "8" -> {
                    showReferActions()
                }
                "11" -> {
                    showReferActions()
                }
                else -> {
                }
            }
        }
        // Status "2" hides quote and choose whatever the type.
        if (model.status == "2") {
            tv_msg_quote.viewGone()
            tv_msg_choose.viewGone()
        }
        msg.width = ViewGroup.LayoutParams.WRAP_CONTENT
        msg.height = ViewGroup.LayoutParams.WRAP_CONTENT
        var y = -view.height
        var sideX = 0
        var newView: View? = view
        var isUp = true
        // 安全获取弹窗高度
        msg.contentView?.measure(
            makeDropDownMeasureSpec(msg.width),
            makeDropDownMeasureSpec(msg.height)
        )
        // showAsDropDown places the popup below the anchor's bottom, so this negative offset lifts
        // it above the bubble with an 8dp gap. For example, a 120px popup, a 60px bubble and
        // dip(8)=24 give y = -204.
        y = -msg.contentView.measuredHeight - view.height - dip(8)
        // 用Rect接收子View的显示矩形
        val rect = Rect()
        // getGlobalVisibleRect会把子view显示的区域保存到rect中
        view.getGlobalVisibleRect(rect)
        msg.setOnDismissListeners(ClearLongPressAction(Ref.ObjectRef<MsgInfoBean>().apply { element = model }, adapter,
            Ref.IntRef().apply { element = i }))
        // 上方空间不足时改变弹窗位置
        if (rect.top < dip(135)) {
            val displayHeight = DensityUtil.getDisplayHeight(this)
            if (displayHeight - rect.bottom > dip(135)) {
                y = dip(8)
                newView = view
            } else {
                if (rect.bottom > displayHeight - dip(215)) {
                    y = -dip(40) - binding?.linChatBottom?.measuredHeight
                        .toIntOrZero() - msg.contentView.measuredHeight
                    newView = binding?.linChatBottom
                    sideX = rect.left
                } else {
                    y = dip(8)
                    newView = view
                }
            }
            isUp = false
        }
        var arrowX = 0f
        // Own messages are right-aligned. A popup wider than the bubble is shifted left by the
        // width difference w so the right edges line up. The arrow fraction then points at the
        // bubble's centre: popup 300, bubble 100 gives w=200, sideX=-200 and arrowX=250/300≈0.83.
        if (model.isOwn.toBooleanNonNull()) {
            if (msg.contentView.measuredWidth > view.measuredWidth) {
                // 重要属性代码：sideX 控制向左偏移多少位
                var w = msg.contentView.measuredWidth - view.measuredWidth
                arrowX = 1f * (w + view.measuredWidth / 2f) / msg.contentView.measuredWidth

                sideX = -w
            } else {
                arrowX = 0.5f
            }
        } else {
            if (msg.contentView.measuredWidth > view.measuredWidth) {
                // 重要属性代码：这个属性影响箭头位置
                arrowX = view.measuredWidth / 2f / msg.contentView.measuredWidth
            } else {
                arrowX = 0.5f
            }
        }
        //sideX是相对newView的左边偏移的
        msg.showAsDropDown(newView, sideX, y, Gravity.START)
        // 设置箭头位置
        msg.setArrow(isUp, arrowX)
    }

    /**
     * Works on the IO scheduler. The filter marks each unread message as read (targetReadStatus 1)
     * as it collects it. Classify "1" type "2" messages are marked only when their msgUid is in
     * the receipt's comma-separated msgUid list, with empty entries dropped.
     */
    fun notifyRead(msgInfoBean: MsgInfoBean?) {
        Observable.just("")
            .subscribeOn(Schedulers.io())
            .map {
                var updateSize: Int = -1
                val data = adapter.data
                if (!data.isNullOrEmpty()) {
                    val msgs = msgInfoBean?.msgInfoExtraBean?.msgUid?.split(",")?.filter { it.isNotEmpty() }
                    val binary = msgInfoBean
                    val list = data.filter {
                        if (it !is MsgInfoBean) {
                            return@filter false
                        }
                        if (it.msgClassify == "1" && it.msgType == "2") {
                            if (binary == null || !msgs?.contains(it.msgUid).toBooleanNonNull()) {
                                return@filter false
                            }
                        }
                        if (it.targetReadStatus == 1) {
                            return@filter false
                        }
                        it.targetReadStatus = 1
                        return@filter true
                    }
                    LogUtils.logd("mAdapterChat   notifyItemChanged notifyRead  ${msgs?.toString()} list.size=${list.size}")
                    // The result is encoded as one int. One changed message gives its adapter
                    // position, several give -2, and none or empty data give -1.
                    when {
                        list.size == 1 -> adapter.data.indexOf(list.first()) +
                                adapter.headerLayoutCount
                        list.isNotEmpty() -> -2
                        else -> {
                            updateSize
                        }
                    }
                } else updateSize
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // On the main thread, a single changed row is redrawn with payload 10, -2 redraws
                // everything and -1 does nothing. Errors are only printed.
                if (it > 0) {
                    adapter.notifyItemChanged(it, 10)
                    LogUtils.logd("mAdapterChat   notifyItemChanged notifyRead  563")
                } else if (it == -2) {
                    adapter.notifyDataSetChanged()
                    LogUtils.logd("mAdapterChat   notifyDataSetChanged notifyRead")
                }
            }, {
                it.printStackTrace()
            })
    }

    fun showNotifyDialog() {
        // The notice shows only in isWZH or isProfess builds, for orders with non-empty
        // remoteLiveNotes, and only while "spf_remote" is still true. That flag defaults to true.
        if (isWZH() || isProfess()) {
            val remoteLiveNotes = getOrderInfo()?.remoteLiveNotes
            if (!remoteLiveNotes.isNullOrEmpty()) {
                //首次访问时显示 后续不再显示
                if (getSpf().getBoolean("spf_remote", true)) {
                    // The flag is cleared before the dialog shows, so the notice never appears a
                    // second time.
                    getSpf().putBoolean("spf_remote", false).commit()

                    val window = RemoteIMDialog(this,
                        getOrderInfo()?.remoteLiveNotes,
                        {
                            UpLogHelper.logChat(
                                "app_chat_popWindow_confirm",
                                "app_须知弹窗_确认点击",
                                upPropertyBean
                            )
                        }
                    )
                    window.show()
                    UpLogHelper.logChat(
                        "app_chat_popWindow",
                        "app_须知弹窗_访问",
                        upPropertyBean
                    )
                    // On the dialog path, onPopShown waits until dismissal. Every other branch
                    // calls it at once.
                    window.setOnDismissListener {
                        onPopShown()
                    }
                } else {
                    onPopShown()
                }
            } else {
                onPopShown()
            }
        } else {
            onPopShown()
        }
    }

    /**
     * Open so subclasses can supply order info. The base version returns the private field that
     * setOrderInfo assigns.
     */
    open fun getOrderInfo(): OrderInfoBean? {
        return orderInfo
    }

    /**
     * Shows conTalkOn, fixes the bubble width at 173dp and switches input mode on with these
     * params before applying them to the bubble. A null layout skips the width change.
     */
    fun showInputLayout(layout: ConstraintLayout.LayoutParams?) {
        binding?.conTalkOn?.viewShow(true)
        layout?.width = dip(173)
        switchInputMode(true, layout)
        binding?.bubbleChat?.layoutParams = layout
        AudioRecorder.startRecord(File(getCacheDir(voiceCacheType()), "${System.currentTimeMillis()}.m4a"))
        handler.sendEmptyMessageDelayed(20, 1000)
        // runOnUiThread runs resetInputLock at once when already on the UI thread, and otherwise
        // queues it there.
        runOnUiThread { resetInputLock() }
    }


    /*
     * Calls and agreements: bottom popups for starting calls and reading service agreements, and
     * the message list's new-message label and size. Both call popups go through getLiveConfig,
     * which checks the audio permission before launchVideoCall passes the order details to the
     * presenter. The agreement popup either opens a contract URL or asks the presenter which
     * agreement screen to start. setMsgViewTextBottom and scrollToLatest share the tvChatNewMsg
     * label, and msgLimit trims the adapter once the list grows past 1000 items.
     */
    private val extraOffset = 0

    /**
     * Works the same way as showCallPop, except that the launch action is bound to imgLaunch
     * instead of tvLaunch. Both popups dismiss themselves after handing the bean to getLiveConfig.
     */
    private fun showCallPopRecord(bean: ChatFunBean) {
        createPop(this, LayoutRes.dialog_lancher_call_record, false
        ) { it, window ->
            it?.let { item ->
                DialogLancherCallRecordBinding.bind(item).apply {
                    linLaunch.cornerColor(Color.WHITE, item.context.dip(8), item.context.dip(8))
                    tvName.text = orderInfo?.teacherName.orEmpty()
                    imgLaunch.setOnClickListener {
                        getLiveConfig(bean)
                        window.dismiss()
                    }
                    imgClose.setOnClickListener {
                        window.dismiss()
                    }
                }
            }
        }.showBottom()
    }


    fun showCallPop(bean: ChatFunBean) {
        createPop(this, LayoutRes.dialog_lancher_call, false
        ) { it, window ->
            it?.let { item ->
                DialogLancherCallBinding.bind(item).apply {
                    linLaunch.cornerColor(Color.WHITE, item.context.dip(8), item.context.dip(8))
                    tvName.text = orderInfo?.teacherName.orEmpty()
                    tvLaunch.setOnClickListener {
                        getLiveConfig(bean)
                        window.dismiss()
                    }
                    imgClose.setOnClickListener {
                        window.dismiss()
                    }
                }
            }
        }.showBottom()
    }


    private fun getLiveConfig(bean: ChatFunBean, i: Int = 0) {
        // Runtime permissions exist only from API 23, so older devices launch directly. The
        // callback captures deniedCount, so it counts refusals across repeated callbacks of this
        // one request. On the second refusal, a toast sends the user to system settings for the
        // microphone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // counts refused permission requests across callbacks
            var deniedCount = 0
            getAudioPermission(true, "为确保视频通话声音顺畅，建议您同意并开启") { granted ->
                if (granted) {
                    launchVideoCall(bean)
                } else {
                    deniedCount++
                    if (deniedCount == 2) showToast("请前往手机系统设置，开启麦克风权限")
                }
            }
        } else launchVideoCall(bean)
    }

    @SuppressLint("CheckResult")
    private fun launchVideoCall(it: ChatFunBean) {
        // Refuses to start a call while one is already running, so two sessions never overlap.
        if (PresenterApplication.isInCall()) {
            showToast("正在音视频中，无法发起新的通话")
        } else {
            // If orderInfo is null, nothing happens and no message is shown.
            orderInfo?.let { order ->
                if (isProfessWzhTalk()) {
                    // When isProfessWzhTalk() is true and the list is empty, greeting messages are
                    // seeded through the presenter before the call configuration is requested.
                    if (adapter.data.isNullOrEmpty()) {
                        presenter.initPreImGreeting(orderInfo, adapter)
                    }
                }
                presenter.launcherVideoConfig(
                    orderNo = order.orderNo.getEmpty(),
                    liveType = it.liveType,
                    initiator = isProfessWzhTalk().toStr(),
                    businessType = order.businessType,
                    chatFunBean = it
                )
            }
        }
    }

    /**
     * Returns true when no unseen message lies at or after the last visible position plus soure.
     * In that case, the label is cleared and hidden. Example: with 20 items and last visible
     * position 15, count is 5. If 3 of those last 5 items are MsgInfoBean with isView false, the
     * label reads "3条新消息" and the method returns false. A position outside the range 0 to
     * itemCount minus 1 minus the header count skips the count, so the result stays true.
     */
    private fun setMsgViewTextBottom(soure: Int = 0): Boolean {
        val firstVisibleItemPosition = layoutManager.findLastVisibleItemPosition() + soure
        var result = true
        if (firstVisibleItemPosition in 0..(adapter.itemCount - 1 - adapter.headerLayoutCount)) {
            val count = adapter.data.size - firstVisibleItemPosition//新消息条数
            if (count >= 1) {
                val list = adapter.data.takeLast(count).filter {
                    if (it is MsgInfoBean) {
                        LogUtils.logd("isView  setMsgViewTextBottom  it.isView=${it.isView} content=${it.content} ")
                        !it.isView
                    } else {
                        false
                    }
                }
                if (list.isNullOrEmpty()) {
                    result = true
                } else {
                    binding?.tvChatNewMsg?.viewVisible()
                    binding?.tvChatNewMsg?.text = "${list.size}条新消息"
                    result = false
                }
            }
        }

        if (result) {
            binding?.tvChatNewMsg?.text = ""
            binding?.tvChatNewMsg?.viewGone()
        }
        return result
    }

    /**
     * Switches the adapter into or out of select mode and swaps the delete and cancel controls
     * against the back button. The bottom input bar is toggled only while isRefreshing is true.
     */
    fun msgDel(isDel: Boolean = false) {
        if (isRefreshing) {
            binding?.linChatBottom?.viewShow(!isDel)
        }
        binding?.tvChatDel?.viewShow(isDel)
        binding?.tvMsgDelCancel?.viewShow(isDel)
        binding?.imgMsgBack?.viewShow(!isDel)
        adapter.selectMode = isDel
    }

    private fun msgLimit() {
        LogUtils.logd("msgLimit 限制了列表数量 ${adapter.data.size}")
        // Trims only when there are more than 1000 items and the first visible position is beyond
        // 550, so the removed head is off screen. Example: with 1200 items, the uids of the
        // MsgInfoBean among the first 500 are passed to removeMsgUids, and the last 700 items are
        // kept.
        if (adapter.data.size > 1000 && layoutManager.findFirstVisibleItemPosition() > 550) {
            Observable.just(adapter).subscribeOn(AndroidSchedulers.mainThread()).map {
                val takeLast = adapter.data.size - 500
                val listMsgUid = arrayListOf<String>()
                adapter.data.take(500).forEach {
                    if (it is MsgInfoBean) {
                        listMsgUid.add(it.msgUid.getEmpty())
                        LogUtils.logd("msgLimit 删除了 listMsgUid=${listMsgUid.size} it.msgUid=${it.msgUid}")
                    }
                }
                presenter.removeMsgUids(listMsgUid)
                return@map adapter.data.takeLast(takeLast)
            }.subscribe({
                LogUtils.logd("msgLimit 限制了列表数量 完成删除了")
                // Replaces the whole adapter data with the trimmed list. Any error is only
                // printed.
                adapter.setNewData(it)
            }, { it.printStackTrace() })
        }
    }

    /**
     * Scrolls to the adapter's last position, a count that includes header rows, and hides the
     * new-message label. This is the manual counterpart to setMsgViewTextBottom.
     */
    private fun scrollToLatest() {
        binding?.rvChatList?.scrollToPosition(adapter.itemCount - 1)
        binding?.tvChatNewMsg?.text = ""
        binding?.tvChatNewMsg?.viewGone()
    }

    private fun showAgreetPop(bean: ChatFunBean) {
        createPop(this, LayoutRes.dialog_service_agree, false
        ) { it, window ->
            it?.let { item ->
                DialogServiceAgreeBinding.bind(item).apply {
                    recyclerView.layoutManager = LinearLayoutManager(this@BaseChatActivity)
                    val agreetAdapter = createAdapterWithPayload(LayoutRes.item_chat_agreet_list, AgreetItemBinder)
                    recyclerView.adapter = agreetAdapter
                    // The agreement types from the order's teacher config are copied into a new
                    // list. An absent config gives an empty popup list.
                    val list = arrayListOf<MultiItemEntity>().apply {
                        addAll(orderInfo?.teacherConfigBean?.agreementTypes.orEmpty())
                    }
                    agreetAdapter.setNewData(list)
                    agreetAdapter.setOnItemClickListener { adapter1, view, position ->
                        list.get(position).apply {
                            if (this is AgreetNameBean) {
                                // When agreementClassify is true, the contract opens as a web page
                                // if its URL is non-empty. Otherwise the presenter reads the
                                // agreement by order number and type. type must be non-null,
                                // because `!!` throws on null.
                                if (this.agreementClassify?.toBooleanNonNull() == true) {
                                    if (!this.contractUrl.isNullOrEmpty()) {
                                        this.contractUrl?.jumpUrlWeb(this@BaseChatActivity, from = "chat")
                                    }
                                } else presenter.agreementRead(orderInfo?.orderNo.getEmpty(), this.type!!, fun(it: Any?) {
                                    // A single AgreementBean, or a list with exactly one entry,
                                    // opens AgreementActivity with that uuid directly. Any other
                                    // list size opens CoachAgreementListActivity with the account
                                    // id and the whole order.
                                    when (it) {
                                        is AgreementBean -> {
                                            //直接打开协议
                                            startActivity<AgreementActivity> {
                                                putExtra(Constant.INTENT_ID, it.agreement_uuid)
                                                putExtra(Constant.INTENT_TYPE, false)
                                            }
                                        }
                                        is AgreementListBean -> {
                                            if (it.data?.size == 1) {
                                                startActivity<AgreementActivity> {
                                                    putExtra(Constant.INTENT_ID, it.data.get(0).agreement_uuid)
                                                    putExtra(Constant.INTENT_TYPE, false)
                                                }
                                            } else {
                                                startActivity<CoachAgreementListActivity> {
                                                    putExtra("accountId", orderInfo?.accountId)
                                                    putExtra(Constant.CHAT_BEAN, orderInfo)
                                                }
                                            }

                                        }
                                    }
                                })
                            }
                        }
                        // The popup is dismissed on any item click, without waiting for the
                        // presenter's callback to return.
                        window.dismiss()
                    }
                    linLaunch.cornerColor(Color.WHITE, item.context.dip(8), item.context.dip(8))
                    imgClose.setOnClickListener {
                        window.dismiss()
                    }
                }
            }
        }.showBottom()
    }


    /*
     * Row clicks: taps and long presses on message rows, multi-select delete and cancel, toggles
     * between the keyboard, emoji and function panels, a photo browser over media messages,
     * resending failed messages, and a blocking dialog shown while the call line is offline.
     * Every row handler first checks adapter.selectMode. While it is on, a tap only flips that
     * message's isChoose flag and redraws the row; otherwise the tapped view id picks the action.
     * Resends go through the presenter with the order info and the original message, so the
     * existing entry is reused.
     */
    // Shown when the call line is not connected; asks the user to close and reopen the app.
    fun showMqttCloseDialog() {
        // Any Exception thrown while checking, logging or showing is reported through
        // toastException instead of propagating.
        try {
            val isOnline = PresenterApplication.isRtcOnline()
            // When the line is online the method returns before logging anything or touching the
            // dialog.
            if (isOnline) return

            // First offline event: log it, build the dialog, make it non-cancelable so back and
            // outside taps cannot close it, then show it.
            if (titleDialog == null) {
                UpLogHelper.appLogMqtt(
                    "\u5173\u95edAPP\u5f39\u6846\u51fa\u73b0 isRTVOnLine " + PresenterApplication.isRtcOnline(),
                    "20011",
                    "10s\u8fde\u63a5\u5931\u8d25\uff0c\u7528\u6237\u4e3b\u52a8\u5173\u95edAPP"
                ) {}
                LogUtils.logd(" onServiceMqttClose \u521b\u5efa\u663e\u793a")
                titleDialog = TitltDialog(
                    "\u6e29\u99a8\u63d0\u793a",
                    "\u5f53\u524d\u60a8\u7684\u901a\u8bdd\u7ebf\u8def\u672a\u8fde\u63a5\u4e0a\uff0c\u8bf7\u70b9\u51fb\u300c\u5173\u95edAPP\u300d\u6309\u94ae\u540e\uff0c\u81ea\u884c\u91cd\u65b0\u6253\u5f00\u672cAPP\uff0c\u518d\u7ee7\u7eed\u53d1\u8d77\u901a\u8bdd",
                    "\u5173\u95edAPP"
                ) {
                    // The button first logs the click, and finishAffinity runs inside the log
                    // call's callback, so the task's activities close only once that callback
                    // fires.
                    UpLogHelper.appLogMqtt(
                        "\u7528\u6237\u70b9\u51fb\u5173\u95edAPP",
                        "20012",
                        "10s\u8fde\u63a5\u5931\u8d25\uff0c\u7528\u6237\u4e3b\u52a8\u5173\u95edAPP"
                    ) { finishAffinity() }
                }.apply { isCancelable = false }
                titleDialog?.show(supportFragmentManager)
            } else {
                // A dialog that reports itself visible only gets a log line; otherwise it is
                // dismissed with state loss allowed and shown again on the same fragment manager.
                if (titleDialog?.isVisible.toBooleanNonNull()) {
                    LogUtils.logd(" onServiceMqttClose \u6b63\u5728\u663e\u793a")
                } else {
                    LogUtils.logd(" onServiceMqttClose \u91cd\u590d\u663e\u793a")
                    titleDialog?.dismissAllowingStateLoss()
                    titleDialog?.show(supportFragmentManager)
                }
            }
        } catch (t: Exception) {
            t.toastException("\u5173\u95edAPP\u5f39\u6846\u51fa\u9519")
        }
    }

    /**
     * The view is ignored; this always switches to the function panel with a no-op listener.
     */
    private fun onFunMoreClick(view: View) = switchFragment(mFragmentChatFun) { }

    /**
     * Returns true when the caller already asked to scroll; otherwise returns what addRecordNotify
     * reports for the last item. addRecordNotify runs on the last MsgInfoBean either way. Example:
     * input false with an empty list gives false; input true gives true even if addRecordNotify
     * returns false.
     */
    private fun checkScrollToBottom(isSrcollToBottom: Boolean): Boolean {
        var srcollToBottom = isSrcollToBottom
        if (!adapter.getData().isNullOrEmpty()) {
            val data = adapter.getData().last()
            if (data is MsgInfoBean) {
                val checkSrcoll = addRecordNotify(data)
                if (!srcollToBottom) srcollToBottom = checkSrcoll
            }
        }
        return srcollToBottom
    }

    private fun onToggleClick(
        v: View

    ) {
        // A selected toggle means its panel is active; tapping it again deselects it and clears
        // focus from the edit field, otherwise the word fragment is restored.
        if (v.isSelected) {
            v.isSelected = false
            clearEditFocus(binding?.etChatEdit)
        } else {
            resumeWordFragment()
        }
    }

    private fun onEmojiPanelClick(
        v: View

    ) {
        // Same pattern as the toggle: a selected emoji button is deselected and focus cleared,
        // otherwise the emoji panel is switched in.
        if (v.isSelected) {
            v.isSelected = false
            clearEditFocus(binding?.etChatEdit)
        } else {
            switchFragment(mFragmentChatEmoji) { }
        }

    }

    private fun onDownloadSuccess() {
        showToast("\u4e0b\u8f7d\u6210\u529f")
    }

    /**
     * In select mode a long press toggles the row just like a tap; otherwise it opens the
     * per-message action through onChatItemLongClick. It always returns true, so the long press is
     * consumed in both cases.
     */
    private fun onItemLongClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ): Boolean {
        if (this.adapter.selectMode) {
            val itemEntity = adapter.getItem(position)
            if (itemEntity is MsgInfoBean) {
                itemEntity.isChoose = !itemEntity.isChoose.toBooleanNonNull()
                // Data positions exclude header rows, so the header count is added. Example: with
                // one header, data position 4 redraws adapter row 5.
                adapter.notifyItemChanged(adapter.headerLayoutCount + position, 30)
            }
        } else {
            onChatItemLongClick(this.adapter, position, view)
        }
        return true
    }

    private fun logTaskComplete(type: String, url: Uri?) {
        LogUtils.logd("onTask  Complete 2 $type  $url")
    }


    /**
     * Leaves select mode, clears isChoose on every message on the IO dispatcher, then redraws the
     * whole list once the block resumes in the scope's context.
     */
    private fun cancelDelete() {
        scope.launch {
            msgDel()
            withContext(Dispatchers.IO) {
                adapter.getData().forEach {
                    if (it is MsgInfoBean) it.isChoose = false
                }
            }
            adapter.notifyDataSetChanged()
            LogUtils.logd("mAdapterChat   notifyDataSetChanged delCancel")
        }
    }

    private fun onItemSelectClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        if (this.adapter.selectMode) {
            val itemEntity = adapter.getItem(position)
            if (itemEntity is MsgInfoBean) {
                itemEntity.isChoose = !itemEntity.isChoose.toBooleanNonNull()
                adapter.notifyItemChanged(adapter.headerLayoutCount + position, 30)
            }

        }
    }


    /**
     * Option 0 leaves select mode and deletes every chosen message (server, store, list); any
     * other option leaves the data alone and only leaves select mode.
     */
    private fun showDeleteImDialog() {
        DeleteImDialog(this) { type ->
            when (type) {
                0 -> {
                    msgDel()
                    scope.launch {
                        // The chosen messages go on the server and in the store, then from the list.
                        deleteImUpdate()
                    }
                }

                else -> msgDel(false)
            }
        }.showBottom()
    }

    private fun onChildClick(
        adapter: BaseQuickAdapter<*, *>,
        v: View,
        position: Int
    ) {
        val itemEntity = adapter.getItem(position)
        // In select mode the tap only toggles the row and returns, so no child-specific action
        // below runs.
        if (this.adapter.selectMode) {
            if (itemEntity is MsgInfoBean) {
                itemEntity.isChoose = !itemEntity.isChoose.toBooleanNonNull()
                adapter.notifyItemChanged(adapter.headerLayoutCount + position, 30)
            }
            return
        }

        when (v.id) {
            // Opens the contract URL in the in-app web page with source "chat"; if any link in the
            // chain is null, nothing happens.
            IdRes.con_agreet_bg -> {
                if (itemEntity is MsgInfoBean) {
                    itemEntity.msgInfoExtraBean
                        ?.nonmaleficence
                        ?.contractUrl
                        ?.jumpUrlWeb(this, from = "chat")
                }
            }
            IdRes.tv_chat_quote_msg -> {
                if (itemEntity is MsgInfoBean) {
                    // Only quotes whose referenced message is not recalled are shown. The second
                    // let runs even when referMsgBean is null, so handlerEmojiText can receive
                    // null. Link colouring uses chat_color_url for the user's own messages and
                    // chat_color for others.
                    if (!itemEntity.referMsgRecallStatus.toBooleanNonNull()) {
                        val referMsg =
                            itemEntity.referMsgBean?.let {
                                it.content
                            }.let {
                                FaceManager.handlerEmojiText(it, 1f)
                            }.mapHttpString(
                                if (itemEntity.isOwn.getBoolean()) {
                                    BaseApplication.getInstance().colorRes(ColorRes.chat_color_url)
                                } else {
                                    BaseApplication.getInstance().colorRes(ColorRes.chat_color)
                                }
                            )
                        ReferMsgPop(referMsg).show(supportFragmentManager)
                    }
                }

            }

            // Tapping the left avatar only refreshes the chat.
            IdRes.img_chat_left_avater -> {
                onRefreshChat()
            }

            IdRes.fra_chat_media -> {
                // The browser gets every image and video message in list order, with index set
                // where an entry equals the tapped one. Example: [text, image A, video B, image C]
                // and a tap on C give the list [A, B, C] and index 2. If the tapped item is not
                // among them, index keeps its previous value.
                if (itemEntity is MsgInfoBean) {
                    // Images ("3") and videos ("5") of the normal message class ("1") go to the photo browser.
                    val filter = this.adapter.getData().filter {
                        it is MsgInfoBean && it.msgClassify == "1" && (it.msgType == "3" || it.msgType == "5")
                    }
                    val msgList: List<MsgInfoBean> = filter.mapIndexed { index, t01 ->
                        if (t01 == itemEntity) {
                            photoBrowserBean.index = index
                        }
                        // The cast holds because the filter kept only MsgInfoBean entries.
                        t01 as MsgInfoBean
                    }
                    photoBrowserBean.msgList = msgList.toMutableList()
                    imgPop = MsgImgPop(this, photoBrowserBean) {}
                    imgPop?.showAtLocationBg(v, Gravity.CENTER, 0, 0, 0f)
                }
            }
            IdRes.bubble_chat -> {
                if (itemEntity is MsgInfoBean) {

                    val chatFunBean = ChatFunBean()
                    // Classification "4" (a call's message) calls again, of the message's medium, when
                    // checkCallAllowed lets it. For classification "1", type "7" opens the bizInfo
                    // path and type "9" opens the contract URL; other types do nothing.
                    when (itemEntity.msgClassify) {
                        "4" -> checkCallAllowed(LiveTypeUpdateAction(Ref.ObjectRef<ChatFunBean>().apply { element = chatFunBean },
                            Ref.ObjectRef<Any?>().apply { element = itemEntity }, this))
                        "1" -> {
                            when (itemEntity.msgType) {
                                "7" -> itemEntity.msgInfoExtraBean
                                    ?.bizInfo
                                    ?.path
                                    ?.jumpUrlWeb(this, from = "chat")
                                "9" -> itemEntity.msgInfoExtraBean
                                    ?.nonmaleficence
                                    ?.contractUrl
                                    ?.jumpUrlWeb(this, from = "chat")

                            }
                        }
                    }
                }
            }
            IdRes.img_chat_fail -> {
                // Resend a failed message, except when the failure is error "9000010".
                if (itemEntity is MsgInfoBean && itemEntity.status == "2" && itemEntity.errorType != "9000010") {
                    if (itemEntity.msgClassify == "1") {
                        // Normal-class messages are resent only while chat is enabled. Other
                        // classifications skip this check and are always resent as text content.
                        if (isChatEnabled()) {
                            when (itemEntity.msgType) {
                                "2" -> {
                                    // The voice resend takes the recording from
                                    // AudioRecorder.getRecordFile() at the time of the tap.
                                    presenter.sentVoiceMsg(
                                        AudioRecorder.getRecordFile(),
                                        orderInfo, handler, itemEntity
                                    )
                                }
                                "3", "5" -> {
                                    val matisseBean = MatisseResultBean()
                                    // Images are resent from their url, videos from
                                    // androidFilePath, and the video flag is set only for type
                                    // "5".
                                    if (itemEntity.msgType == "3") {
                                        matisseBean.path = itemEntity.msgInfoExtraBean?.url
                                    } else {
                                        matisseBean.path =
                                            itemEntity.msgInfoExtraBean?.androidFilePath
                                    }
                                    matisseBean.video = itemEntity.msgType == "5"
                                    presenter.sentMediaMsg(
                                        listOf(matisseBean),
                                        orderInfo,
                                        handler, itemEntity
                                    )
                                }
                                else -> presenter.sendMsgIfAllowed(
                                    itemEntity.content, orderInfo, itemEntity
                                )
                            }
                        }
                    } else {
                        presenter.sendMsgIfAllowed(
                            itemEntity.content, orderInfo, itemEntity
                        )

                    }
                }
            }
            IdRes.lin_chat_left_bg -> {
                if (itemEntity is MsgInfoBean) {
                    // Tapping a left-side bubble background hands the message to playAudio with
                    // its default second argument.
                    playAudio(itemEntity)
                }
            }


        }
    }

    /*
     * Permissions and voice: user actions on the chat layout lead into call permission prompts,
     * voice message playback, hold-to-talk recording and agreement messages. Playback and
     * recording go through the shared AudioPlayerNew and AudioRecorder objects, so their current
     * message id, playing flag and recording state carry over between calls. The handler ties the
     * steps together: playback clears its pending messages before switching audio, and touch
     * handling posts one of them and waits on another.
     */
    // Current recording level, widens the talk button while recording.
    private var recordVolume: Int = 0
    // Set while an unread voice message is being played.
    private var isPlayingUnread: Boolean = false

    /**
     * isPermission: 0 = granted, 1 = ask the user before requesting, 2 = denied, guide to settings.
     */
    internal fun doAfterPermission(isPermission: Int, chatFunBean: ChatFunBean, isVideo: Boolean = false) {
        // Only values 0, 1 and 2 lead anywhere; any other value shows nothing and starts no call.
        if (isPermission == 0) {
            getLiveConfig(chatFunBean)
        } else if (isPermission == 1) {
            // The prompt mentions the camera only when isVideo is set; the denied branch below
            // always lists both permissions.
            val content = if (isVideo) {
                "申请麦克风/摄像头权限仅为方便您与对方通话"
            } else {
                "申请麦克风仅为方便您与对方通话"
            }
            DefaultDialog(this).setContent(
                content,
                "授权",
                "取消通话",
                confirmColor = -65536,
                confirmCall = { isAgree: Boolean ->
                    if (isAgree) {
                        // Agreeing asks the system for permissions; declining only shows a long
                        // toast and does not start the call.
                        requestCallPermission(chatFunBean)
                    } else {
                        ToastDialog.showLong("请授权方可进行通话")
                    }
                },
            ).show()
        } else if (isPermission == 2) {
            val buffer = StringBuffer().append("您已设置禁止")
            val list = ArrayList<JsCallPermissionBean>()
            val bean = JsCallPermissionBean()
            bean.permissName = "麦克风权限"
            // Each entry records whether its permission is granted right now, turned into an int
            // for PermissionDialog.
            bean.permission = hasPermission("android.permission.RECORD_AUDIO").toInt()
            bean.permissionName = arrayListOf("android.permission.RECORD_AUDIO")
            list.add(bean)
            val buffer1 = buffer.append("[麦克风权限/")
            val bean1 = JsCallPermissionBean()
            bean1.permissName = "摄像头权限"
            bean1.permission = hasPermission("android.permission.CAMERA").toInt()
            bean1.permissionName = arrayListOf("android.permission.CAMERA")
            list.add(bean1)
            val content = buffer1.append("摄像头权限").append("]")
                .append("，无法发起通话，请重新授权")
                .toString()
            // The callback always logs first; type 1 opens the app detail screen, and any other
            // type opens the in-app permission settings page.
            PermissionDialog(this, isPermission, content, list) { type: Int ->
                UpLogHelper.appLog("用户去授权了", "20035")
                if (type == 1) {
                    openDetail()
                } else {
                    "#/androidSettingV2".jumpUrlWeb(this, "权限管理", 0, false)
                }
            }.show()
        }
    }

    private fun onSettingClick(view: View) {
        // Marks the setting icon selected before onUserSettingClick runs.
        binding?.imgChatSetting?.isSelected = true
        onUserSettingClick(view)
    }

    private fun playAudio(msgInfo: MsgInfoBean, reStart: Boolean = false) {
        if (msgInfo.targetReadStatus == 0) {
            isPlayingUnread = true
        }
        var url = msgInfo.msgInfoExtraBean?.url
        val androidFilePath = msgInfo.msgInfoExtraBean?.androidFilePath
        // A downloaded copy is used only if the file exists and is not empty; otherwise the remote
        // url stays.
        if (!androidFilePath.isNullOrEmpty()) {
            // Prefer the local file once it has been downloaded
            val file = File(msgInfo.msgInfoExtraBean?.androidFilePath)
            if (file.exists() && file.length() > 0L) {
                url = msgInfo.msgInfoExtraBean?.androidFilePath
            }
        }
        // The offline check covers only http sources, so a local file still plays without network.
        if (!NetUtil.isNetworkAvailable() && (url?.startsWith("http")).toBooleanNonNull()) {
            showToast("网络已断开，请检查网络")
            return
        }
        // Type 400 messages that are still unread are marked read and a receipt is sent before
        // playback. This happens even when msgUid is empty and nothing plays.
        if (msgInfo.type == 400) {
            if (msgInfo.targetReadStatus == 0) {
                msgInfo.targetReadStatus = 1
                sentReceipt(msgInfo.msgUid)
            }
        }
        // Pending handler messages 300 and 400 are dropped before playback changes, so they cannot
        // fire against the old state.
        handler.removeMessages(300)
        handler.removeMessages(400)
        val msgUid = msgInfo.msgUid
        LogUtils.logd(
            "AudioPlayer  msgUid=" + msgUid + " == currentUid=" + AudioPlayerNew.currentUid +
                " isPlay=" + AudioPlayerNew.isPlay.get() + "  reStart=" + reStart + " path=" + url,
        )
        // Three outcomes: another message is active, so it is stopped and this one plays; this
        // message is playing without reStart, so tapping it stops playback; otherwise it plays. An
        // empty msgUid plays nothing.
        if (!msgInfo.msgUid.isNullOrEmpty()) {
            // Another message is playing: stop it and play this one
            if (msgInfo.msgUid != AudioPlayerNew.currentUid && !AudioPlayerNew.currentUid.isNullOrEmpty()) {
                LogUtils.logd("AudioPlayer  msgUid=" + msgInfo.msgUid + " 3")
                AudioPlayerNew.stop()
                prepareAudioPlay()
                AudioPlayerNew.play(msgInfo.msgUid!!, url)
                return
            }
            if (AudioPlayerNew.isPlay.get() && !reStart) {
                LogUtils.logd("AudioPlayer  msgUid=" + msgInfo.msgUid + " 1")
                // Stopping clears isPlayingUnread, which was set above for unread messages.
                isPlayingUnread = false
                AudioPlayerNew.stop()
            } else {
                LogUtils.logd("AudioPlayer  msgUid=" + msgInfo.msgUid + " 2")
                prepareAudioPlay()
                AudioPlayerNew.play(msgInfo.msgUid!!, url)
            }
        }
    }

    private fun onMoreClick(view: View) {
        onFunMoreClick(view)
    }

    private fun onEmojiClick(view: View) {
        onEmojiPanelClick(view)
    }

    private fun onScrollBottomClick(view: View) {
        scrollToBottomDelayed(0L)
    }

    // Swallows clicks so they do not reach the views below.
    private fun onBlankClick(view: View) {}

    private fun resumeWordFragment() {
        switchFragment(mFragmentChatWord) { isShow ->
            if (isShow) {
                // The function panel is set to 300dp only when the word fragment is shown; when it
                // is hidden the height stays as it was.
                val dip = dip(300)
                binding?.fraChatFun?.layoutParams?.height = dip
            }
        }
    }

    private fun onBackClick(view: View) {
        closePage()
    }

    private fun onVoiceClick(view: View) {
        // Nothing changes unless the voice function is enabled.
        if (isTypeSupported(panelVoice)) {
            // Flips voice mode. Entering it clears focus, hides the keyboard, the more panel and
            // the function frame; leaving it returns to text mode and reopens the keyboard.
            setSelectMode(!binding?.imgChatVoice?.isSelected.toBooleanNonNull())
            if (binding?.imgChatVoice?.isSelected.toBooleanNonNull()) {
                binding?.etChatEdit?.clearFocus()
                hideSoftInput(binding?.etChatEdit)
                hideAllFragments()
                binding?.fraChatFun?.viewGone()
            } else {
                focusInput()
                showSoftInput(binding?.etChatEdit)
            }
        }
    }

    /**
     * Touch events share and mutate one params object, which is then reassigned to tvChatTalk to
     * apply the new size.
     */
    private fun onTalkTouch(layout: ConstraintLayout.LayoutParams?, view: View, event: MotionEvent): Boolean {
        var isContain = false
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                if (hasAudioPermiss()) {
                    showInputLayout(layout)
                } else {
                    // Without audio permission nothing records; message 60 is posted after 200ms
                    // instead.
                    handler.sendEmptyMessageDelayed(60, 200L)
                }
            }

            MotionEvent.ACTION_UP -> {
                // Release counts only while a recording is active. Inside vTalkBg the clip is sent
                // if it lasted at least 1000ms (a 800ms clip only triggers a toast). Outside, it
                // is cancelled.
                if (AudioRecorder.isRecording()) {
                    val recordTime = AudioRecorder.getRecordTime()
                    AudioRecorder.stopRecord()
                    isContain = KeyboardUtil.isContainsEve(binding?.vTalkBg, event)
                    if (isContain) {
                        if (recordTime >= 1000L) {
                            sendVoiceMessage()
                        } else {
                            showToast("说话时间太短")
                        }
                    } else {
                        // Released outside the talk area: discard the recording
                        AudioRecorder.cancelRecord()
                    }
                }
            }

            MotionEvent.ACTION_MOVE -> {
                // Move events are handled only while conTalkOn is visible and no message 200 is
                // pending.
                if (binding?.conTalkOn?.isVisiable().toBooleanNonNull() && !handler.hasMessages(200)) {
                    isContain = KeyboardUtil.isContainsEve(binding?.vTalkBg, event)
                    if (isContain) {
                        // A selected tvChatTalk means the finger is outside. updateTalkTouchState runs
                        // only when that state flips, not on every move.
                        if (binding?.tvChatTalk?.isSelected.toBooleanNonNull()) {
                            binding?.tvChatTalk?.isSelected = false
                            updateTalkTouchState(isContain, layout)
                        }
                        // The width grows 1.8dp per volume unit up to level 50, where both
                        // branches give 173+90=263dp, so the size is capped without a jump.
                        if (recordVolume < 50) {
                            layout?.width = dip(173) + dip((recordVolume * 1.8f).toInt())
                        } else {
                            layout?.width = dip(173) + dip(90)
                        }
                        binding?.tvChatTalk?.layoutParams = layout
                    } else {
                        if (!binding?.tvChatTalk?.isSelected.toBooleanNonNull()) {
                            binding?.tvChatTalk?.isSelected = true
                            updateTalkTouchState(isContain, layout)
                            binding?.tvChatTalk?.layoutParams = layout
                        }
                    }
                }
            }
        }
        LogUtils.logd(
            "setOnTouchListener 3  binding?.tvChatTalk? action=" + event.action +
                "  isContain(binding?.vTalkBg)=" + isContain,
        )
        // Every event is consumed, so the view keeps getting MOVE and UP after DOWN.
        return true
    }

    private fun sendAgreetMessage(agree: AgreetBean?) {
        // Status "0" keeps msgContent as it is, "1" replaces it only in talk or WZH mode, and "2"
        // always replaces it. A null agree matches no branch and is still sent.
        when (agree?.status) {
            "0" -> {}

            "1" -> {
                if (isTalk() || isWZH()) {
                    agree?.msgContent = "我已签署《" + agree?.name + "》"
                }
            }

            "2" -> {
                if (!isTalk() && !isWZH()) {
                    agree?.msgContent = "点击查看《" + agree?.name + "》"
                } else {
                    agree?.msgContent = "我已签署《" + agree?.name + "》"
                }
            }
        }
        val string = getString(R.string.content_msg_default)
        // The text is always the default content string; the agreement itself rides in agree, with
        // 910 and "9" passed as fixed arguments.
        presenter.sendMsgIfAllowed(string, getOrderInfo(), null, 910, "9", agree)
    }

    private fun onSendClick(view: View) {
        handleSendClick()
    }

    private fun handleSendClick() {
        binding?.tvChatSent?.performClick()
    }

    /** A word row of type 40 (the counsellor's own phrase): the chat is loaded afresh. */
    private fun loadOfflineOf(activity: BaseChatActivity) {
        activity.initChat(false, false)
    }

    /** The input as a chat opens: the text box (not voice), empty, with the function button. */
    private fun resetInputState() {
        binding?.imgChatVoice?.isSelected = false
        binding?.tvChatTalk?.viewGone()
        binding?.etChatEdit?.viewVisible()
        binding?.tvChatSent?.viewShow(false)
        binding?.imgChatFun?.viewShow(true)
    }

    /** Shows the hold-to-talk state (recording) on the talk button and its bubble. */
    private fun switchInputMode(isRecording: Boolean, layout: ConstraintLayout.LayoutParams?) {
        binding?.tvChatTalk?.isSelected = isRecording
        binding?.tvChatTalk?.text = if (isRecording) "松开 发送" else "按住 说话"
        if (layout != null) binding?.bubbleChat?.layoutParams = layout
    }

    /** Lets the input area take touches again once the talk overlay is up. */
    private fun resetInputLock() {
        inputAreaTouched = false
    }

    /** The first-visit notices are done: the chat shows its latest message. */
    private fun onPopShown() {
        scrollToLatest()
    }

    private fun clearEditFocus(view: View?) {
        view?.clearFocus()
        hideSoftInput(view)
    }

    /**
     * Starts a call of the bean's liveType: the microphone (and the camera for video), then the
     * optional permissions (LiveConfigPermissionCallback), then doAfterPermission.
     */
    fun launchCall(chatFunBean: ChatFunBean) {
        getAudioPermission(true, "为确保通话声音顺畅，建议您同意并开启") { granted ->
            LiveConfigPermissionCallback(chatFunBean, this, Ref.IntRef()).invoke(granted, null)
        }
    }

    /** Asks for the microphone (and, for a video call, the camera); granted, the call starts. */
    private fun requestCallPermission(chatFunBean: ChatFunBean) {
        getAudioPermission(false, "为确保通话声音顺畅，建议您同意并开启") { audio ->
            if (!audio) return@getAudioPermission
            if (chatFunBean.videoType == ChatFunBean.TYPE_CHAT_VOICE) {
                getLiveConfig(chatFunBean)
            } else {
                getCarmePermission(false, "为确保视频通话画面正常获取，建议您同意并开启", null) { camera, _ ->
                    if (camera) getLiveConfig(chatFunBean)
                }
            }
        }
    }

    /** Voice messages play on the media volume, through the speaker or the earpiece as chosen. */
    private fun prepareAudioPlay() {
        volumeControlStream = AudioManager.STREAM_MUSIC
        AudioPlayerNew.getSpeakerOn().set(getSpf().getBoolean("spf_msg_ear", true))
    }

    override fun showMessage(message: String) {
        showToast(message)
    }

    /** Deletes one message (the long-press menu's delete): on the server, then from the list. */
    fun deleteMsg(item: MsgInfoBean) {
        presenter.deledeIM(getOrderInfo(), item.msgUid.getEmpty()) {
            val index = adapter.data.indexOf(item)
            if (index >= 0) adapter.remove(index)
        }
    }
}
