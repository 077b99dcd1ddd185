/*
 * Starts a talk session for the web page. launchTalk sends its parameters through the MQTT
 * service's laucherTalk call and parses the raw JSON reply into a BaseResult on the io scheduler.
 * It then switches to the main thread and narrows the result to a single LiveConfigBean. A code of
 * "1" passes that bean (or null) to onTalkStart; any other code, or a stream error, goes to the
 * PresenterUtils handlers and the 909 check. The view gets loading and request start/end callbacks
 * around the call, and the disposable is registered with addSubscription.
 */
package com.brivonia.listener

import com.melrenia.des.base.BaseResult
import com.melrenia.des.common.arouter.ARouterUtil
import com.melrenia.des.common.http.getMqttService
import com.melrenia.des.common.model.LiveConfigBean
import com.melrenia.des.common.web.BaseH5Presenter
import com.melrenia.des.utils.LogUtils
import com.melrenia.des.utils.PresenterUtils
import com.melrenia.des.utils.empty
import com.melrenia.des.utils.fromJson
import com.melrenia.des.utils.jsonToArrayList
import com.melrenia.des.utils.toastException
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

class LH5Presenter(view: LWebInterface) : BaseH5Presenter<LWebInterface>(view) {
    /**
     * 开启对讲
     * order 订单号
     */
    fun launchTalk(type: String?, order: String?, onTalkStart: (LiveConfigBean?) -> Unit) {
        // A key is added only when its value is non-empty, so order = null and type = "2" sends
        // just liveFactoryType.
        val params = hashMapOf<String, String>()
        if (order.orEmpty().isNotEmpty()) params["orderNo"] = order.orEmpty()
        if (type.orEmpty().isNotEmpty()) params["liveFactoryType"] = type.orEmpty()
        // Runs for a non-"1" result code and, through PresenterUtils.onError, for stream errors;
        // only code "909" makes the MQTT provider rebuild its client with the given close reasons.
        val errorAction: (BaseResult<*>) -> Unit = {
            if (it.code == "909") {
                // 终止连接
                ARouterUtil.getMqttProvider()?.buildClient("绵羊H5检测不在线关闭", "close_by_launcherVideo_909")
            }
        }
        val action: (LiveConfigBean?) -> Unit = { onTalkStart(it) }
        val isShowState = false
        // With isOnlyLoading true and isShowState false, loading is shown on subscribe and hidden
        // on success or on error.
        val isOnlyLoading = true
        val isToast = true
        val isHasNet = false
        // Captured once so every callback below targets the same view reference.
        val currentView = mvpView
        getMqttService()?.laucherTalk(params)
            ?.subscribeOn(Schedulers.io())
            ?.map { json ->
                try {
                    val result = BaseResult<Any>()
                    // Only text that begins with "{" is parsed; an empty string or a top-level
                    // array leaves the result with its defaults.
                    if (json.isNotEmpty() && json.startsWith("{")) {
                        val jsonObject = JSONObject(json)
                        if (jsonObject.has("code")) result.code = jsonObject.getString("code")
                        if (jsonObject.has("message")) result.message = jsonObject.getString("message")
                        if (jsonObject.has("data")) {
                            val data = jsonObject.getString("data")
                            val dataClass: Class<*> = LiveConfigBean::class.java
                            if (dataClass == String::class.java) {
                                result.data = data
                            } else if (data.startsWith("[") && data.endsWith("]")) {
                                // 数组数据解析为列表，空时给空列表
                                val list = data.jsonToArrayList(LiveConfigBean::class.java)
                                if (!list.isNullOrEmpty()) {
                                    result.data = list
                                } else {
                                    result.data = ArrayList<LiveConfigBean>()
                                }
                            } else {
                                // Object data becomes a LiveConfigBean when fromJson returns one;
                                // otherwise the raw data string is stored.
                                val bean = data.fromJson(LiveConfigBean::class.java)
                                if (bean != null) {
                                    result.data = bean
                                } else {
                                    result.data = data
                                }
                            }
                        }
                    }
                    Pair(json.empty, result)
                } catch (e: Throwable) {
                    LogUtils.loge(e, "请求出错")
                    Pair(json.empty, BaseResult<Any>())
                }
            }
            //主线程执行观察者
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.doOnSubscribe {
                if (isShowState || isOnlyLoading) currentView?.showLoading("")
                currentView?.onRequestStart()
            }
            ?.doOnError {
                // The error still reaches the subscriber's error consumer after this handler.
                PresenterUtils.onError(it, isShowState, isOnlyLoading, currentView, errorAction)
            }
            ?.doFinally {
                // doFinally runs on completion, error or disposal, so onRequestEnd fires once in
                // each case.
                currentView?.onRequestEnd()
            }
            ?.map {
                val result = BaseResult<LiveConfigBean>()
                result.code = it.second.code
                result.message = it.second.message
                // Only a single bean survives; list or string data gives null. For example, data
                // "[{...}]" becomes an ArrayList, then null here, so onTalkStart(null) runs when
                // the code is "1".
                if (it.second.data != null && it.second.data is LiveConfigBean) {
                    result.data = it.second.data as LiveConfigBean
                }
                result
            }
            ?.doOnNext {
                if (it.code == "1") {
                    // isHasNet is false, so success always hides the loading shown on subscribe.
                    if (!isHasNet && (isShowState || isOnlyLoading)) currentView?.hideLoading()
                    if (it.data != null && it.data is LiveConfigBean) {
                        action.invoke(it.data as LiveConfigBean)
                    } else {
                        action.invoke(null)
                    }
                } else {
                    // Any code other than "1", including an empty result with no code, takes this
                    // branch.
                    PresenterUtils.errorHandle(it, isShowState, isOnlyLoading, isToast, currentView)
                    errorAction.invoke(it)
                }
            }
            ?.subscribe({
            }, {
                // The error consumer hides loading again and shows a toast for the exception.
                if (isOnlyLoading || isShowState) currentView?.hideLoading()
                it.toastException("网络请求出错")
            })?.let { addSubscription(it) }
    }
}
