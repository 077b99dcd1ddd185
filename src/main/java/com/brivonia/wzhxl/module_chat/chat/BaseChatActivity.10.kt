/*
 * Wires the chat screen's input and menus to the presenter and to helper functions. Listeners go
 * on the bound layout, the quick-reply word fragment, the "more functions" fragment, the emoji
 * fragment and the message list adapter. Each event ends in a presenter send or load call, a web
 * page opened with jumpUrlWeb, a permission prompt, or a popup. The text box's contents decide
 * whether the send button or the function button is visible. Every view is reached through the
 * nullable binding, so binding must be set before initListeners runs, or those listeners are
 * silently never attached.
 */
package com.brivonia.wzhxl.module_chat.chat

import android.os.Handler
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.brivonia.wzhxl.module_chat.R
import com.brivonia.wzhxl.module_chat.databinding.ActivityChatTalkBinding
import com.brivonia.wzhxl.module_chat.dialog.ChatDialog
import com.brivonia.wzhxl.module_chat.emoji.EmojiBean
import com.brivonia.wzhxl.module_chat.emoji.FaceManager
import com.melrenia.des.base.TitleActivity
import com.melrenia.des.base.listener.OnScrollListener
import com.melrenia.des.common.http.ApiH5
import com.melrenia.des.common.model.JsCallParamsBean
import com.melrenia.des.common.model.MsgInfoBean
import com.melrenia.des.common.uplog.UpLogHelper
import com.melrenia.des.utils.createPop
import com.melrenia.des.utils.getCarmePermission
import com.melrenia.des.utils.getEmpty
import com.melrenia.des.utils.getWritePermiss
import com.melrenia.des.utils.isInvalidClick
import com.melrenia.des.utils.isVisiable
import com.melrenia.des.utils.jumpUrlWeb
import com.melrenia.des.utils.toBooleanNonNull
import com.melrenia.des.utils.toIntOrZero
import com.melrenia.des.utils.viewShow
import com.melrenia.des.widget.dialog.RtcPop
import com.melrenia.des.widget.listeners.OnTextWatcher
import java.util.Observer

/**
 * Abstract, so concrete subclasses supply the ChatView members and the update(Observable, Any?)
 * method required by java.util.Observer.
 */
abstract class BaseChatActivity : TitleActivity<PresenterChat>(), ChatView, Observer {

    /**
     * Nullable and publicly settable; every access below uses safe calls, so nothing happens while
     * it is null.
     */
    var binding: ActivityChatTalkBinding? = null

    private var chatType = 0
    private var enableSend = false
    private var currentMsg: MsgInfoBean? = null
    private var autoScroll = true
    private var anchorView: View? = null
    private var isRecording = false
    private var isLoading = false
    private var isKeyboardShown = false
    /**
     * These four values are the arguments to isTypeSupported below: funType gates the video items
     * 1, 8 and 10, emojiType gates the album item 70, imageType gates the camera item 80, and
     * voiceType gates sending text.
     */
    val funType: Int
    val emojiType: Int
    val voiceType: Int
    val imageType: Int
    private val delayMs: Int
    private val minRecordSeconds: Int
    private val checkOnline: Lazy<*>
    private val chatFunLazy: Lazy<*>
    private val emojiLazy: Lazy<*>
    private var mainHandler: Handler? = null

    companion object {
        /**
         * Lives in the companion object, so one value is shared by every instance of this activity
         * in the process.
         */
        private var recordSwitch = false
    }

    /**
     * Registers every listener in one pass; addOnScrollListener and addTextChangedListener add to
     * existing lists, so a second call would attach duplicate listeners.
     */
    override fun initListeners() {
        /*多选删除*/
        binding?.tvMsgDelCancel?.setOnClickListener { onPrimaryClick(this, it) }
        binding?.tvChatDel?.setOnClickListener { onSecondaryClick(this, it) }
        // Fires on every scroll step, and while the new-message tip is visible it keeps calling
        // scrollToBottom.
        binding?.rvChatList?.addOnScrollListener(object : OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (binding?.tvChatNewMsg?.isVisiable().toBooleanNonNull()) {
                    scrollToBottom()
                }
            }
        })
        binding?.tvChatNewMsg?.setOnClickListener { onDelayedClick(this, it) }
        //页签问题选择
        wordFragment.setOnWordSelected { bean, touched ->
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
                            UpLogHelper.logClick(
                                "talkpro_sent_hot_line",
                                "聊天页_点击发送求助热线"
                            )
                        }
                        getPresenter().sendChatMessage(
                            it.message,
                            orderInfo
                        )
                    }

                    60 -> {
                        var hint: String = getString(R.string.content_msg_default)
                        // Special 80 fetches the agreement for the order number and 70 creates one
                        // with the argument "1"; other values make no call.
                        when (it.special) {
                            80 -> {
                                getPresenter().fetchOrderAgreement(orderInfo?.orderNo.getEmpty()) { hint = it }
                            }

                            70 -> {
                                getPresenter().createAgreement(
                                    orderInfo?.orderNo.getEmpty(),
                                    "1"
                                ) { hint = it }
                            }
                        }
                    }
                }
            }
            // Runs after every selection, including when bean is null.
            setInputAreaTouched(touched)
        }

        //更多功能点击跳转
        fragmentChatFun.setClickListener { chatFunBean ->
            when (chatFunBean.videoType) {
                1 -> {
                    if (isTypeSupported(funType)) {
                        // The three video items run only when funType is supported and then
                        // through runWithActivity with this activity.
                        runWithActivity(this) { startVideoCall(chatFunBean) }
                    }
                }

                8 -> {
                    if (isTypeSupported(funType)) {
                        runWithActivity(this) {
                            startVideoRecord(chatFunBean, this)
                        }
                    }
                }

                10 -> {
                    if (isTypeSupported(funType)) {
                        runWithActivity(this) { startVideoSchedule(chatFunBean, this) }
                    }
                }

                30 -> { // 推荐业务
                    UpLogHelper.logChat(
                        "app_chat_recommend", "app_聊天_加号_推荐业务", upProperty
                    )
                    (ApiH5.getH5BaseUrl() + "zxs/index.html?#/recommend-business?").jumpUrlWeb(this, from = "chat")
                }

                40 -> { // 推荐咨询师
                    UpLogHelper.logChat(
                        "app_chat_consultant", "app_聊天_加号_推荐咨询师", upProperty
                    )
                    // These params are not sent directly; createPop inflates dialog_teacher and
                    // hands the popup and its content view to sendSupportMessage along with them.
                    val params = JsCallParamsBean().apply {
                        title = "匹配咨询师"
                        description = "快速查找自己最合适的咨询师"
                        path = "cp/index.html?funId=7&hasCover=1#/index"
                        type = 1
                        imgRes = R.mipmap.ic_launcher_chat
                    }
                    createPop(
                        R.layout.dialog_teacher,
                        true
                    ) { popup, contentView ->
                        this.sendSupportMessage(popup, contentView, params)
                    }
                }

                50 -> { //常见问题
                    UpLogHelper.logChat(
                        "app_chat_qna", "app_聊天_加号_常见问题", upProperty
                    )
                    "zixun/index.html?#/faq".jumpUrlWeb(this, from = "chat")
                }

                60 -> { //联系客服
                    UpLogHelper.logChat(
                        "app_chat_contactUs", "app_聊天_加号_联系客服", upProperty
                    )
                    // The contact check runs only before the first dialog exists; once
                    // showChatDialog has stored one, later taps just show it again.
                    if (dialog == null) {
                        val copyWechat = orderInfo?.orderInfoRoomBean?.studio?.contactFirst
                        if (copyWechat.isNullOrEmpty()) {
                            showToast("暂不支持客服")
                            // return@setClickListener leaves only this click lambda, not
                            // initListeners.
                            return@setClickListener
                        }
                        showChatDialog(ChatDialog(this, orderInfo?.orderInfoRoomBean))
                        dialog?.show()
                    } else {
                        dialog?.show()
                    }
                }

                70 -> { // 发送相册
                    if (isTypeSupported(emojiType)) {
                        // pickImage is passed as the callback of the permission helper, so picking
                        // depends on that helper invoking it.
                        getWritePermiss(
                            true,
                            "当前操作需要读取您的系统相册，开启后支持便捷上传图片，可随时关闭"
                        ) { pickImage() }
                    }
                }

                80 -> { // 相机
                    if (isTypeSupported(imageType)) {
                        getCarmePermission(
                            false,
                            "为确保画面正常获取，建议您同意并开启",
                            null,
                            true
                        ) { takePhoto() }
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
                    getPresenter().sendChatMessage(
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
                    getPresenter().sendChatMessage(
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
                        "talkpro_click_check_order", "聊天页_点击查看订单", upProperty
                    )
                    "talkpro/index.html#/talkpro/client-order?orderNo=${orderInfo?.orderNo}".jumpUrlWeb(this, from = "chat")
                }

                150 -> {
                    handleFunBeanOf(this, chatFunBean)
                }

                160 -> { // 发起订单
                    // A disabled item never reaches handleFunSendOf. Example: canRecord true with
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
                    handleFunSendOf(this, chatFunBean)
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
                    // getEmpty; the loaded result is handed to consultantDetailOf.
                    getPresenter().loadConsultantDetail(orderInfo?.orderInfoRoomBean?.consultant?.id.getEmpty()) {
                        consultantDetailOf(it)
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
            // Whitespace-only text is dropped before any check, and nothing is sent when voiceType
            // is unsupported.
            val editText = binding?.etChatEdit?.text.toString()
            if (editText.isBlank()) return@isInvalidClick
            if (!isTypeSupported(voiceType)) return@isInvalidClick
            // 1024 characters is the upper limit. Example: 1030 characters falls to the else
            // branch and the toast reports 1030 - 1024 = 6 too many.
            if (editText.isEmpty() || editText.length <= 1024) {
                val quoteMsg = taggedMsg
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
                getPresenter().sendChatMessage(
                    editText,
                    orderInfo,
                    msgTypeValue = type,
                    quoteMsg = quoteMsg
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
                    if (fragmentChatFun.isAdded && !fragmentChatFun.isHidden) {
                        supportFragmentManager.beginTransaction().apply {
                            hide(fragmentChatFun)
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
        binding?.imgChatFun?.setOnClickListener { onFunMoreClick(this, it) }
        binding?.imgChatWord?.setOnClickListener { onToggleClick(this, it) }
        binding?.imgChatEmj?.setOnClickListener { onEmojiPanelClick(this, it) }
        emojiFragment.setEmojiListener(object : EmojiSelectListener {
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
            onItemLongClick(this, adapter, view, pos)
        }
        adapter.setOnItemClickListener { adapter, view, pos ->
            onItemSelectClick(this, adapter, view, pos)
        }
        adapter.setOnItemChildClickListener { adapter, view, pos ->
            onChildClick(this, adapter, view, pos)
        }
        // The settings icon is handled by handleUserSettingClick with the activity and the clicked
        // view.
        binding?.imgChatSetting?.setOnClickListener {
            handleUserSettingClick(this, it)
        }
    }


}
