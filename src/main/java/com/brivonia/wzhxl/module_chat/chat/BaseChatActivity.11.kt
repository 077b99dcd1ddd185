/*
 * Base chat screen that wires the message list, the text input, the keyboard and function panel,
 * hold-to-talk recording and voice playback, and reacts to finished downloads. initViewAndData
 * runs the setup: it styles the views through the nullable binding and registers listeners with
 * DownHelper, KeyboardUtil, AudioRecorder and AudioPlayerNew. Those listeners then update the
 * views as events arrive. Download results come in through the Observer update method. There they
 * are matched to a message in adapter data by downloadId and handled according to its msgType.
 * Every view access goes through binding?, so nothing happens on screen while binding is null.
 */
package com.brivonia.wzhxl.module_chat.chat

import res.ColorRes
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.brivonia.wzhxl.module_chat.audio.AudioPlayerNew
import com.brivonia.wzhxl.module_chat.audio.AudioRecordListener
import com.brivonia.wzhxl.module_chat.audio.AudioRecorder
import com.brivonia.wzhxl.module_chat.databinding.ActivityChatTalkBinding
import com.melrenia.des.base.BaseResult
import com.melrenia.des.base.TitleActivity
import com.melrenia.des.common.model.JsCallPhotoBrowserBean
import com.melrenia.des.common.model.MsgInfoBean
import com.melrenia.des.common.model.VoiceStateBean
import com.melrenia.des.down.DownHelper
import com.melrenia.des.utils.KeyBoardListener
import com.melrenia.des.utils.KeyboardUtil
import com.melrenia.des.utils.LogUtils
import com.melrenia.des.utils.SystemUtil
import com.melrenia.des.utils.colorRes
import com.melrenia.des.utils.cornerColor
import com.melrenia.des.utils.dip
import com.melrenia.des.utils.getEmpty
import com.melrenia.des.utils.getStatusBarHeight
import com.melrenia.des.utils.gradientRound
import com.melrenia.des.utils.isProfessTalk
import com.melrenia.des.utils.isProfessWzhTalk
import com.melrenia.des.utils.solidColor
import com.melrenia.des.utils.spotViewBitmap
import com.melrenia.des.utils.toIntOrZero
import com.melrenia.des.utils.toSolidColor
import com.melrenia.des.utils.toastException
import com.melrenia.des.utils.viewGone
import com.melrenia.des.utils.viewShow
import com.melrenia.des.utils.viewVisible
import com.melrenia.des.widget.dialog.ToastDialog
import com.melrenia.des.widget.listeners.OnTextWatcher
import java.io.File
import java.util.Observable
import java.util.Observer

/**
 * Implements Observer so it can register itself with DownHelper, and receives finished voice,
 * image and video downloads in update.
 */
abstract class BaseChatActivity : TitleActivity<PresenterChat>(), ChatView, Observer {
    private var bgColorRes = 0
    private val canSwipeBack = false
    private val inputMaxLines = 3

    private var autoScroll = true

    private var unreadCount = 0

    var chatMode = 0

    var editing = false

    protected var currentMsg: MsgInfoBean? = null

    var binding: ActivityChatTalkBinding? = null

    val emojiPanelHeight = 240

    protected var enableSend = false
    open var chatEnabled = false

    val emojiType = 6
    val cameraPermissionCode = 11
    open var logTag: String = BaseChatActivity::class.java.simpleName


    val delayMs = 400
    var isFirstLoad: Boolean = true

    var draftText = ""

    protected val footerLayoutCount = 1

    private var photoBrowserBean: JsCallPhotoBrowserBean? = null


    override fun onResultReceived(model: MsgInfoBean?, result: BaseResult<String>) = Unit


    val layoutManager: LinearLayoutManager by lazy { LinearLayoutManager(this) }


    protected var isRecording = false


    protected val minRecordSeconds: Int = 1
    private var inChat = false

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
        // Referencing mediaLauncher evaluates it now, during setup, rather than on first use.
        mediaLauncher
        // From here on, update receives every download state change that DownHelper reports.
        DownHelper.addObserver(this)

        // The order info comes from the intent extra orderInfoBean and is null when the extra is
        // absent.
        initOrderInfo(intent?.getStringExtra("orderInfoBean"))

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
        binding?.etChatEdit?.toSolidColor(colorRes(ColorRes.bg_main), isRound = true)

        binding?.etChatEdit?.addTextChangedListener(object : OnTextWatcher() {
            override fun afterTextChanged(content: String?) {
                // A null lineCount counts as 0. Typing a third line gives lineCount 3, which swaps
                // the pill shape for 10dp corners; dropping back to 2 lines restores the pill.
                if ((binding?.etChatEdit?.lineCount).toIntOrZero() > 2) {
                    binding?.etChatEdit?.toSolidColor(
                        bgColor = colorRes(ColorRes.bg_main),
                        cornerRadius = dip(10)
                    )
                } else {
                    binding?.etChatEdit?.toSolidColor(
                        bgColor = colorRes(ColorRes.bg_main),
                        isRound = true
                    )
                }
            }
        })

        // When the keyboard shows, fraChatFun is made visible and every panel fragment is hidden.
        // When it hides, the container collapses unless the input area was touched. In that case
        // the flag is cleared first and the container is sized for whichever panel is visible.
        KeyboardUtil.setOnKeyBoardListener(binding?.fraTalkRoot, binding?.fraChatFun, object : KeyBoardListener {
            override fun onKeyboardChange(isShow: Boolean, keyboardHeight: Int) {
                LogUtils.logd("onKeyboardChange isShow=$isShow  keyboardHeight=$keyboardHeight")
                if (isShow) {
                    binding?.fraChatFun?.viewVisible()
                    hideAllFragments()
                } else {
                    if (!isInputAreaTouched()) {
                        binding?.fraChatFun?.viewGone()
                    } else {
                        setInputAreaTouched(false)
                        // The panels are checked in order: emoji at 240dp, function panel at 135dp
                        // per spanCount row (spanCount 2 gives 270dp), word panel at 300dp. If
                        // none is visible, the container is removed from layout.
                        if (getEmojiFragmentOf(this@BaseChatActivity).isAdded && !getEmojiFragmentOf(this@BaseChatActivity).isHidden) {
                            binding?.fraChatFun?.layoutParams?.height =
                                dip(240)
                        } else if (fragmentChatFun.isAdded && !fragmentChatFun.isHidden) {
                            binding?.fraChatFun?.layoutParams?.height =
                                dip(135) * fragmentChatFun.spanCount
                        } else if (getWordFragmentOf(this@BaseChatActivity).isAdded && !getWordFragmentOf(this@BaseChatActivity).isHidden) {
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
        binding?.tvNavbarTitle?.setOnClickListener { onNoOpClick(it) }
        binding?.linChatQuote?.toSolidColor(
            bgColor = Color.parseColor("#EAECF1"),
            cornerRadius = dip(8)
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
        AudioPlayerNew.stopVoice()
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

            imgMsgBack.setOnClickListener { onCloseClick(it) }
            // The spacer is made as tall as the status bar so the content below clears it.
            vState.layoutParams?.height = getStatusBarHeight()
            tvChatTalk.toSolidColor(colorRes(ColorRes.bg_main), isRound = true)
            imgChatVoice.setOnClickListener { onToggleInputClick(it) }
            //处理语音按住事件
            val bubbleLP = binding?.bubble?.layoutParams as ConstraintLayout.LayoutParams?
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
        binding?.tvTalk?.toSolidColor(colorRes(ColorRes.chat_color), isRound = true)
        binding?.imgChatQuoteClear?.setOnClickListener { onWordClick(it) }
    }

    //下载消息回调
    override fun update(o: Observable?, downLoadInfoBean: Any?) {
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
                                presenter().checkLocalMsgFile(item)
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
}
