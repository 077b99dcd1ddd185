package com.brivonia.wzhxl.module_chat.rtc

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.brivonia.wzhxl.module_chat.chat.talk.TChatActivity
import com.melrenia.des.common.model.DayBean
import com.melrenia.des.common.model.OrderVideoBean
import com.melrenia.des.utils.toLongOrZero
import io.reactivex.Observable
import io.reactivex.functions.Function4
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import android.content.Intent
import com.brivonia.wzhxl.module_chat.video.WVideoActivity
import com.brivonia.rtcstub.RtcEngine
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.melrenia.des.activity.BaseApplication
import com.melrenia.des.base.BaseResult
import com.melrenia.des.common.http.getMqttService
import com.melrenia.des.common.model.LiveConfigBean
import com.melrenia.des.common.model.MsgInfoBean
import com.melrenia.des.common.model.OrderInfoBean
import com.melrenia.des.common.uplog.UpLogHelper
import com.melrenia.des.utils.LogUtils
import com.melrenia.des.utils.MessageEvent
import com.melrenia.des.utils.eventPost
import com.melrenia.des.utils.getEmpty
import com.melrenia.des.utils.registerEvent
import com.melrenia.des.utils.toNumber
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import mvp.MvpView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The app-wide call controller: takes the calls that arrive over MQTT (answer request, order
 * lookup, the ringing screen, the 60 s timeout), keeps the call state, the call's config and order
 * and the engine, and sends the call-event messages through PresenterMqtt. It lives as long as
 * the app and has no screen of its own.
 */
/** The same result typed with a nullable payload, as the result handlers take it. */
@Suppress("UNCHECKED_CAST")
private fun <T> BaseResult<T>.nullableData(): BaseResult<T?> = this as BaseResult<T?>

class PresenterApplication private constructor() : PresenterMqtt<MvpView>(null) {

    /** 0 no call, 1 an incoming call rings, 2 a call is on. */
    var callStatus = 0

    /** The call message of the ringing or running call. */
    var callRecord: MsgInfoBean? = null

    private var timeoutDisposable: Disposable? = null
    private var liveConfig: LiveConfigBean? = null
    private var orderInfo: OrderInfoBean? = null

    /** False while the app is in the background. */
    var isActive = true
        private set

    init {
        registerEvent(this)
    }

    fun getTimeoutDisposable(): Disposable? = timeoutDisposable

    fun setTimeoutDisposable(disposable: Disposable?) {
        timeoutDisposable = disposable
    }

    fun getLiveConfig(): LiveConfigBean? = liveConfig

    fun setLiveConfig(bean: LiveConfigBean?) {
        liveConfig = bean
    }

    fun getOrderInfo(): OrderInfoBean? = orderInfo

    fun setOrderInfo(bean: OrderInfoBean?) {
        orderInfo = bean
    }

    fun setActive(active: Boolean) {
        isActive = active
    }

    /** Call messages (classify "4") that reach the app over MQTT: a dial starts the incoming call. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        if (event.what != 4) return
        val msg = event.msg as? MsgInfoBean ?: return
        if (msg.msgClassify != "4") return
        when (msg.msgType) {
            "1" -> PresenterApplicationOnCalling1(msg).invoke(callStatus)
            // The caller cancelled (or gave up) while this side still rings.
            "2" -> if (callStatus == 1 && msg.msgInfoExtraBean?.orderNo == callRecord?.msgInfoExtraBean?.orderNo) {
                clearIncomingCall()
                eventPost(CALL_CLOSED, msg.msgInfoExtraBean?.orderNo)
            }
        }
    }

    /** Asks the server to take the call; its config goes on to onLiveReceived. */
    fun requestCallAnswer(msg: MsgInfoBean?) {
        val map = hashMapOf(
            "orderNo" to msg?.msgInfoExtraBean?.orderNo.getEmpty(),
            "mqttClientType" to msg?.toClientType.getEmpty(),
            "toClientType" to msg?.mqttClientType.getEmpty(),
        )
        val view = mvpView
        getMqttService()?.getLiveReceive(map)
            ?.subscribeOn(Schedulers.io())
            ?.map { json: String ->
                Pair(json, Gson().fromJson<BaseResult<Any>>(json, object : TypeToken<BaseResult<LiveConfigBean>>() {}.type))
            }
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.doOnNext { PresenterApplicationReceiveVideoExecuteDefault2(false, false, true, view)(it) }
            ?.doOnSubscribe { ReceiveVideoShowLoading(false, false, view)(it) }
            ?.doOnError { ReceiveVideoError(false, false, view, ReceiveVideoLogError)(it) }
            ?.map { ReceiveVideoMapResult(null)(it) }
            ?.doOnNext { ReceiveVideoHandleResult(false, false, false, view, ReceiveVideoBindResult(msg), true, ReceiveVideoLogError)(it) }
            ?.subscribe({ ReceiveVideoNoop(it) }, { ReceiveVideoShowError(false, false, view)(it) })
            ?.also { addSubscription(it) }
    }

    /** The server took the call: the order's parties are fetched before the call screen rings. */
    fun onLiveReceived(bean: LiveConfigBean?) {
        val orderNo = bean?.orderNo.getEmpty()
        val view = mvpView
        getMqttService()?.getUserInfoByOrderNo(hashMapOf("orderNo" to orderNo))
            ?.subscribeOn(Schedulers.io())
            ?.map { json: String ->
                Pair(json, Gson().fromJson<BaseResult<Any>>(json, object : TypeToken<BaseResult<OrderInfoBean>>() {}.type))
            }
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.doOnNext { PresenterApplicationUserInfoErrorHandle(false, false, true, view)(it) }
            ?.doOnSubscribe { PresenterApplicationUserInfoLoading(false, false, view)(it) }
            ?.doOnError { PresenterApplicationUserInfoOnError(false, false, view, PresenterApplicationUserInfoLog)(it) }
            ?.map { PresenterApplicationUserInfoResult(null)(it).nullableData() }
            ?.doOnNext {
                PresenterApplicationGetUserInfoByOrderNoToImExecute7(
                    false, false, false, view, PresenterApplicationUserInfoSuccess(orderNo, bean), true,
                    { result -> (result as? BaseResult<*>)?.let(PresenterApplicationUserInfoLog) }
                )(it)
            }
            ?.subscribe({ PresenterApplicationGetUserInfoByOrderNoToImExecute8(it) }, { PresenterApplicationOnCalling2(it) })
            ?.also { addSubscription(it) }
    }

    /** Order and config of the incoming call are known: the call screen rings. */
    fun onOrderInfoLoaded(order: OrderInfoBean?, bean: LiveConfigBean?) {
        if (callStatus != 1) return
        bean?.meLanucher = false
        liveConfig = bean
        orderInfo = order
        val context = BaseApplication.getContext()
        context.startActivity(
            Intent(context, WVideoActivity::class.java)
                .putExtra("liveConfig", bean)
                .putExtra("orderInfo", order)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    /** Forgets the ringing call and its timeout. */
    fun clearIncomingCall() {
        timeoutDisposable?.dispose()
        timeoutDisposable = null
        callStatus = 0
        callRecord = null
    }

    /** Refuses the ringing call: the caller is told, the ringing screen closes. */
    fun rejectCall(reason: String) {
        LogUtils.logd("$logTag rejectCall $reason")
        clearIncomingCall()
        sentMsg(orderInfo, "4", liveConfig, isAddToMsg = false)
        eventPost(CALL_CLOSED, orderInfo?.orderNo)
    }

    /** The timeout timer itself failed: the ringing call is dropped without an answer. */
    fun handleCallTimeout() {
        UpLogHelper.uploadLog("通话超时取消，来电清空", UpLogHelper.UpLogType.callingCommon_CallWaitTimeOut)
        clearIncomingCall()
    }

    /** The user answered: the timeout stops and the call is on. */
    fun answerCall() {
        timeoutDisposable?.dispose()
        timeoutDisposable = null
        callStatus = 2
        sentMsg(orderInfo, "3", liveConfig, isAddToMsg = false)
    }

    /** This side starts a call with the config the server gave for it. */
    fun startCall(order: OrderInfoBean?, bean: LiveConfigBean?) {
        bean?.meLanucher = true
        liveConfig = bean
        orderInfo = order
        callStatus = 2
    }

    /** The call is over on this side: state, the order's automatic leave and requests, and the engine go. */
    fun endCall() {
        clearIncomingCall()
        mainHandler.removeMessages(549)
        orderRequests.clear()
        PresenterApplicationDestoryRtc.invoke()
    }

    /** Asks the server for a config of the order's call again (a line switch). */
    fun requestLineConfig(orderNo: String?, liveType: String, businessType: Int?, onSuccess: (LiveConfigBean?) -> Unit) {
        val map = hashMapOf(
            "orderNo" to orderNo.getEmpty(),
            "liveType" to liveType,
            "businessType" to businessType.toNumber(8).toString(),
            "liveFactoryType" to nextLine.getEmpty(),
            "mqttClientType" to liveConfig?.mqttClientType.getEmpty(),
        )
        val view = mvpView
        getMqttService()?.getLiveConfig(map)
            ?.subscribeOn(Schedulers.io())
            ?.map { json: String ->
                Pair(json, Gson().fromJson<BaseResult<Any>>(json, object : TypeToken<BaseResult<LiveConfigBean>>() {}.type))
            }
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.doOnNext { PresenterApplicationLauncherVideoConfigExecute2(false, false, true, view)(it) }
            ?.doOnSubscribe { PresenterApplicationLauncherVideoConfigExecute3(false, false, view)(it) }
            ?.doOnError { PresenterApplicationLauncherVideoConfigExecute4(false, false, view, null)(it) }
            ?.map { PresenterApplicationLauncherVideoConfigExecute6(null)(it).nullableData() }
            ?.doOnNext {
                PresenterApplicationLauncherVideoConfigExecute7(
                    false, false, false, view, onSuccess, true,
                    { result -> (result as? BaseResult<*>)?.let { r -> PresenterApplicationLauncherVideoConfig1(r) } }
                )(it)
            }
            ?.subscribe({ PresenterApplicationLauncherVideoConfigExecute8(it) }, { ToastSwitchLineError(it) })
            ?.also { addSubscription(it) }
    }

    // ---- order timing of the running call (TVideoActivity's handler: 548 end reminder, 550 last 30 s, 1023 renewed) ----

    /** The order the call's timer runs on. */
    private var orderBean: OrderInfoBean? = null

    /** The order timing's requests, which end with the call. */
    private val orderRequests = CompositeDisposable()

    fun getOrderBean(): OrderInfoBean? = orderBean

    fun getLogTag(): String = logTag

    /**
     * Fetches the counsellor's days, the order's slots, its parties and the server's time
     * (PresenterApplicationGetOrders1), then checks the order on the handler; with a callback the
     * refreshed order goes to it instead.
     */
    fun getOrders(order: OrderInfoBean?, hander: Handler, callback: ((OrderInfoBean?) -> Unit)? = null) {
        order ?: return
        val service = getMqttService() ?: return
        val currentTimeLocal = Ref.LongRef().apply { element = System.currentTimeMillis() }
        val consult = order.orderBizType in listOf(
            TChatActivity.getConsultBizType(), TChatActivity.getConsultBizTypeAlt(), TChatActivity.getConsultBizTypeExtra()
        )
        val dayMap = hashMapOf("days" to "7", "isRenewal" to "1", "teacherId" to order.userConfig?.teacherId.getEmpty())
        val orderMap = hashMapOf("orderNo" to order.orderNo.getEmpty(), "type" to if (consult) "0" else "1")
        val arrange = ordersSource<DayBean>(if (consult) service.consultArrange(dayMap) else service.arrange(dayMap))
        val videos = ordersSource<List<OrderVideoBean>>(service.myVideoOrders(orderMap))
        val user = ordersSource<OrderInfoBean>(service.getUserInfoByOrderNo(hashMapOf("orderNo" to order.orderNo.getEmpty())))
        val time = ordersSource<String>(service.currentInfo(HashMap()))
        Observable.zip(arrange, videos, user, time, Function4 { a: BaseResult<DayBean>, v: BaseResult<List<OrderVideoBean>>, u: BaseResult<OrderInfoBean>, t: BaseResult<String> ->
            PresenterApplicationGetOrders1(order, currentTimeLocal)(a, v, u, t) ?: order
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ PresenterApplicationGetOrders2(callback, order, hander)(it) }, { PresenterApplicationGetOrders3(callback, order, hander)(it) })
            .also { orderRequests.add(it) }
    }

    /** One source of getOrders: the answer parsed as a result of T, an empty result when it fails. */
    private inline fun <reified T> ordersSource(source: Observable<String>): Observable<BaseResult<T>> =
        source.map { json: String -> Pair(json, Gson().fromJson<BaseResult<Any>>(json, object : TypeToken<BaseResult<T>>() {}.type) ?: BaseResult()) }
            .doOnNext { PresenterApplicationGetOrdersAsyncError2(this)(it) }
            .doOnError { PresenterApplicationGetOrdersAsyncError4(it) }
            .map { @Suppress("UNCHECKED_CAST") (it.second as BaseResult<T>) }
            .onErrorReturnItem(BaseResult())

    /** The order's slots are in: picks the current one (onOrderInfoSuccess), then times its end. */
    fun prepareOrderCheck(order: OrderInfoBean?, hander: Handler?) {
        orderBean = order
        GlobalScope.launch(Dispatchers.Main) { onOrderInfoSuccess(order, hander) }
    }

    /** Fetches the order again and times it anew (a renewal came in). */
    fun startTimer(hander: Handler) {
        getOrders(orderBean, hander)
    }

    /**
     * Times the end of the current slot while a call runs: the end reminder (548) 5 minutes before,
     * the last 30 s (550, counsellor side) and, at the end, the automatic leave (549 on the app
     * handler) unless the counsellor gave it up.
     */
    fun handleOrderInfo(data: OrderInfoBean?, hander: Handler?) {
        hander ?: return
        val order = data?.currentVaildOrder ?: return
        if (callStatus != 2) return
        hander.removeMessages(548)
        hander.removeMessages(550)
        mainHandler.removeMessages(549)
        val left = order.endTimeLong - (data.currentTime.toLongOrZero() + System.currentTimeMillis())
        if (left <= 0) return
        hander.sendEmptyMessageDelayed(548, (left - END_NOTIFY_BEFORE).coerceAtLeast(0))
        if (com.melrenia.des.utils.isProfessWzhTalk() && order.showLast30s == null) {
            hander.sendEmptyMessageDelayed(550, (left - 30_000).coerceAtLeast(0))
        }
        if (!order.cancelAutoLeave) {
            mainHandler.sendMessageDelayed(Message.obtain(mainHandler) {
                getOrders(data, hander, PresenterApplicationGetRtcHandleMessage(data, hander))
            }.apply { what = 549 }, left)
        }
    }

    /** The order is over and not renewed: its timers stop and the running call ends. */
    fun releaseCurrent() {
        mainHandler.removeMessages(549)
        orderBean = null
        com.brivonia.wzhxl.module_chat.video.VideoActivity.current?.get()?.let {
            it.getVideoHandler()?.removeMessages(548)
            it.getVideoHandler()?.removeMessages(550)
            if (it.isCallActive()) it.exitCall("5", isCallActive = true)
        }
    }

    /** The line the user picked in the switch list; the next config asks for it. */
    var nextLine: String? = null

    /** The new line's config is in: the call screen moves the call onto it. */
    fun switchLine(order: OrderInfoBean?, bean: LiveConfigBean?) {
        eventPost(LINE_SWITCHED, bean)
    }

    companion object {
        const val logTag = "PresenterApplication"

        /** Event: the ringing or running call of the order (msg) was closed from elsewhere. */
        const val CALL_CLOSED = 9001

        /** Event: a new line's config (msg) is ready for the running call. */
        const val LINE_SWITCHED = 9002

        val instance: PresenterApplication by lazy { PresenterApplication() }

        /** The engine of the running call. */
        var mRtcEngine: RtcEngine? = null

        private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

        fun getAppHandler(): Handler? = mainHandler

        fun isInCall(): Boolean = instance.callStatus != 0

        fun isRtcOnline(): Boolean = mRtcEngine != null

        /** The end reminder shows this long before the slot's end. */
        private const val END_NOTIFY_BEFORE = 5 * 60_000L

        /** Starts the order timing of the running call on the call screen's handler. */
        fun startOrderTimer(hander: Handler?) {
            hander ?: return
            instance.getOrders(instance.orderInfo, hander)
        }

        /** The counsellor closed the end reminder: the last 30 s are told (550) before the end. */
        fun scheduleEndCountdown(order: OrderInfoBean?, hander: Handler?) {
            val end = order?.currentVaildOrder?.endTimeLong ?: return
            val left = end - (order.currentTime.toLongOrZero() + System.currentTimeMillis())
            if (left > 30_000) hander?.sendEmptyMessageDelayed(550, left - 30_000)
        }

        /** The counsellor's calls hang up at the order's end: the order is timed on the app's handler. */
        fun checkAutoHangup(order: OrderInfoBean?, hander: Handler?) {
            instance.getOrders(order, hander ?: mainHandler)
        }

        /** The counsellor's days as the order sees them: each day's free times in order of the clock. */
        fun updateDayArrange(arrange: BaseResult<DayBean>, userInfo: OrderInfoBean?) {
            arrange.data?.times = arrange.data?.times?.sortedWith(PresenterApplicationComparator())
        }
    }
}
