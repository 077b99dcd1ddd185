/*
 * Sends call-related requests through the MQTT HTTP service and reports the results to an MvpView.
 * Each method builds a string map from a LiveConfigBean, plus an OrderInfoBean for chat messages.
 * It sends the request on the io scheduler and parses the raw JSON into BaseResult<Any> with Gson.
 * It then switches to the main thread and narrows the result to BaseResult<String>. A code of "1"
 * counts as success, and any other code goes to PresenterUtils.errorHandle. The view gets
 * onRequestStart on subscribe and onRequestFinish from the finally actions; sentMsg also echoes
 * the message locally and updates its status afterwards.
 */
package com.brivonia.wzhxl.module_chat.rtc

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.brivonia.wzhxl.module_chat.chat.model.NotifyMsgBean
import com.brivonia.wzhxl.module_chat.util.buildMsgInfo
import com.brivonia.wzhxl.module_chat.util.putOrderInfo
import com.melrenia.des.base.BasePresenter
import com.melrenia.des.base.BaseResult
import com.melrenia.des.common.arouter.ARouterUtil
import com.melrenia.des.common.http.getMqttService
import com.melrenia.des.common.model.LiveConfigBean
import com.melrenia.des.common.model.OrderInfoBean
import com.melrenia.des.utils.LogUtils
import com.melrenia.des.utils.PresenterUtils
import com.melrenia.des.utils.eventPostChatSENT
import com.melrenia.des.utils.eventPostChatSENTUpdate
import com.melrenia.des.utils.getEmpty
import com.melrenia.des.utils.isCounsellorApp
import com.melrenia.des.utils.toBooleanNonNull
import com.melrenia.des.utils.toIntOrZero
import com.melrenia.des.utils.toJson
import com.melrenia.des.utils.toNumber
import com.melrenia.des.utils.toastException
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import mvp.MvpView

open class PresenterMqtt<T : MvpView> constructor(view: T?) : BasePresenter<T>(view) {
    /**
     * Reports that a call started or ended. With isStart true, only the identifying fields and
     * infoType "1" are sent. With false, the rating counts, their total and infoType "0" are sent.
     * The success action does nothing, so only errors reach the user.
     */
    fun postRTCInfo(
        liveConfigBean: LiveConfigBean?,
        isStart: Boolean = false
    ) {
        val map = HashMap<String, String>();

        map["orderNo"] = liveConfigBean?.orderNo.getEmpty()
        map["liveType"] = liveConfigBean?.liveType.getEmpty()
        map["liveFactoryType"] = liveConfigBean?.liveFactoryType.getEmpty()
        // The mqttClientType key is filled from toClientType; sentMsg maps these two fields the
        // same crossed way.
        map["mqttClientType"] = liveConfigBean?.toClientType.getEmpty()
        // businessType passes through toNumber(8) and is sent as its string form.
        map["businessType"] = liveConfigBean?.businessType.toNumber(8)
            .toString()

        if (isStart) {
            map["infoType"] = "1"
        } else {
            // Sums the three counts as integers, for example goodTimes "3", badTimes "1" and
            // generalTimes "2" give totalTimes "6".
            val totalTimes = liveConfigBean?.goodTimes.toIntOrZero() + liveConfigBean?.badTimes.toIntOrZero() + liveConfigBean?.generalTimes.toIntOrZero()
            map["goodTimes"] = liveConfigBean?.goodTimes.getEmpty()
            map["badTimes"] = liveConfigBean?.badTimes.getEmpty()
            map["generalTimes"] = liveConfigBean?.generalTimes.getEmpty()
            map["totalTimes"] = totalTimes.toString()
            map["infoType"] = "0"
        }
        // request options for the pipeline below
        val view = mvpView
        // Both loading flags are false, so the showLoading and hideLoading branches below are
        // skipped; isToast true lets errorHandle show a toast.
        val isShowState = false
        val isOnlyLoading = false
        val isToast = true
        val isHasNet = false
        val action: (String?) -> Unit = {}
        // Each response is kept as a pair of the raw JSON and its parsed BaseResult<Any>; parsing
        // runs on the io thread before the switch to the main thread.
        getMqttService()?.networkinfo(
            map
        )?.subscribeOn(Schedulers.io())
            ?.map { json: String ->
                Pair(json, Gson().fromJson<BaseResult<Any>>(json, object : TypeToken<BaseResult<Any>>() {}.type))
            }
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.doOnNext {
                // errorHandle sees code "1" responses here; other codes reach it in the later
                // check after the payload is narrowed to a string.
                if (it.second.code == "1") PresenterUtils.errorHandle(it.second, isShowState, isOnlyLoading, isToast, view)
            }
            ?.doOnSubscribe {
                if (isShowState || isOnlyLoading) view?.showLoading("")
                view?.onRequestStart()
            }
            ?.doOnError {
                // Network and parse failures reach onError here with no error callback; the
                // subscribe error consumer then shows a toast.
                PresenterUtils.onError(it, isShowState, isOnlyLoading, view, null)
            }
            ?.doFinally(PostRtcFinallyAction(view))
            ?.map { pair ->
                // keep the payload only when it is a string
                val result = BaseResult<String>()
                result.code = pair.second.code
                result.message = pair.second.message
                // Only a String payload is copied; an object, list or number leaves result.data
                // null.
                if (pair.second.data is String) {
                    result.data = pair.second.data as String
                }
                result
            }
            ?.doOnNext { result ->
                if (result.code == "1") {
                    if (!isHasNet && (isShowState || isOnlyLoading)) view?.hideLoading()
                    // On code "1", the action gets the string data, or null when the payload was
                    // not a string.
                    if (result.data is String) {
                        action(result.data as String)
                    } else action(null)
                } else {
                    PresenterUtils.errorHandle(result, isShowState, isOnlyLoading, isToast, view)
                }
            }
            ?.subscribe({
            }, {
                // Terminal error handler: it hides loading only when a loading flag is set and
                // always toasts the exception with a fixed fallback text.
                if (isOnlyLoading || isShowState) view?.hideLoading()
                it.toastException("网络请求出错")
            })?.also {

                // Registering the Disposable lets the presenter dispose the request together with
                // its own lifecycle.
                addSubscription(it)
            }
    }

    /**
     * Toggles recording, but only when the config's isRecord is true; otherwise it returns without
     * calling success. For a non-"1" code, success is called twice: first with the narrowed
     * result, then with null from errorAction. A stream error calls it once, with null, through
     * onError.
     */
    fun recordSwitch(
        liveConfigBean: LiveConfigBean?,
        isStart: Boolean = false, isSentMsg: Boolean,
        success: ((Any?) -> Unit)? = null
    ) {
        if (liveConfigBean?.isRecord.toBooleanNonNull()) {

            LogUtils.logd(" recordSwitch isStart=" + isStart)
            val map = HashMap<String, String>();
            map["orderNo"] = liveConfigBean?.orderNo.getEmpty()
            map["liveType"] = liveConfigBean?.liveType.getEmpty()
            map["liveFactoryType"] = liveConfigBean?.liveFactoryType.getEmpty()
            // infoType is "1" to start and "0" to stop.
            if (isStart) map["infoType"] = "1" else map["infoType"] = "0"

            // request options for the pipeline below
            val view = mvpView
            val isShowState = false
            val isOnlyLoading = false
            val isToast = true
            val isHasNet = false
            // Shared failure path: it reports null to the caller, both from onError and from
            // non-"1" response codes.
            val errorAction: (BaseResult<*>) -> Unit = {
                success?.invoke(null)

            }
            getMqttService()?.recordSwitch(
                map
            )?.subscribeOn(Schedulers.io())
                ?.map { json: String ->
                    Pair(json, Gson().fromJson<BaseResult<Any>>(json, object : TypeToken<BaseResult<Any>>() {}.type))
                }
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.doOnNext {
                    if (it.second.code == "1") PresenterUtils.errorHandle(it.second, isShowState, isOnlyLoading, isToast, view)
                }
                ?.doOnSubscribe {
                    if (isShowState || isOnlyLoading) view?.showLoading("")
                    view?.onRequestStart()
                }
                ?.doOnError {
                    PresenterUtils.onError(it, isShowState, isOnlyLoading, view, errorAction)
                }
                ?.doFinally(RecordSwitchFinallyAction(view))
                ?.map { pair ->
                    // keep the payload only when it is a string
                    val result = BaseResult<String>()
                    result.code = pair.second.code
                    result.message = pair.second.message
                    if (pair.second.data is String) {
                        result.data = pair.second.data as String
                    }
                    // success runs before the code is checked, so callers receive every parsed
                    // response, including failure codes.
                    success?.invoke(result)
                    result
                }
                ?.doOnNext { result ->
                    if (result.code == "1") {
                        if (!isHasNet && (isShowState || isOnlyLoading)) view?.hideLoading()
                    } else {
                        PresenterUtils.errorHandle(result, isShowState, isOnlyLoading, isToast, view)
                        // Runs after errorHandle, so the caller's null callback comes after any
                        // toast.
                        errorAction(result)
                    }
                }
                ?.subscribe({
                }, {
                    if (isOnlyLoading || isShowState) view?.hideLoading()
                    it.toastException("网络请求出错")
                })?.also {

                    addSubscription(it)
                }
        }

    }

    /**
     * Builds a call-event chat message and optionally shows it locally with status "0". It sends
     * the message and then marks it "1" on success or "2" on failure. msgType and msgClassify
     * choose the displayed text; msg overrides or extends that text only for some codes.
     */
    fun sentMsg(
        data: OrderInfoBean?,
        msgType: String,//1=开始呼叫 2=取消 3=接听 4=拒绝 5=通话时长 6=已接通 7=连接失败
        mLiveConfigBean: LiveConfigBean?,
        msg: String? = null,
        isAddToMsg: Boolean = true,
        msgClassify: String = "4",
        item: Any? = null,
        isSentSuccess: ((Boolean) -> Unit)? = null
    ) {
        val map = hashMapOf("source" to "Android")
        var tempMsgType = msgType
        var contentMsg = msg
        var msgClassify1 = msgClassify
        // In classify "4", codes 1 to 7 get fixed texts. msg replaces the default for codes 2 and
        // 4. For code 5, msg is appended to the duration prefix, so "01:23" yields the prefix plus
        // "01:23", and an empty msg yields the prefix plus "00:00". Unknown codes show msgType
        // itself.
        if (msgClassify1 == "4") {
            when (msgType) {
                "1" -> {
                    contentMsg = "正在拨号"
                    tempMsgType = msgType
                }
                "2" -> {
                    contentMsg = if (!msg.isNullOrEmpty()) msg else "已取消"
                    tempMsgType = msgType
                }
                "3" -> {
                    contentMsg = "已接听"
                    tempMsgType = msgType
                }
                "4" -> {
                    contentMsg = if (!msg.isNullOrEmpty()) msg else "已拒绝"
                    tempMsgType = msgType
                }
                "5" -> {
                    contentMsg = if (!msg.isNullOrEmpty()) "通话时长$msg" else "通话时长00:00"
                    tempMsgType = msgType
                }
                "6" -> {
                    if (msgClassify1 == "4")
                        // Only code 6 adds messageMediaType "1" to the request.
                        map["messageMediaType"] = "1"
                    contentMsg = "已连接通话"
                    tempMsgType = msgType
                }
                "7" -> {
                    contentMsg = "连接失败"
                    tempMsgType = msgType
                }
                else -> contentMsg = msgType
            }
        } else if (msgClassify1 == "3" && msgType == "2") {
            tempMsgType = msgType
            contentMsg = "已拒绝"
        } else contentMsg = msgType

        val liveType = if (mLiveConfigBean != null) {
            // A liveType of "1" means video and any other value means audio; a null config gives
            // text.
            if (mLiveConfigBean.liveType == "1") "video" else "audio"
        } else "text"
        var msgInfo = buildMsgInfo(contentMsg, data, liveType = liveType, item = item)
        if (msgClassify1 == "4" && msgType == "2" && msg == "对方无应答") {
            // The timeout flag is set only for classify "4" and code "2" when msg equals the
            // no-answer text exactly.
            msgInfo.msgInfoExtraBean?.timeout = 1
        }
        msgInfo.msgClassify = msgClassify1
        msgInfo.msgType = tempMsgType
        msgInfo.status = "0"
        // The serialized message has msgInfoExtraBean renamed to extra, ignoring case. The replace
        // covers the whole JSON string, including the message text.
        map["rawContent"] =
            msgInfo.toJson().getEmpty().replace("msgInfoExtraBean", "extra", true)

        // A config present forwards the caller's msgClassify; without one, the request always
        // sends "1", while msgInfo keeps the original value.
        if (mLiveConfigBean != null) {
            map["msgType"] = tempMsgType
            map["msgClassify"] = msgClassify1
        } else {
            map["msgType"] = tempMsgType
            map["msgClassify"] = "1"
        }
        if (isAddToMsg) {
            // The local echo is posted before the request is sent. Its mobile comes from zxUser
            // in the counsellors' apps (isCounsellorApp), otherwise from consultantuser.
            val notifyMsgBean = NotifyMsgBean()
            notifyMsgBean.msgInfoBean = msgInfo
            if (isCounsellorApp()) notifyMsgBean.moblie = data?.zxUser?.mobile else
                notifyMsgBean.moblie = data?.consultantuser?.mobile
            eventPostChatSENT(notifyMsgBean)
        }
        // Order fields are merged into the same map that is sent to the service.
        data?.putOrderInfo(map)
        map["mqttClientType"] = mLiveConfigBean?.toClientType.getEmpty()
        map["toClientType"] = mLiveConfigBean?.mqttClientType.getEmpty()

        // request options for the pipeline below
        val view = mvpView
        val isShowState = false
        val isOnlyLoading = false
        val isToast = true
        val isHasNet = false
        // action and errorAction mutate the same msgInfo that was posted locally, so the update
        // event carries the new status.
        val action: (String?) -> Unit = {
            msgInfo.status = "1"
            isSentSuccess?.invoke(true)
            if (isAddToMsg) eventPostChatSENTUpdate(msgInfo)
        }
        val errorAction: (BaseResult<*>) -> Unit = {
            msgInfo.status = "2"
            if (it.code == "909") { // 需要重建通道
                ARouterUtil.getMqttProvider()?.buildClient(
                    "通话页面 909 重建",
                    "close_by_sentmsg_909_atvideo"
                )
            }
            isSentSuccess?.invoke(false)

            if (isAddToMsg) eventPostChatSENTUpdate(msgInfo)
        }
        getMqttService()?.mqttSentMsg(map)
            ?.subscribeOn(Schedulers.io())
            ?.map { json: String ->
                Pair(json, Gson().fromJson<BaseResult<Any>>(json, object : TypeToken<BaseResult<Any>>() {}.type))
            }
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.doOnNext {
                if (it.second.code == "1") PresenterUtils.errorHandle(it.second, isShowState, isOnlyLoading, isToast, view)
            }
            ?.doOnSubscribe {
                if (isShowState || isOnlyLoading) view?.showLoading("")
                view?.onRequestStart()
            }
            ?.doOnError {
                PresenterUtils.onError(it, isShowState, isOnlyLoading, view, errorAction)
            }
            ?.doFinally(SentMsgFinallyAction(view))
            ?.map { pair ->
                // keep the payload only when it is a string
                val result = BaseResult<String>()
                result.code = pair.second.code
                result.message = pair.second.message
                if (pair.second.data is String) {
                    result.data = pair.second.data as String
                }
                result
            }
            ?.doOnNext { result ->
                if (result.code == "1") {
                    if (!isHasNet && (isShowState || isOnlyLoading)) view?.hideLoading()
                    if (result.data is String) {
                        action(result.data as String)
                    } else action(null)
                } else {
                    PresenterUtils.errorHandle(result, isShowState, isOnlyLoading, isToast, view)
                    // errorAction runs after errorHandle for every non-"1" code, marking the
                    // message "2" and reporting false.
                    errorAction(result)
                }
            }
            ?.subscribe({
            }, {
                // Stream errors have already run errorAction through onError before this toast.
                if (isOnlyLoading || isShowState) view?.hideLoading()
                it.toastException("网络请求出错")
            })
    }
}
