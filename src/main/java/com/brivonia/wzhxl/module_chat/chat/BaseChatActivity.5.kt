/*
 * A base chat screen that keeps messages in an adapter and updates them as messages are sent,
 * recalled, read or long-pressed. Sent messages go through the presenter's insertNewMsg, then the
 * list refreshes and scrolls. Recall and read updates find the affected rows off the main thread,
 * then redraw either one row or the whole set on the main thread. A long press builds a popup menu
 * whose actions depend on the message's classify, type and status, and places it above or below
 * the bubble with a pointing arrow. A first-visit notice dialog is gated by a stored flag and
 * always ends in onPopShown.
 */
package com.brivonia.wzhxl.module_chat.chat

import android.graphics.Rect
import android.os.Handler
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.brivonia.wzhxl.module_chat.R
import com.brivonia.wzhxl.module_chat.chat.model.ChatFunBean
import com.brivonia.wzhxl.module_chat.databinding.ActivityChatTalkBinding
import com.brivonia.wzhxl.module_chat.dialog.ChatDialog
import com.brivonia.wzhxl.module_chat.dialog.MsgPopupWindow
import com.melrenia.des.base.TitleActivity
import com.melrenia.des.common.Constants
import com.melrenia.des.common.arouter.ARouterUtil
import com.melrenia.des.common.model.LiveConfigBean
import com.melrenia.des.common.model.MsgInfoBean
import com.melrenia.des.common.model.MsgInfoExtraBean
import com.melrenia.des.common.model.OrderInfoBean
import com.melrenia.des.common.uplog.UpLogHelper
import com.melrenia.des.utils.LogUtils
import com.melrenia.des.utils.dip
import com.melrenia.des.utils.fromJson
import com.melrenia.des.utils.getSpf
import com.melrenia.des.utils.isProfess
import com.melrenia.des.utils.isWZH
import com.melrenia.des.utils.makeDropDownMeasureSpec
import com.melrenia.des.utils.toBooleanNonNull
import com.melrenia.des.utils.toIntOrZero
import com.melrenia.des.utils.toLongOrZero
import com.melrenia.des.utils.viewGone
import com.melrenia.des.utils.viewShow
import com.melrenia.des.utils.viewVisible
import com.melrenia.des.utils.DensityUtil
import com.melrenia.des.widget.dialog.RemoteIMDialog
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Observer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class BaseChatActivity : TitleActivity<PresenterChat>(), ChatView, Observer {

    private var binding: ActivityChatTalkBinding? = null
    private var chatMode: Int = 0
    private var chatEnabled = false
    private var handler = object : Handler() {

    }

    private var mLastAudioPlayer: View? = null

    private var autoScroll = true//默认是自动滚动的

    private var mIsRefreshing = false

    private var isPaused = false
    private val requestCodeAlbum: Int
    private var targetUid: String? = null
    private val requestCodeCamera: Int
    val pageSize: Int
    private var isLoadingHistory = false
    private var hasMoreHistory = false

    private var chatDialog: ChatDialog? = null
    private var orderInfo: OrderInfoBean? = null

    /**
     * Created on first access through getLayoutManager, so every caller shares one manager bound
     * to this activity.
     */
    private val layoutManager = lazy { LinearLayoutManager(this) }

    val dialog: ChatDialog?
        get() = chatDialog

    fun getLayoutManager(): LinearLayoutManager {
        return layoutManager.value
    }

    companion object {
        fun notifySelect(it: Boolean) {
            setRecordSwitch(it)
        }
    }

    /**
     * Each field assignment is skipped when liveConfig is null, but startLive still runs with that
     * null config and the current order info.
     */
    override fun showLiveConfig(liveConfig: LiveConfigBean?, chatFunBean: ChatFunBean) {
        liveConfig?.meLanucher = true
        liveConfig?.mqttClientType = Constants.mqttClientType()
        liveConfig?.toClientType = Constants.toClientType()
        ARouterUtil.startLive(liveConfig, getOrderInfo())
    }

    override fun onSentMsg(model: MsgInfoBean, isReSent: Boolean) {
        // The extra JSON is parsed only when no parsed bean exists yet, so a resend keeps the bean
        // it already has.
        if (model.msgInfoExtraBean == null) {
            model.msgInfoExtraBean = model.extra?.fromJson(MsgInfoExtraBean::class.java)
        }
        presenter.insertNewMsg(model, mAdapterChat.data, mAdapterChat, getOrderInfo(), isReSent)
        addRecordNotify(model)
        // The list is redrawn and scrolled only when the presenter actually placed this model into
        // the adapter's data.
        if (mAdapterChat.data.contains(model)) {
            refreshAdapterList()
            scrollToBottom()
        }
    }

    /**
     * Finds the messages that quote the recalled item on the IO dispatcher, then marks them with
     * recall status "1" back in coroutineScope's context. Exactly one match gets a single row
     * update: data index 4 with 1 header becomes adapter position 5. Zero or several matches fall
     * to a full notifyDataSetChanged.
     */
    private fun notifyItemReferByReBack(item: MsgInfoBean) {
        coroutineScope.launch {
            val partition = withContext(Dispatchers.IO) {
                mAdapterChat.data.referIndexOf(item)
            }
            if (partition.size == 1) {
                partition.first().run {
                    (this as? MsgInfoBean)?.referMsgRecallStatus = "1"
                    val indexOf = mAdapterChat.data.indexOf(this)
                    mAdapterChat.notifyItemChanged(indexOf + mAdapterChat.headerLayoutCount)
                    LogUtils.logd("mAdapterChat   notifyItemChanged notifyItemReferByReBack")
                }
            } else {
                partition.forEach {
                    (it as? MsgInfoBean)?.referMsgRecallStatus = "1"
                }
                mAdapterChat.notifyDataSetChanged()
                LogUtils.logd("mAdapterChat   notifyDataSetChanged notifyItemReferByReBack")
            }
        }
    }

    private fun showCopyOrDel(adapter: AdapterChat, position: Int, view: View) {
        var model = adapter.getItem(position) as MsgInfoBean
        // Adapter position including header rows. The menu row updates and the dismiss callback
        // use this position.
        var i = position + mAdapterChat.headerLayoutCount
        val msg = MsgPopupWindow(
            this@BaseChatActivity, model,
            copyOrDelPopupCallback(model, this@BaseChatActivity, adapter, view, i)
        )
        val tv_ear = msg.contentView.findViewById<View>(R.id.tv_ear)
        msg.contentView.findViewById<View>(R.id.tv_msg_delete)
        val tv_msg_copy = msg.contentView.findViewById<View>(R.id.tv_msg_copy)
        val tv_msg_reback = msg.contentView.findViewById<View>(R.id.tv_msg_reback)
        val tv_msg_quote = msg.contentView.findViewById<View>(R.id.tv_msg_quote)
        val tv_msg_choose = msg.contentView.findViewById<View>(R.id.tv_msg_choose)

        // Ear, copy, recall and quote start hidden. Delete and choose keep their layout visibility
        // unless status "2" hides choose below.
        tv_ear.viewGone()
        tv_msg_copy.viewGone()
        tv_msg_reback.viewGone()
        tv_msg_quote.viewGone()
        when {
            System.currentTimeMillis() - model.msgTimestamp.toLongOrZero() < 86_400_000 && model.isOwn.toBooleanNonNull() -> {
            }
            else -> {
            }
        }
        // Extra actions apply only to classify "1". Types 1, 8 and 11 show copy and quote. Type 2
        // flags longPress, redraws its row with payload 1 and shows the ear option.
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
                    model.longPress = true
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
        msg.setOnDismissListeners(copyOrDelDismissCallback(model, adapter, i))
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
                val data = mAdapterChat.data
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
                        list.size == 1 -> mAdapterChat.data.indexOf(list.first()) +
                                mAdapterChat.headerLayoutCount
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
                    mAdapterChat.notifyItemChanged(it, 10)
                    LogUtils.logd("mAdapterChat   notifyItemChanged notifyRead  563")
                } else if (it == -2) {
                    mAdapterChat.notifyDataSetChanged()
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
                                upProperty
                            )
                        }
                    )
                    window.show()
                    UpLogHelper.logChat(
                        "app_chat_popWindow",
                        "app_须知弹窗_访问",
                        upProperty
                    )
                    // On the dialog path, onPopShown waits until dismissal. Every other branch
                    // calls it at once.
                    window.setOnDismissListeners {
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
     * Open so subclasses can supply order info. The base version returns the private field, which
     * this class never assigns.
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
        binding?.bubble?.layoutParams = layout
        handler.sendEmptyMessageDelayed(20, 1000)
        // runOnUiThread runs resetInputLock at once when already on the UI thread, and otherwise
        // queues it there.
        runOnUiThread { resetInputLock() }
    }

}
