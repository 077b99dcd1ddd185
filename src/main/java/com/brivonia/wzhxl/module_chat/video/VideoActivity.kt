/*
 * Drives one call from ring or dial to its end. initViewAndData takes the config and order from
 * the intent or from PresenterApplication and registers the screen as current. The caller then
 * starts the call and checks the camera; the callee shows the ring, or finishes when nothing is
 * ringing. A granted camera leads to joinRoom, and then onJoined, onRemoteJoined, onRemoteLeft and
 * onNetworkQuality set the flags and post what-codes to videoHandler. The ended flag makes
 * exitCall, the refusal event and onDestroy each run the teardown at most once between them.
 */
package com.brivonia.wzhxl.module_chat.video

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.brivonia.rtcstub.RtcEngine
import com.brivonia.wzhxl.module_chat.R
import com.brivonia.wzhxl.module_chat.databinding.ActivityVideoBinding
import com.brivonia.wzhxl.module_chat.databinding.VideoCallBinding
import com.brivonia.wzhxl.module_chat.rtc.PresenterApplication
import com.brivonia.wzhxl.module_chat.rtc.PresenterApplicationMEngineEventHandler2
import com.melrenia.des.base.SampleActivity
import com.melrenia.des.base.VideoView
import com.melrenia.des.common.model.LiveConfigBean
import com.melrenia.des.common.model.MsgInfoBean
import com.melrenia.des.common.model.NetStateMsgBean
import com.melrenia.des.common.model.OrderInfoBean
import com.melrenia.des.common.uplog.UpLogHelper
import com.melrenia.des.common.uplog.UpPropertyBean
import com.melrenia.des.common.UserInfoManager
import com.melrenia.des.utils.LogUtils
import com.melrenia.des.utils.MessageEvent
import com.melrenia.des.utils.getEmpty
import com.melrenia.des.utils.viewGone
import com.melrenia.des.utils.viewShow
import com.melrenia.des.utils.viewVisible
import java.lang.ref.WeakReference
import kotlin.jvm.internal.Ref.IntRef

/**
 * The call screen: rings for an incoming call (answer or refuse) or dials the order's other party,
 * runs the call on the engine (join, peer joined, peer left, network quality) and ends it with the
 * call-event message. Its handler (VideoActivityHandler) runs the timers and tips.
 */
open class VideoActivity : SampleActivity(), VideoView, View.OnClickListener {
    var mPresenter: PresenterVideo? = null
    var binding: VideoCallBinding? = null
    private var videoBinding: ActivityVideoBinding? = null
    private var videoHandler: VideoActivityHandler? = null
    private var liveConfig: LiveConfigBean? = null
    private var orderInfo: OrderInfoBean? = null
    private var currentNetState: NetStateMsgBean? = null
    private var lastNetState: NetStateMsgBean? = null
    /**
     * remoteConnected tracks the peer in the current room and is cleared on every line switch;
     * callActive, once set by onRemoteJoined, stays set for the rest of the screen's life.
     */
    private var remoteConnected = false
    private var callActive = false
    private var ringing = false
    private var ended = false
    /**
     * connectedAt keeps the first connect time, so a rejoin after a line switch does not reset the
     * shown duration.
     */
    private var connectedAt = 0L
    private var lineSwitchCount = 0
    private var lineSwitchTotal = 0
    /**
     * The peer's engine uid from onRemoteJoined; it stays 0 until the peer joins and is handed to
     * the float window as text.
     */
    private var remoteUid = 0

    /** A headset plugged in takes the sound off the speaker (HeadsetListener). */
    private val headsetReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // The plug broadcast's "state" extra is 1 when a headset is plugged in; a missing
            // extra counts as unplugged. Each broadcast gets a new HeadsetListener.
            HeadsetListener(this@VideoActivity).onHeadSetConnect(intent?.getIntExtra("state", 0) == 1)
        }
    }

    override val isRegisterEventBus: Boolean = true

    override fun getLayoutId(): Int = R.layout.activity_video

    override fun isFitStatusBar(): Boolean = false

    override fun bindView(view: View) {
        videoBinding = ActivityVideoBinding.bind(view)
        binding = VideoCallBinding.bind(view)
    }

    override fun initViewAndData() {
        // The intent's extras win; without them, the config and order held by PresenterApplication
        // are used.
        liveConfig = intent.getSerializableExtra("liveConfig") as? LiveConfigBean
            ?: PresenterApplication.instance.getLiveConfig()
        orderInfo = intent.getSerializableExtra("orderInfo") as? OrderInfoBean
            ?: PresenterApplication.instance.getOrderInfo()
        mPresenter = PresenterVideo(this)
        videoHandler = VideoActivityHandler(this, Looper.getMainLooper())
        // RTCFloatView reads this to bring the screen back; onDestroy clears it only while it
        // still points at this instance.
        current = WeakReference(this)
        registerReceiver(headsetReceiver, IntentFilter(Intent.ACTION_HEADSET_PLUG))
        initViews()
        bindListeners()
        if (isHost()) {
            PresenterApplication.instance.startCall(orderInfo, liveConfig)
            checkCamera()
        } else {
            // The callee shows the ring only when callStatus is 1; any other status closes the
            // screen at once.
            ringing = PresenterApplication.instance.callStatus == 1
            if (!ringing) finish()
        }
    }

    open fun initViews() {
        videoBinding?.tvVideoName?.text = peerName()
        videoBinding?.tvVideoTime?.text = ""
        val video = isVideo()
        videoBinding?.localVideo?.viewShow(video)
        binding?.tvCallAction?.text = if (isHost()) "取消" else "拒绝"
        binding?.ivCallOption?.viewShow(!isHost())
        binding?.tvCallOption?.viewShow(!isHost())
        updateTipsText(if (isHost()) "正在等待对方接听…" else if (video) "邀请你视频通话" else "邀请你语音通话")
    }

    open fun bindListeners() {
        binding?.ivCallAction?.setOnClickListener(this)
        binding?.ivCallOption?.setOnClickListener(this)
        binding?.ivCallExtra?.setOnClickListener(this)
        binding?.ivCallTool?.setOnClickListener(this)
        videoBinding?.imgVideoMute?.setOnClickListener(this)
        videoBinding?.imgVideoSwitch?.setOnClickListener(this)
        videoBinding?.tvVideoLineSwitch?.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_call_action -> hangUp()
            R.id.iv_call_option -> answer()
            R.id.iv_call_extra -> {
                // The new state is the opposite of the engine's; with no engine, on is false and
                // only the label changes.
                val on = !(PresenterApplication.mRtcEngine?.speakerOn ?: true)
                PresenterApplication.mRtcEngine?.setEnableSpeakerphone(on)
                binding?.tvCallExtra?.isSelected = on
            }
            R.id.iv_call_tool -> mPresenter?.showFloatWindow(this, isVideo(), remoteUid.toString()) { _, isFinish ->
                if (isFinish) VideoShowFloatViewCallback(this)(true)
                true
            }
            R.id.img_video_mute -> {
                // With no engine, muted comes out true, and only the label changes.
                val muted = !(PresenterApplication.mRtcEngine?.audioMuted ?: false)
                PresenterApplication.mRtcEngine?.muteLocalAudioStream(muted)
                videoBinding?.tvVideoMute?.isSelected = muted
            }
            R.id.img_video_switch -> PresenterApplication.mRtcEngine?.switchCamera()
            R.id.tv_video_line_switch -> switchLine()
        }
    }

    /** The lines the server offers; picking one moves the call onto it. */
    private fun switchLine() {
        mPresenter?.getLineConfig(orderInfo) { lines ->
            showLinePicker(lines)
        }
    }

    private fun showLinePicker(lines: List<com.melrenia.des.common.model.LineFactoryBean>) {
        val list = androidx.recyclerview.widget.RecyclerView(this)
        list.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(this)
        val adapter = com.melrenia.des.utils.createAdapter<com.melrenia.des.common.model.LineFactoryBean>(R.layout.item_live_type, VideoSwitchItemBinder(list))
        adapter.setNewData(lines)
        list.adapter = adapter
        val dialog = androidx.appcompat.app.AlertDialog.Builder(this).setView(list).show()
        // which is the clicked row's index into lines, the list given to the adapter. The dialog
        // closes before the checks, so tapping the current line, or having no config or order,
        // only closes it.
        adapter.setOnItemClickListener { _, _, which ->
            dialog.dismiss()
            val line = lines[which]
            if (line.isSelect) return@setOnItemClickListener
            val config = liveConfig ?: return@setOnItemClickListener
            val order = orderInfo ?: return@setOnItemClickListener
            // The chosen line type is stored on PresenterApplication before SwitchLineRequest runs
            // with the current config and order; the per-line switch count restarts at 0.
            PresenterApplication.instance.nextLine = line.liveFactoryType
            lineSwitchCount = 0
            com.brivonia.wzhxl.module_chat.rtc.SwitchLineRequest(config, order).invoke(null)
        }
    }

    /** A video call needs the camera first; an audio call starts at once. */
    private fun checkCamera() {
        // An audio call, or a video call whose camera is already granted, goes straight to
        // handlePermissionResult with 0, which joins the room.
        if (!isVideo() || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            handlePermissionResult(this, 0)
        } else if (Build.VERSION.SDK_INT >= 23) {
            requestPermissions(arrayOf(Manifest.permission.CAMERA), CAMERA_REQUEST)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == CAMERA_REQUEST) {
            // An empty result array, as when the request is interrupted, counts as refused.
            val granted = grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
            VideoPermissionResultCallback(this, IntRef()).invoke(granted, null)
        }
    }

    /** Joins the call's room on a new engine; a dial that reaches no server in 10 s ends (what 11). */
    private fun joinRoom() {
        // An existing engine is reused. Otherwise one is created for the config's line type and
        // stored on PresenterApplication, where the click handlers also read it.
        val engine = PresenterApplication.mRtcEngine
            ?: RtcEngine.create(applicationContext, liveConfig?.liveFactoryType.getEmpty(), PresenterApplicationMEngineEventHandler2.invoke())
                .also { PresenterApplication.mRtcEngine = it }
        if (isVideo()) engine.enableVideo()
        engine.setupLocalVideo(videoBinding?.localVideoViewContainer)
        // The local uid comes from myUid, a hash of the user key.
        engine.joinChannel(null, getRoomId(), myUid())
        // onJoined removes what 11, so it reaches the handler only if joining takes longer than 10
        // s.
        videoHandler?.sendEmptyMessageDelayed(11, 10_000)
    }

    private fun answer() {
        // A second tap, or a tap after the call was refused, does nothing.
        if (!ringing) return
        ringing = false
        PresenterApplication.instance.answerCall()
        binding?.ivCallOption?.viewGone()
        binding?.tvCallOption?.viewGone()
        binding?.tvCallAction?.text = "挂断"
        updateTipsText("正在接通…")
        // The answering side also passes through the camera check, and joins only through
        // handlePermissionResult.
        checkCamera()
    }

    /**
     * The hang-up button: refuses a ringing call, ends a connected call, and otherwise cancels the
     * dial; after a line switch the call ran, so its end is still reported.
     */
    fun hangUp() {
        when {
            ringing -> {
                ringing = false
                PresenterApplication.instance.rejectCall("hangup")
                finish()
            }
            remoteConnected -> exitCall("5", isCallActive = true)
            else -> exitCall("2")
        }
    }

    /**
     * Ends the call on this side: the call-event message (code "5" with the duration, "2" cancelled
     * or unanswered with the reason), the end report when the call ran, then the engine goes.
     */
    fun exitCall(code: String, isCallActive: Boolean = isCallActive(), hangupReason: String? = null) {
        // After the first run, later exitCall calls return here, and onRemoteLeft, the refusal
        // event and onDestroy skip their own teardown.
        if (ended) return
        ended = true
        // For example, a call connected 125 s ago with code "5" sends "02:05"; any other code
        // sends hangupReason, which may be null.
        val msg = if (code == "5") durationText() else hangupReason
        mPresenter?.sentMsg(orderInfo, code, liveConfig, msg)
        if (isCallActive) {
            mPresenter?.postRTCInfo(liveConfig, false)
            mPresenter?.recordSwitch(liveConfig, false, false)
        }
        leaveRoom()
        finish()
    }

    /** Leaves the engine's room and stops the timers; the call is over for the app. */
    fun leaveRoom() {
        PresenterApplication.mRtcEngine?.leaveChannel()
        videoHandler?.removeCallbacksAndMessages(null)
        PresenterApplication.instance.endCall()
    }

    /** The other party is in: the dialling's timers end; subclasses restart what runs with the call. */
    open fun releaseHandler() {
        // Clears every pending message, including what 20 and the no-answer message queued by
        // onJoined; onRemoteJoined posts TICK again right after this call.
        videoHandler?.removeCallbacksAndMessages(null)
    }

    // ---- engine events (EngineEventHandler) ----

    fun onJoined() {
        videoHandler?.removeMessages(11)
        if (isHost()) {
            mPresenter?.sentMsg(orderInfo, "1", liveConfig)
            // Caller only: call-event "1" goes out, what 20 is queued for 30 s and the no-answer
            // what for 60 s; a peer joining clears both through releaseHandler.
            videoHandler?.sendEmptyMessageDelayed(20, 30_000)
            videoHandler?.sendEmptyMessageDelayed(getNoAnswerWhat(), 60_000)
        }
    }

    fun onRemoteJoined(uid: Int) {
        remoteUid = uid
        remoteConnected = true
        callActive = true
        // Only the first join sets the start time, so the duration carries across a line switch.
        if (connectedAt == 0L) connectedAt = System.currentTimeMillis()
        releaseHandler()
        updateTipsText("")
        binding?.tvCallAction?.text = "挂断"
        if (isHost()) {
            // Only the caller sends the "6" event, the RTC info and the switch record when the
            // peer arrives.
            mPresenter?.sentMsg(orderInfo, "6", liveConfig, isAddToMsg = false)
            mPresenter?.postRTCInfo(liveConfig, true)
            mPresenter?.recordSwitch(liveConfig, true, false)
        }
        videoHandler?.sendEmptyMessage(TICK)
        checkVideoState()
    }

    fun onRemoteLeft(reason: Int) {
        if (ended) return
        // Reason 0 posts what 101 and any other reason posts 1011; after the call has ended,
        // nothing is posted.
        videoHandler?.sendEmptyMessage(if (reason == 0) 101 else 1011)
    }

    /** uid 0 is this device's own link; quality 1..6 as the engine grades it. */
    fun onNetworkQuality(uid: Int, quality: Int) {
        // Quality 2 or less maps to level 0, 3 to 4 to level 1, and 5 or more to level 2; for
        // example, quality 3 gives 1.
        val level = when {
            quality <= 2 -> 0
            quality <= 4 -> 1
            else -> 2
        }
        val local = uid == 0
        val previous = currentNetState
        // Only a change of side or level passes. Local reports of quality 1 and then 2 both give
        // level 0, so the second returns here. A remote report after a local one passes because
        // isLocal differs.
        if (previous != null && previous.isLocal == local && previous.isSame == level) return
        // lastNetState keeps the state being replaced, for readers of getLastNetState.
        lastNetState = previous
        currentNetState = NetStateMsgBean().apply {
            isSame = level
            isLocal = local
            times = 0
            text = if (local) "当前网络不稳定" else "对方网络不稳定"
        }
        // The counters are strings on the config; a missing or non-numeric value restarts at 1.
        when (level) {
            0 -> liveConfig?.goodTimes = (liveConfig?.goodTimes?.toIntOrNull() ?: 0).plus(1).toString()
            1 -> liveConfig?.generalTimes = (liveConfig?.generalTimes?.toIntOrNull() ?: 0).plus(1).toString()
            else -> liveConfig?.badTimes = (liveConfig?.badTimes?.toIntOrNull() ?: 0).plus(1).toString()
        }
        videoHandler?.sendEmptyMessage(5)
    }

    override fun onMessageEvent(event: MessageEvent) {
        when (event.what) {
            // Callee only: a closed call that never connected closes the ringing screen.
            PresenterApplication.CALL_CLOSED -> if (!isHost() && !callActive) finish()
            // A line switch delivers a new config. The old room is left with leaveChannel, not
            // leaveRoom, so the timers and the app's call state stay. The room is then joined
            // again with the new config, which queues a new what 11.
            PresenterApplication.LINE_SWITCHED -> {
                val bean = event.msg as? LiveConfigBean ?: return
                liveConfig = bean
                PresenterApplication.mRtcEngine?.leaveChannel()
                remoteConnected = false
                joinRoom()
            }
            4 -> {
                val msg = event.msg as? MsgInfoBean ?: return
                // Caller only: a class "4", type "4" message for this order, arriving before the
                // call ended, is shown as the peer's refusal. No call-event is sent from this
                // side.
                if (msg.msgClassify == "4" && msg.msgType == "4" && isHost() && !ended
                    && msg.msgInfoExtraBean?.orderNo == orderInfo?.orderNo
                ) {
                    ended = true
                    showToast("对方已拒绝")
                    leaveRoom()
                    finish()
                }
            }
        }
    }

    /** The handler's messages reach the screen first; TICK counts the call time. */
    fun dispatchHandlerMessage(msg: Message) {
        // TICK redraws the time and queues itself every second while the call is active and not
        // ended; every message then goes on to handleMessage for subclasses.
        if (msg.what == TICK && callActive && !ended) {
            videoBinding?.tvVideoTime?.text = durationText()
            videoHandler?.sendEmptyMessageDelayed(TICK, 1000)
        }
        handleMessage(msg)
    }

    open fun handleMessage(msg: Message) {}

    /** The call is connected; subclasses start what runs with it (the order timer). */
    open fun checkVideoState() {}

    override fun interceptBackPress(): Boolean = true

    override fun onDestroy() {
        if (current?.get() === this) current = null
        unregisterReceiver(headsetReceiver)
        videoHandler?.removeCallbacksAndMessages(null)
        // A screen destroyed without exitCall still leaves the room when it was calling out or the
        // call had connected; a callee that never connected does not.
        if (!ended && (callActive || isHost())) {
            ended = true
            leaveRoom()
        }
        super.onDestroy()
    }

    private fun durationText(): String {
        // Seconds since the first connect, or 0 before it. Minutes are not wrapped into hours:
        // 3,725 s formats as "62:05".
        val seconds = if (connectedAt == 0L) 0 else (System.currentTimeMillis() - connectedAt) / 1000
        return String.format("%02d:%02d", seconds / 60, seconds % 60)
    }

    /**
     * The counsellor app shows the order's zxUser nickname; the other app shows the counsellor's.
     */
    private fun peerName(): String =
        (if (com.melrenia.des.utils.isCounsellorApp()) orderInfo?.zxUser?.nickname else orderInfo?.consultantuser?.nickname).getEmpty()

    /**
     * The mask keeps the uid non-negative; with no user, the hash of null is 0.
     */
    private fun myUid(): Int = UserInfoManager.getUserInfo()?.userKey.hashCode() and 0x7fffffff

    /**
     * "1" is the value buildMsgInfo writes to liveType for a video call.
     */
    private fun isVideo(): Boolean = liveConfig?.liveType == "1"

    fun updateTipsText(text: String) {
        videoBinding?.tvVideoTip?.text = text
    }

    fun showTipsToast(text: String) {
        Toast.makeText(this, text, Toast.LENGTH_LONG).show()
    }

    fun updateAudioRoute(speaker: Boolean) {
        PresenterApplication.mRtcEngine?.setEnableSpeakerphone(speaker)
    }

    fun getVideoBinding(): ActivityVideoBinding? = videoBinding
    fun getVideoHandler(): android.os.Handler? = videoHandler
    fun getPresenter(): PresenterVideo? = mPresenter
    fun getLiveConfig(): LiveConfigBean? = liveConfig
    fun getOrderInfo(): OrderInfoBean? = orderInfo
    /**
     * Falls back to the config's order number when roomId is null.
     */
    fun getRoomId(): String = liveConfig?.roomId ?: liveConfig?.orderNo.getEmpty()
    fun getCurrentNetState(): NetStateMsgBean? = currentNetState
    fun getLastNetState(): NetStateMsgBean? = lastNetState
    fun getLogTag(): String = "VideoActivity"
    fun getLogExtra(): UpPropertyBean = getUpProperty()
    fun getUpProperty(): UpPropertyBean = VideoActivityUpPropertyBean2.invoke()
    fun getHangupWhat(): Int = HANGUP_WHAT
    fun getNoAnswerWhat(): Int = NO_ANSWER_WHAT
    fun getHangupReason(): String = "对方已挂断"
    fun getLineSwitchCount(): Int = lineSwitchCount
    fun setLineSwitchCount(count: Int) {
        lineSwitchCount = count
    }

    fun getLineSwitchTotal(): Int = lineSwitchTotal
    fun setLineSwitchTotal(total: Int) {
        lineSwitchTotal = total
    }

    /** This side started the call. */
    fun isHost(): Boolean = liveConfig?.meLanucher == true

    /** The client's app (not the counsellor's). */
    fun isUserSide(): Boolean = !com.melrenia.des.utils.isCounsellorApp()
    fun isCallActive(): Boolean = callActive
    fun isRemoteConnected(): Boolean = remoteConnected

    /** Devices whose audio route needs the device tool: none known here. */
    fun isSpecialDevice(): Boolean = false

    /** The end reminder shows only while the call runs. */
    fun canShowEndNotify(): Boolean = callActive && !ended

    /** The order's payment page (type "5" renewal). Payment is not made here: the page says so. */
    fun showPayDialog(type: String, timeStr: String? = null) {
        showTipsToast("请在订单页续费 $timeStr")
    }

    companion object {
        /**
         * CAMERA_REQUEST links requestPermissions to onRequestPermissionsResult; the other
         * constants are handler what values.
         */
        private const val CAMERA_REQUEST = 340 + 1
        private const val HANGUP_WHAT = 2
        private const val NO_ANSWER_WHAT = 3
        private const val TICK = 10

        /** The screen the engine's events go to. */
        var current: WeakReference<VideoActivity>? = null

        /** Camera answer: 0 granted (the call goes on), 1 refused once, 2 refused for good. */
        fun handlePermissionResult(activity: VideoActivity, result: Int) {
            LogUtils.logd("${activity.getLogTag()} handlePermissionResult $result")
            when (result) {
                0 -> activity.joinRoom()
                1 -> activity.showToast("视频通话需要相机权限")
                else -> activity.showToast("请前往手机系统设置，开启相机权限")
            }
            // Any non-zero result shows its toast and then ends the call with code "7" as not
            // active, so exitCall sends no end report.
            if (result != 0) activity.exitCall("7", isCallActive = false)
        }
    }
}
