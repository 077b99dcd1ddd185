package com.brivonia.wzhxl.module_chat.rtc

import android.os.Handler
import android.os.Looper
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

    /** The call is over on this side: state and engine go. */
    fun endCall() {
        clearIncomingCall()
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
    }
}
