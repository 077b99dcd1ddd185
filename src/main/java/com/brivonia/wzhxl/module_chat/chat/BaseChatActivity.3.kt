/*
 * Base chat screen that routes user actions on the chat layout into call permission prompts, voice
 * message playback, hold-to-talk recording and agreement messages, and leaves most concrete work
 * to methods such as startCall, startRecord, handleSendClick and switchFragment. Playback and
 * recording go through the shared AudioPlayerNew and AudioRecorder objects, so their current
 * message id, playing flag and recording state carry over between calls. mHandler ties the steps
 * together: playback clears its pending messages before switching audio, touch handling posts one
 * of them and waits on another, and every view access goes through the nullable mBinding.
 */
package com.brivonia.wzhxl.module_chat.chat

import android.os.Handler
import android.view.MotionEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.brivonia.wzhxl.module_chat.R
import com.brivonia.wzhxl.module_chat.audio.AudioPlayerNew
import com.brivonia.wzhxl.module_chat.audio.AudioRecorder
import com.brivonia.wzhxl.module_chat.chat.model.ChatFunBean
import com.brivonia.wzhxl.module_chat.databinding.ActivityChatTalkBinding
import com.melrenia.des.base.TitleActivity
import com.melrenia.des.common.model.AgreetBean
import com.melrenia.des.common.model.JsCallPermissionBean
import com.melrenia.des.common.model.MsgInfoBean
import com.melrenia.des.common.uplog.UpLogHelper
import com.melrenia.des.utils.KeyboardUtil
import com.melrenia.des.utils.LogUtils
import com.melrenia.des.utils.NetUtil
import com.melrenia.des.utils.dip
import com.melrenia.des.utils.hasAudioPermiss
import com.melrenia.des.utils.hasPermission
import com.melrenia.des.utils.isTalk
import com.melrenia.des.utils.isVisiable
import com.melrenia.des.utils.isWZH
import com.melrenia.des.utils.jumpUrlWeb
import com.melrenia.des.utils.openDetail
import com.melrenia.des.utils.toBooleanNonNull
import com.melrenia.des.utils.toInt
import com.melrenia.des.utils.viewGone
import com.melrenia.des.widget.dialog.DefaultDialog
import com.melrenia.des.widget.dialog.PermissionDialog
import com.melrenia.des.widget.dialog.TitltDialog
import com.melrenia.des.widget.dialog.ToastDialog
import java.io.File
import java.util.Observer
import kotlin.jvm.internal.Ref

abstract class BaseChatActivity : TitleActivity<PresenterChat>(), ChatView, Observer {
    /**
     * Nullable binding, so every view access here is a safe call and does nothing while it is
     * null.
     */
    var mBinding: ActivityChatTalkBinding? = null
    // Current recording level, widens the talk button while recording.
    private var recordVolume: Int = 0
    private var titleDialog: TitltDialog? = null
    private val typeVoice: Int
    // Set while an unread voice message is being played.
    private var isPlayingUnread: Boolean = false
    private var mHandler: Handler

    /**
     * isPermission: 0 = granted, 1 = ask the user before requesting, 2 = denied, guide to settings.
     */
    private fun doAfterPermission(isPermission: Int, chatFunBean: ChatFunBean, isVideo: Boolean = false) {
        // Only values 0, 1 and 2 lead anywhere; any other value shows nothing and starts no call.
        if (isPermission == 0) {
            startCall(chatFunBean)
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
                confirmTextColor = -65536,
                listener = { isAgree: Boolean ->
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
            bean.permission = toInt(hasPermission("android.permission.RECORD_AUDIO"))
            bean.permissionName = arrayListOf("android.permission.RECORD_AUDIO")
            list.add(bean)
            val buffer1 = buffer.append("[麦克风权限/")
            val bean1 = JsCallPermissionBean()
            bean1.permissName = "摄像头权限"
            bean1.permission = toInt(hasPermission("android.permission.CAMERA"))
            bean1.permissionName = arrayListOf("android.permission.CAMERA")
            list.add(bean1)
            val content = buffer1.append("摄像头权限").append("]")
                .append("，无法发起通话，请重新授权")
                .toString()
            // The callback always logs first; type 1 opens the app detail screen, and any other
            // type opens the in-app permission settings page.
            PermissionDialog(this, isPermission, content, list) { type: Int ->
                UpLogHelper.upLog("用户去授权了", "20035")
                if (type == 1) {
                    openDetail()
                } else {
                    jumpUrlWeb("#/androidSettingV2", this, "权限管理", 0, false, listener = null)
                }
            }.show()
        }
    }

    private fun onSettingClick(view: View) {
        // Marks the setting icon selected before onUserSettingClick runs.
        mBinding?.imgUserSetting?.isSelected = true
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
        if (!NetUtil.isNetworkAvailable() && toBooleanNonNull(url?.startsWith("http"))) {
            showToast("网络已断开，请检查网络")
            return
        }
        // Type 400 messages that are still unread are marked read and a receipt is sent before
        // playback. This happens even when msgUid is empty and nothing plays.
        if (msgInfo.type == 400) {
            if (msgInfo.targetReadStatus == 0) {
                msgInfo.targetReadStatus = 1
                sendReadReceipt(msgInfo.msgUid)
            }
        }
        // Pending handler messages 300 and 400 are dropped before playback changes, so they cannot
        // fire against the old state.
        mHandler.removeMessages(300)
        mHandler.removeMessages(400)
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
        handleMoreClick()
    }

    private fun onEmojiClick(view: View) {
        handleEmojiClick()
    }

    private fun onScrollBottomClick(view: View) {
        scrollToBottom(0L)
    }

    // Swallows clicks so they do not reach the views below.
    private fun onBlankClick(view: View) {}

    private fun resumeWordFragment() {
        switchFragment(getFragmentChatWord()) { isShow ->
            if (isShow) {
                // The function panel is set to 300dp only when the word fragment is shown; when it
                // is hidden the height stays as it was.
                val dip = dip(300)
                mBinding?.fraChatFun?.layoutParams?.height = dip
            }
        }
    }

    private fun onBackClick(view: View) {
        finishPage()
    }

    private fun onVoiceClick(view: View) {
        // Nothing changes unless the voice function is enabled.
        if (checkFunEnable(typeVoice)) {
            // Flips voice mode. Entering it clears focus, hides the keyboard, the more panel and
            // the function frame; leaving it returns to text mode and reopens the keyboard.
            setVoiceSelect(!toBooleanNonNull(mBinding?.imgChatVoice?.isSelected))
            if (toBooleanNonNull(mBinding?.imgChatVoice?.isSelected)) {
                mBinding?.etChatEdit?.clearFocus()
                hideSoftInput(mBinding?.etChatEdit)
                hideMorePanel()
                mBinding?.fraChatFun?.viewGone()
            } else {
                switchToTextMode()
                showSoftInput(mBinding?.etChatEdit)
            }
        }
    }

    /**
     * The params sit in a Ref so that touch events share and mutate one object, which is then
     * reassigned to tvChatTalk to apply the new size.
     */
    private fun onTalkTouch(layout: Ref.ObjectRef<ConstraintLayout.LayoutParams>, view: View, event: MotionEvent): Boolean {
        var isContain = false
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                if (hasAudioPermiss()) {
                    startRecord(layout.element)
                } else {
                    // Without audio permission nothing records; message 60 is posted after 200ms
                    // instead.
                    mHandler.sendEmptyMessageDelayed(60, 200L)
                }
            }

            MotionEvent.ACTION_UP -> {
                // Release counts only while a recording is active. Inside vTalkBg the clip is sent
                // if it lasted at least 1000ms (a 800ms clip only triggers a toast). Outside, it
                // is cancelled.
                if (AudioRecorder.isRecording()) {
                    val recordTime = AudioRecorder.getRecordTime()
                    AudioRecorder.stopRecord()
                    isContain = KeyboardUtil.isContainsRawEve(mBinding?.vTalkBg, event)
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
                if (toBooleanNonNull(mBinding?.conTalkOn?.isVisiable()) && !mHandler.hasMessages(200)) {
                    isContain = KeyboardUtil.isContainsRawEve(mBinding?.vTalkBg, event)
                    if (isContain) {
                        // A selected tvChatTalk means the finger is outside. updateTalkView runs
                        // only when that state flips, not on every move.
                        if (toBooleanNonNull(mBinding?.tvChatTalk?.isSelected)) {
                            mBinding?.tvChatTalk?.isSelected = false
                            updateTalkView(isContain, layout.element)
                        }
                        // The width grows 1.8dp per volume unit up to level 50, where both
                        // branches give 173+90=263dp, so the size is capped without a jump.
                        if (recordVolume < 50) {
                            layout.element?.width = dip(173) + dip(recordVolume * 1.8f)
                        } else {
                            layout.element?.width = dip(173) + dip(90.0f)
                        }
                        mBinding?.tvChatTalk?.layoutParams = layout.element
                    } else {
                        if (!toBooleanNonNull(mBinding?.tvChatTalk?.isSelected)) {
                            mBinding?.tvChatTalk?.isSelected = true
                            updateTalkView(isContain, layout.element)
                            mBinding?.tvChatTalk?.layoutParams = layout.element
                        }
                    }
                }
            }
        }
        LogUtils.logd(
            "setOnTouchListener 3  mBinding?.tvChatTalk? action=" + event.action +
                "  isContain(mBinding?.vTalkBg)=" + isContain,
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
        getPresenter().sendMessage(string, getOrderInfo(), null, 910, "9", agree)
    }

    private fun onSendClick(view: View) {
        handleSendClick()
    }
}
