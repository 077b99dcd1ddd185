/*
 * Handles user interaction on a chat screen. This covers taps and long presses on message rows,
 * multi-select delete and cancel, toggles between the keyboard, emoji and function panels, a photo
 * browser over media messages, resending failed messages, and a blocking dialog shown while the
 * call line is offline. Every row handler first checks adapter.selectMode. While it is on, a tap
 * only flips that message's isChoose flag and redraws the row; otherwise the tapped view id picks
 * the action. Resends go through the presenter with orderInfo and the original message, so the
 * existing entry is reused. The fields titleDialog, imgPop, photoBrowserBean and binding are
 * shared across these handlers.
 */
package com.brivonia.wzhxl.module_chat.chat

import chatres.ColorRes
import chatres.IdRes
import android.net.Uri
import android.os.Handler
import android.view.Gravity
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.brivonia.wzhxl.module_chat.audio.AudioRecorder
import com.brivonia.wzhxl.module_chat.chat.model.ChatFunBean
import com.brivonia.wzhxl.module_chat.chat.model.MatisseResultBean
import com.brivonia.wzhxl.module_chat.databinding.ActivityChatTalkBinding
import com.brivonia.wzhxl.module_chat.dialog.DeleteImDialog
import com.brivonia.wzhxl.module_chat.dialog.MsgImgPop
import com.brivonia.wzhxl.module_chat.dialog.ReferMsgPop
import com.brivonia.wzhxl.module_chat.emoji.FaceManager
import com.brivonia.wzhxl.module_chat.rtc.PresenterApplication
import com.melrenia.des.activity.BaseApplication
import com.melrenia.des.base.TitleActivity
import com.melrenia.des.common.model.JsCallPhotoBrowserBean
import com.melrenia.des.common.model.MsgInfoBean
import com.melrenia.des.common.model.OrderInfoBean
import com.melrenia.des.common.uplog.UpLogHelper
import com.melrenia.des.utils.LogUtils
import com.melrenia.des.utils.colorRes
import com.melrenia.des.utils.getBoolean
import com.melrenia.des.utils.jumpUrlWeb
import com.melrenia.des.utils.mapHttpString
import com.melrenia.des.utils.toBooleanNonNull
import com.melrenia.des.utils.toastException
import com.melrenia.des.widget.dialog.TitltDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Observer

// This file holds one part of the BaseChatActivity class: its dialog, click, item
// selection and photo-browser handlers, together with the fields of the class.
// Members used here that other parts of the class declare:
//   fun setRecordSwitch(recordSwitch: Boolean)          (static)
//   private fun addRecordNotify(model: MsgInfoBean): Boolean
//   private fun checkAndRun(onSuccess: () -> Unit)
//   private fun onMsgItemClick(adapter: AdapterChat, position: Int, view: View)
//   private fun setLeftBackground(model: MsgInfoBean, ...)   (second parameter has a default)
//   private fun resumeWordFragment()
//   private fun setLoading(...)                          (parameter has a default)
//   private fun emojiFragment(): FragmentChatEmoji
//   fun switchFragment(showFragment: Fragment, listener: (Boolean) -> Unit)
//   fun cancelSelect(): Boolean
//   fun onRefreshChat()
//   val coroutineScope: CoroutineScope
//   val adapter: AdapterChat
//   val orderInfo: OrderInfoBean?
//   val isChatEnabled: Boolean
//   val fragmentChatFun: FragmentChatFun
abstract class BaseChatActivity :
    TitleActivity<PresenterChat>(), ChatView,
    Observer {

    companion object {


        /**
         * Lets callers without an activity instance forward the record-switch flag straight to
         * setRecordSwitch, returning whatever that call returns.
         */
        fun notifySelect(recordSwitch: Boolean) = setRecordSwitch(recordSwitch)
    }

    /**
     * Nullable, so every use goes through a safe call; when it is null, clearEditFocus is handed
     * null.
     */
    private var binding: ActivityChatTalkBinding? = null

    /**
     * Holds the most recent media popup; each media tap replaces it with a newly built instance.
     */
    private var imgPop: MsgImgPop? = null

    private var orderInfoBean: OrderInfoBean? = null

    private var chatEnabled = false

    /**
     * Built once and kept, so later offline events re-show this same dialog instead of stacking
     * new ones.
     */
    private var titleDialog: TitltDialog? = null

    private var enableSend = true

    private var autoScroll = false

    private val emojiType = -1

    private val cameraPermissionCode = 10001

    private val emojiPanelHeight = 746

    /**
     * The presenter is only constructed when this lazy value is first read, not when the activity
     * is created.
     */
    private val presenterLazy = lazy { PresenterChat(this) }

    /**
     * One shared object for all media taps; its index and msgList are overwritten on each tap
     * before the popup is built from it.
     */
    private var photoBrowserBean = JsCallPhotoBrowserBean()

    /**
     * Passed unchanged to the presenter's voice and media resend calls.
     */
    private var handler: Handler? = null

    // Shown when the call line is not connected; asks the user to close and reopen the app.
    private fun showMqttCloseDialog() {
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
                UpLogHelper.instance.appLogMqtt(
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
                    UpLogHelper.instance.appLogMqtt(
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
            toastException(t, "\u5173\u95edAPP\u5f39\u6846\u51fa\u9519")
        }
    }

    /**
     * The view is ignored; this always switches to the function panel with a no-op listener.
     */
    private fun onFunMoreClick(view: View) = switchFragment(fragmentChatFun) { }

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
            switchFragment(emojiFragment()) { }
        }

    }

    private fun onDownloadSuccess() {
        showToast("\u4e0b\u8f7d\u6210\u529f")
    }

    /**
     * In select mode a long press toggles the row just like a tap; otherwise it opens the
     * per-message action through onMsgItemClick. It always returns true, so the long press is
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
            onMsgItemClick(this.adapter, position, view)
        }
        return true
    }

    private fun logTaskComplete(type: String, url: Uri?) {
        LogUtils.logd("onTask  Complete 2 $type  $url")
    }


    /**
     * Shows loading, clears isChoose on every message on the IO dispatcher, then redraws the whole
     * list once the block resumes in the scope's context.
     */
    private fun cancelDelete() {
        coroutineScope.launch {
            setLoading()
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
     * Option 0 removes every chosen message from the adapter data and redraws the list; any other
     * option leaves the data alone and calls cancelSelect.
     */
    private fun showDeleteImDialog() {
        DeleteImDialog(this) { type ->
            when (type) {
                0 -> {
                    setLoading()
                    coroutineScope.launch {
                        // Only MsgInfoBean entries with isChoose true are removed; items of other
                        // types always stay.
                        adapter.getData().removeAll { it is MsgInfoBean && it.isChoose }
                        adapter.notifyDataSetChanged()
                    }
                }

                else -> cancelSelect()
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
                        ?.jumpUrlWeb(this, source = "chat")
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
                                    BaseApplication.instance.colorRes(ColorRes.chat_color_url)
                                } else {
                                    BaseApplication.instance.colorRes(ColorRes.chat_color)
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
                    // Classification "4" runs checkAndRun with an empty action. For classification
                    // "1", type "7" opens the bizInfo path and type "9" opens the contract URL;
                    // other types do nothing.
                    when (itemEntity.msgClassify) {
                        "4" -> checkAndRun { }
                        "1" -> {
                            when (itemEntity.msgType) {
                                "7" -> itemEntity.msgInfoExtraBean
                                    ?.bizInfo
                                    ?.path
                                    ?.jumpUrlWeb(this, source = "chat")
                                "9" -> itemEntity.msgInfoExtraBean
                                    ?.nonmaleficence
                                    ?.contractUrl
                                    ?.jumpUrlWeb(this, source = "chat")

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
                        if (isChatEnabled) {
                            when (itemEntity.msgType) {
                                "2" -> {
                                    // The voice resend takes its duration from
                                    // AudioRecorder.getDuration() at the time of the tap.
                                    presenter.sendVoiceMsg(
                                        AudioRecorder.getDuration(),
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
                                    presenter.sendMediaMsg(
                                        listOf(matisseBean),
                                        orderInfo,
                                        handler, itemEntity
                                    )
                                }
                                else -> presenter.sendTextMsg(
                                    itemEntity.content, orderInfo, itemEntity
                                )
                            }
                        }
                    } else {
                        presenter.sendTextMsg(
                            itemEntity.content, orderInfo, itemEntity
                        )

                    }
                }
            }
            IdRes.lin_chat_left_bg -> {
                if (itemEntity is MsgInfoBean) {
                    // Tapping a left-side bubble background hands the message to setLeftBackground
                    // with its default second argument.
                    setLeftBackground(itemEntity)
                }
            }


        }
    }
}
