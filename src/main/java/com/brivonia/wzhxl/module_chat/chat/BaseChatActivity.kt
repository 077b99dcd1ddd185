/*
 * Base screen for a chat conversation. It holds the message adapter and layout manager, lazily
 * built input-panel fragments and a presenter that sends picked media. Media picked through
 * Matisse is turned into MatisseResultBean items and handed to presenter.sendMediaMsg together
 * with the current order info and a main-thread handler. The input hint moves between a normal
 * text, an offline text and a short recovery text. Whether a call may start is decided from the
 * server source and the order state and start time before a callback runs.
 */
package com.brivonia.wzhxl.module_chat.chat

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.recyclerview.widget.LinearLayoutManager
import com.brivonia.wzhxl.module_chat.R
import com.brivonia.wzhxl.module_chat.audio.AudioPlayerNew
import com.brivonia.wzhxl.module_chat.chat.model.MatisseResultBean
import com.brivonia.wzhxl.module_chat.chat.model.MsgNofityBean
import com.brivonia.wzhxl.module_chat.chat.talk.TChatActivity
import com.brivonia.wzhxl.module_chat.databinding.ActivityChatTalkBinding
import com.brivonia.wzhxl.module_chat.dialog.ChatActionDialog
import com.brivonia.wzhxl.module_chat.dialog.ChatDialog
import com.brivonia.wzhxl.module_chat.dialog.MsgImgPop
import com.brivonia.wzhxl.module_chat.util.buildRecordNotify
import com.melrenia.des.base.TitleActivity
import com.melrenia.des.common.arouter.ARouterUtil
import com.melrenia.des.common.model.JsCallPhotoBrowserBean
import com.melrenia.des.common.model.MsgInfoBean
import com.melrenia.des.common.model.OrderInfoBean
import com.melrenia.des.common.model.UpPropertyBean
import com.melrenia.des.utils.LogUtils
import com.melrenia.des.utils.isProfessTalk
import com.melrenia.des.utils.spf
import com.melrenia.des.utils.toLongOrZero
import com.melrenia.des.utils.toastException
import com.melrenia.des.utils.viewGone
import com.melrenia.des.utils.viewVisible
import com.melrenia.des.widget.dialog.TitltDialog
import github.leavesczy.matisse.Matisse
import github.leavesczy.matisse.MatisseContract
import github.leavesczy.matisse.MediaResource
import java.util.Observer
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.MainScope
import w3.c_2
import w3.g_2

abstract class BaseChatActivity : TitleActivity<PresenterChat>(),
    IChatView, Observer {
    private var inChat = true
    private val swipeBackEnabled = true
    private var editing = true
    private var backgroundColorRes = R.color.transparent
    private var inputAreaTouched = false
    private var titleDialog: TitltDialog? = null
    var isRecording = true
    private val panelKeyboard = 1
    private val panelVoice = 2
    private val panelEmoji = 3
    private val panelFun = 4
    private val panelWord = 5
    private val panelNone = 6
    var logTag = "BaseChatActivity"
    private val layoutId = R.layout.activity_chat_talk
    private val delayTime = 500
    private var binding: ActivityChatTalkBinding? = null
    private var isFirstLoad = true
    private var firstResume = true
    private var currentMsg: MsgInfoBean? = null
    private var imgPop: MsgImgPop? = null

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

    private val msgUidAudioTeacher by lazy { ArrayList<String>() }
    private var chatMode = 0
    private var keyboardShown = false
    private var chatDialog: ChatDialog? = null
    private var draftText: String? = null
    private var anchorView: View? = null

    /**
     * Each panel fragment is created on first access, and the same instance is returned after
     * that.
     */
    private val mFragmentChatFun by lazy { FragmentChatFun() }

    private val mFragmentChatEmoji by lazy { FragmentChatEmoji() }

    private val mFragmentChatWord by lazy { FragmentChatWord() }

    private var orderInfo2: OrderInfoBean? = null

    private val upPropertyBean by lazy { UpPropertyBean() }

    var photoBrowserBean: JsCallPhotoBrowserBean = JsCallPhotoBrowserBean()

    val mAdapterChat by lazy { AdapterChat() }

    private var scrollToBottom = true
    private var chatType = 0
    private var loadMoreEnabled = true
    private var loadingMore = false

    val mLayoutManager: LinearLayoutManager by lazy {
        LinearLayoutManager(this)
    }

    /**
     * MainScope uses the main dispatcher with a supervisor job, so one failed child does not
     * cancel its siblings; it stays active until cancelled.
     */
    val scope by lazy { MainScope() }

    // 每10秒检测一次连接
    private val checkOnline by lazy {
        // The chain is built only when checkOnline is first read. The first lambda logs each
        // emitted value with logTag, and the failure lambda only prints the stack trace.
        c_2.g(10000L, 10000L, TimeUnit.MILLISECONDS)
            .e { LogUtils.logd("$logTag checkOnline $it") }
            .p(5000L)
            .r({ }, { it.printStackTrace() })
    }

    /**
     * Because this handler is bound to the main looper, posted work such as the delayed hint reset
     * runs on the UI thread.
     */
    var handerImg: Handler = object : Handler(Looper.getMainLooper()) {}

    val mediaPickerLauncher: ActivityResultLauncher<Matisse> by lazy {
        // The Activity Result API requires registration before the activity reaches STARTED, so
        // this lazy value must be read early in the lifecycle.
        registerForActivityResult(MatisseContract()) { result ->
            LogUtils.logd("registerForActivityResult result=${result?.size}")
            // A cancelled or empty pick sends nothing.
            if (result.isNullOrEmpty()) {
                return@registerForActivityResult
            }

            // On API 29 and above, the results are mapped inside the g_2 chain. sendMediaMsg runs
            // in its success callback, and a failure shows the "线程出错" toast.
            if (Build.VERSION.SDK_INT >= 29) {
                g_2
                    .y(result)
                    .T(f4.a_2.c())
                    .G { resource: MediaResource ->
                        MatisseResultBean().apply {
                            isVideo = resource.isVideo
                            path = resource.path
                        }
                    }
                    .a0()
                    .c(y3.a_2.a())
                    .e({ beans ->
                        presenter.sendMediaMsg(beans, getOrderInfo(), handerImg)
                    }, {
                        toastException(it, "线程出错")
                    })
            } else {
                // Below API 29, the mapping and the send happen directly in the result callback.
                presenter.sendMediaMsg(
                    result.map { item ->
                        MatisseResultBean().apply {
                            isVideo = item.isVideo
                            path = item.path
                        }
                    },
                    getOrderInfo(),
                    handerImg
                )
            }
        }
    }

    companion object {
        /**
         * This flag lives in the companion object, so it is shared by every chat screen. It is set
         * through setRecordSwitch and cleared once addRecordNotify appends a notice.
         */
        private var recordSwitch = false

        fun setRecordSwitch(enabled: Boolean) {
            recordSwitch = enabled
        }
    }

    private fun refreshEarIcon() {
        val player = AudioPlayerNew
        // An audio mode of 0 also pops up ChatActionDialog at the center of the screen.
        if (player.getAudioMode() == 0) {
            ChatActionDialog(this).showAtLocationBg(null, Gravity.CENTER, 0, 0, 1.0f)
        }

        // The ear icon shows only when the "spf_msg_ear" preference is false (its default is true)
        // and the speaker is off. Otherwise it is hidden.
        if (!spf.getBoolean("spf_msg_ear", true) && !player.getSpeakerOn().get()) {
            binding?.imgEarTitle?.viewVisible()
        } else {
            binding?.imgEarTitle?.viewGone()
        }
    }

    private fun onChatItemLongClick(adapter: AdapterChat, position: Int, view: View) {
        // Only MsgInfoBean rows get the copy/delete popup. Other item types ignore the long press.
        if (adapter.getItem(position) is MsgInfoBean) {
            showCopyOrDelPopup(adapter, position, view)
        }
    }

    private fun checkReconnectHint() {
        // This only acts while the offline hint is shown. The reset to "请输入..." is scheduled
        // first, then the recovery text is shown for 2000 ms.
        if (binding?.etChatEdit?.hint == "已掉线，请切换网络或重新登录") {
            handerImg.postDelayed({ binding?.etChatEdit?.hint = "请输入..." }, 2000)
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
            val size = mAdapterChat.data.size
            if (size > 0) {
                if (mAdapterChat.data.last() !is MsgNofityBean) {
                    mAdapterChat.addData(buildRecordNotify(this, getOrderInfo()))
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
        when (ARouterUtil.getServerSource()) {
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
}
