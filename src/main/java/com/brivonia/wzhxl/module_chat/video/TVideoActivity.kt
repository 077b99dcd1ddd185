/*
 * Adds order renewal and end-of-session reminders on top of the base video call screen. Order
 * timers post messages 548, 550, 1022 and 1023 to the video handler, which open the end reminder,
 * the pay dialog or the renewal result. The reminder's choices update the order through
 * ManageOrder and send custom messages of classify "6" to the other side. Those messages come back
 * in through onMessageEvent, which closes the reminder or opens the renewal web page in
 * fra_video_h5. Back presses all run through interceptBackPress, which shares backIntercepted and
 * the container's isSelected flag with the web page callbacks.
 */
package com.brivonia.wzhxl.module_chat.video

import android.graphics.Color
import android.os.Message
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.brivonia.wzhxl.module_chat.R
import com.brivonia.wzhxl.module_chat.chat.model.MsgCustomBean
import com.brivonia.wzhxl.module_chat.dialog.TimeCountPop
import com.brivonia.wzhxl.module_chat.rtc.PresenterApplication
import com.brivonia.wzhxl.module_chat.util.isSameOrder
import com.melrenia.des.base.BaseH5Fragment2
import com.melrenia.des.common.arouter.ARouterUtil
import com.melrenia.des.common.http.ApiH5
import com.melrenia.des.common.model.H5ParamBean
import com.melrenia.des.common.model.JsCallParamsBean
import com.melrenia.des.common.model.MsgInfoBean
import com.melrenia.des.common.model.OrderVideoBean
import com.melrenia.des.common.uplog.UpLogHelper
import com.melrenia.des.utils.ManageOrder
import com.melrenia.des.utils.LogUtils
import com.melrenia.des.utils.MessageEvent
import com.melrenia.des.utils.gradientRound
import com.melrenia.des.utils.isProfessWzhTalk
import com.melrenia.des.utils.isTalk
import com.melrenia.des.utils.toBooleanNonNull
import com.melrenia.des.utils.toastException
import com.melrenia.des.utils.viewGone
import com.melrenia.des.utils.viewVisible
import com.melrenia.des.utils.isVisiable

import dateutil.DateFormatUtil

/**视频通话界面*/
@Route(path = "/chat/TVideoActivity")
class TVideoActivity : VideoActivity() {

    /**
     * Renewal web page shown in fra_video_h5. A new one is built on every showBottomPop call, and
     * interceptBackPress asks it whether it takes the back press.
     */
    private var bottomH5Fragment: BaseH5Fragment2<*>? = null
    /**
     * The reminder now on screen. It is kept so that a new reminder, message 1023 or a matching
     * peer message can dismiss it.
     */
    private var endPop: TimeCountPop? = null
    /**
     * Set when the web page sends JS code 400. The next back press while the container is hidden
     * is then used up once and cleared, instead of leaving the room.
     */
    private var backIntercepted:Boolean = false

    /**
     * The container is hidden and its isSelected flag is cleared until the page sends JS code 51.
     * The page is then shown only if isSelected is still false; interceptBackPress sets it true
     * when the user collapses the panel before the page loads.
     */
    private fun showBottomPop() {
        if (getVideoBinding()?.fraVideoH5 != null) {
            try {
                updateTipsText("")
                getVideoBinding()?.fraVideoH5?.isSelected = false
                getVideoBinding()?.fraVideoH5?.viewGone()
                val ft = supportFragmentManager.beginTransaction()
                // When order info is null, the URL carries the text "null" as orderNo.
                val title = "talk/index.html#/talk/widget?command=chat-renewal&orderNo=${getOrderInfo()?.orderNo}&topBar=false"
                if (bottomH5Fragment == null) {
                    bottomH5Fragment = null
                }
                bottomH5Fragment =
                    ARouterUtil.getRouterConfig()?.buildH5Fragment(
                        H5ParamBean().apply {
                            this.url = (ApiH5.getH5Host() + title)
                            this.source = 1200
                            this.immersive = 1
                            this.bgcolor = 0
                        })
                // Only codes 400 and 51 are acted on, and the lambda returns false for every code.
                bottomH5Fragment?.setJsInterceptListener { isIntercept: Int, bean: JsCallParamsBean? ->
                    LogUtils.logd("${getLogTag()} isIntercept $isIntercept")
                    when (isIntercept) {
                        400 ->{
                            setBackIntercepted(true)
                        }

                        51 -> {
                            hideLoading()
                            bottomH5Fragment?.hidePage()
                            if(getVideoBinding()?.fraVideoH5?.isSelected.toBooleanNonNull().not()){
                                getVideoBinding()?.fraVideoH5?.viewVisible()
                                getVideoBinding()?.tvVideoOrder?.isSelected = true
                                getVideoBinding()?.tvVideoOrder?.viewVisible()
                            }
                        }

                    }
                    false
                }
                // commitNowAllowingStateLoss runs the replace at once and does not throw after
                // state is saved. If the router returns no fragment, the `!!` throws, and the
                // catch below shows it as a toast.
                ft.replace(R.id.fra_video_h5, bottomH5Fragment!!).commitNowAllowingStateLoss()
            } catch (e: java.lang.Exception) {
                e.toastException("mBottomH5Fragment")
            }
        }
    }

    //有待处理的续约成功消息时，提示续约成功及结束时间
    private fun showRenewSuccessToast() {
        // Message 1024 works here only as a pending marker. Removing it makes the toast show once.
        // Both message 1023 and onWindowFocusChanged call this, so the toast waits until the
        // window has focus.
        if (getVideoHandler()?.hasMessages(1024).toBooleanNonNull()) {
            getVideoHandler()?.removeMessages(1024)
            val time = getOrderInfo()?.currentVaildOrder?.let {
                DateFormatUtil.format(it.endTimeLong, "HH:mm")
            }
            showTipsToast("续约成功，倾诉将在${time}结束")
        }
    }



    /**
     * A null order is logged and ignored. Any earlier reminder is dismissed first, so at most one
     * is open. The choice from the popup is stored in chooseClick so the dismiss callback can read
     * it.
     */
    fun showEndPop(orderVideoBean:OrderVideoBean?){
        if(orderVideoBean == null){
            UpLogHelper.appLog("订单为空", "70017")
            return
        }
        UpLogHelper.logChat("talk_visit_end_notify", "聊天页_结束提醒_弹窗访问", getLogExtra())
        endPop?.dismiss()
        endPop = TimeCountPop(this, orderVideoBean) { tips ->
            orderVideoBean.chooseClick = tips

            when (tips) {
                1 -> {
                    // Removing app handler message 549 and setting cancelAutoLeave stop the
                    // automatic leave. The peer is then sent talking_order_nofity_cancel, which
                    // its onMessageEvent handles by dismissing its own reminder.
                    PresenterApplication.getAppHandler()?.removeMessages(549)
                    orderVideoBean.cancelAutoLeave = true
                    ManageOrder.updateOrder(orderVideoBean)
                    UpLogHelper.logChat(
                        "chat_end_no_hungup",
                        "聊天页_结束提醒_弹窗_点击不需要挂断",
                        getLogExtra()
                    )
                    getPresenter()?.sentMsg(
                        getOrderInfo(),
                        "10",
                        getLiveConfig(),
                        "不需要自动挂断了",
                        false,
                        "6",
                        MsgCustomBean().apply {
                            type = 1
                            name = "talking_order_nofity_cancel"
                            userId = getOrderInfo()?.userConfig?.userId
                            teacherId = getOrderInfo()?.userConfig?.teacherId
                            orderNo = getOrderInfo()?.orderNo
                        }
                    )
                }

                2 -> {
                    UpLogHelper.logChat(
                        "chat_end_sent_order",
                        "聊天页_结束提醒_弹窗_点击发送邀请",
                        getLogExtra()
                    )
                    ManageOrder.updateOrder(orderVideoBean)
                    // A peer that gets talking_sent_invitation for the same order dismisses its
                    // reminder and opens the renewal page (see onMessageEvent).
                    getPresenter()?.sentMsg(
                        getOrderInfo(),
                        "10",
                        getLiveConfig(),
                        "发送邀请",
                        false,
                        "6",
                        MsgCustomBean().apply {
                            type = 1
                            name = "talking_sent_invitation"
                            userId = getOrderInfo()?.userConfig?.userId
                            teacherId = getOrderInfo()?.userConfig?.teacherId
                            orderNo = getOrderInfo()?.orderNo
                        }
                    )
                }

                3 -> {
                    UpLogHelper.logChat(
                        "chat_end_hungup",
                        "聊天页_结束提醒_弹窗_点击需要挂断",
                        getLogExtra()
                    )
                    ManageOrder.updateOrder(orderVideoBean)
                }

                0, 4 -> {
                    getOrderInfo()?.clickClose = true
                    // Message 550 sets showLast30s to 2 before showing the reminder, and closing
                    // it lowers that to 1. Either way the value is not null, so the dismiss
                    // callback does not schedule another countdown.
                    if (orderVideoBean.showLast30s == 2) {
                        orderVideoBean.showLast30s = 1
                    }
                    if (tips == 4) {
                        UpLogHelper.logChat(
                            "chat_end_notify_know",
                            "聊天页_结束提醒_弹窗_点击我知道了",
                            getLogExtra()
                        )
                    }
                }

            }
        }
        endPop?.setOnDismissCallback {
            // For example, a reminder opened from message 548 leaves showLast30s null. Dismissing
            // it after choice 2 sets 3 and schedules the countdown once, because 3 blocks this
            // branch on later dismissals. Choice 1 never schedules one.
            if (orderVideoBean.chooseClick != 1 && isProfessWzhTalk() && orderVideoBean.showLast30s == null) {
                orderVideoBean.showLast30s = 3
                PresenterApplication.scheduleEndCountdown(getOrderInfo(), getVideoHandler())
            }
        }
        endPop?.showBottom()
    }

    /**
     * Called from the web page's JS code 400.
     */
    fun setBackIntercepted(intercepted: Boolean) {
        backIntercepted = intercepted
    }

    override fun releaseHandler() {
        super.releaseHandler()
        // The order timer is restarted on the video handler after the base class releases it.
        PresenterApplication.startOrderTimer(getVideoHandler())
    }

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        // These codes are handled after the base class has handled the message.
        when (msg.what) {
            1023 -> {
                endPop?.dismiss()
                getVideoBinding()?.tvVideoOrder?.isSelected = false
                getVideoBinding()?.tvVideoOrder?.viewGone()
                getVideoBinding()?.fraVideoH5?.viewGone()
                // Without focus, the toast is left for onWindowFocusChanged, since the 1024 marker
                // is still pending.
                if (hasWindowFocus()) {
                    showRenewSuccessToast()
                }
            }
            1022 -> {
                val date = getOrderInfo()?.currentVaildOrder?.timeStr
                // Opens the pay dialog with type "5" and the current order's time string, which
                // may be null.
                this.showPayDialog("5", timeStr = date)
            }

            550 -> {
                // Marks the order so that closing this reminder does not start another end
                // countdown.
                getOrderInfo()?.currentVaildOrder?.showLast30s = 2
                showEndPop(getOrderInfo()?.currentVaildOrder)
            }

            548 -> {
                if (canShowEndNotify()) {
                    if (isTalk()) {
                        // For talk orders the reminder shows only while isHasVideoPay is null.
                        // Values 1 and 3 mean checkVideoState has already shown the renewal
                        // button.
                        if (getOrderInfo()?.isHasVideoPay == null) {
                            showEndPop(getOrderInfo()?.currentVaildOrder)
                        }
                    } else if (getOrderInfo()?.currentVaildOrder?.hasNextTime.toBooleanNonNull()) {
                        //有下一时段时先校验能否续约，再弹出结束提醒
                        (getPresenter() as PresenterVideo).userCanOrder(getOrderInfo()) {
                            // The check's result replaces hasNextTime before the reminder opens,
                            // so the popup reflects whether renewal is possible now.
                            getOrderInfo()?.currentVaildOrder?.hasNextTime = it
                            showEndPop(getOrderInfo()?.currentVaildOrder)
                        }
                    } else {
                        showEndPop(getOrderInfo()?.currentVaildOrder)
                    }
                }

            }

            else -> {}
        }
    }

    override fun checkVideoState() {
        super.checkVideoState()

        // On the user side, non-talk orders start the timer. Talk orders with isHasVideoPay 1 only
        // show the renewal button and start no timer.
        if (isUserSide()) {
            if (isTalk().not()) {
                PresenterApplication.startOrderTimer(getVideoHandler())
                return
            }
            getOrderInfo()?.let {
                if (it.isHasVideoPay == 1) {
                    getVideoBinding()?.tvVideoOrder?.viewVisible()
                    getVideoBinding()?.tvVideoOrder?.isSelected = true
                    return
                }
            }
            getOrderInfo()?.let {
                if (it.isHasVideoPay == 3) {
                    getVideoBinding()?.tvVideoOrder?.viewVisible()
                    getVideoBinding()?.tvVideoOrder?.isSelected = true
                    // Value 3 is turned into 1, so later checks take the branch above instead of
                    // reopening the page.
                    getOrderInfo()?.isHasVideoPay = 1
                    showBottomPop()
                    return
                }
            }
            PresenterApplication.startOrderTimer(getVideoHandler())
        } else {
            // On the other side, the auto hangup check runs only when the teacher enabled it and
            // mDayBean is null.
            if (getOrderInfo()?.teacherConfig?.openAutoHangup.toBooleanNonNull()
                && getOrderInfo()?.mDayBean == null
            ) {
                PresenterApplication.checkAutoHangup(getOrderInfo(), null)
            }
        }
    }

    override fun onBackPressed() {
        // As shown, interceptBackPress always returns true, so every back press is handled there.
        if(interceptBackPress()){
            //被拦截掉
        }else{
            super.onBackPressed()
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.tv_video_order -> {
                // Tapping the renewal button reloads the renewal page, even after it was
                // collapsed.
                showBottomPop()
            }

            else -> {}
        }
    }


    override fun onMessageEvent(messageEvent: MessageEvent) {
        super.onMessageEvent(messageEvent)
        when(messageEvent.what){
            4 -> {
                if (messageEvent.msg is MsgInfoBean) {
                    val msg = messageEvent.msg as MsgInfoBean
                    // Only messages for the current order, as judged by isSameOrder, close the
                    // reminder or open the page.
                    val canContinue = isSameOrder(msg, getOrderInfo())
                    when(msg.msgClassify){
                        "6"->{
                            when(msg.name){
                                "talking_sent_invitation" -> {
                                    if(canContinue){
                                        endPop?.dismiss()
                                        showBottomPop()
                                    }
                                }
                                "talking_order_nofity_cancel"->{
                                    if(canContinue){
                                        endPop?.dismiss()
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

    }


    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            // Shows a renewal toast that was held back while the window had no focus.
            showRenewSuccessToast()
        }
    }



    override fun bindListeners() {
        super.bindListeners()

        // Makes this activity the click listener, so onClick receives tv_video_order.
        getVideoBinding()?.tvVideoOrder?.setOnClickListener(this)
    }

    override fun initViews() {
        super.initViews()

        //点击续约
        getVideoBinding()?.tvVideoOrder?.gradientRound(Color.parseColor("#FF53FA"), Color.parseColor("#FF5374"))

        // The other side drops the currentVaildOrder the chat passed on; the call's order timing
        // (started when the other party is in, see releaseHandler) sets it again from the server.
        if (isUserSide().not()) {
            getOrderInfo()?.currentVaildOrder = null
        }

    }

    override fun interceptBackPress() : Boolean{
        // There are three cases: the page is visible, a back press was flagged by the page, or
        // neither, which leaves the room.
        if(getVideoBinding()?.fraVideoH5?.isVisiable().toBooleanNonNull()){
            //提示续约pop是否拦截事件
            var isIntercept = bottomH5Fragment?.interceptBack().toBooleanNonNull()
            LogUtils.logd("${getLogTag()} onBackIntercept 1  $isIntercept")
            // The web page took the back press, so nothing else happens.
            if (isIntercept) {

            } else {
                //缩进续约pop
                getVideoBinding()?.fraVideoH5?.isSelected = true
                getVideoBinding()?.fraVideoH5?.viewGone()
                backIntercepted = false
            }
        }else{
            if (backIntercepted){
                // The page's request to swallow one back press is used up here.
                backIntercepted = false
            }else{
                LogUtils.logd("${getLogTag()} onBackIntercept 2")
                leaveRoom()
            }
        }
        return true
    }
}
