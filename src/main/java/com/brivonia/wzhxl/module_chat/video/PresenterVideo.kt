/*
 * Backs the video call screen with three jobs: opening the floating call window after the
 * permission check, fetching the switchable lines for an order and checking whether the user may
 * place a renewal order. Each request builds a string query map from the OrderInfoBean, using
 * getEmpty for absent values, and calls the MQTT service. Results go back only through the
 * callback the caller passes in. userCanOrder parses the raw JSON itself, rebuilds it as a
 * BaseResult<Boolean> and treats code "1" as success.
 */
package com.brivonia.wzhxl.module_chat.video

import android.content.Context
import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.Gson
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import com.google.gson.reflect.TypeToken
import com.brivonia.wzhxl.module_chat.chat.talk.TChatActivity
import com.brivonia.wzhxl.module_chat.rtc.PresenterMqtt
import com.melrenia.des.base.BaseResult
import com.melrenia.des.base.VideoView
import com.melrenia.des.common.http.getMqttService
import com.melrenia.des.common.model.LineFactoryBean
import com.melrenia.des.common.model.OrderInfoBean
import com.melrenia.des.common.permission.PermissionManager
import com.melrenia.des.utils.PresenterUtils
import com.melrenia.des.utils.getEmpty
import com.melrenia.des.utils.toastException

@StabilityInferred(parameters = 1)
class PresenterVideo(mView: VideoView?) : PresenterMqtt<VideoView>(mView) {

    /*打开通话悬浮窗口*/
    fun showFloatWindow(
        context: Context, video: Boolean, uid: String?,
        onBehavior: Function2<in Boolean, in Boolean, Boolean>
    ) {
        // The callback keeps video, uid and context so it can build the float view later, when the
        // permission manager asks for window parameters.
        val callback = FloatWindowPermissionCallback(onBehavior, video, uid, context)
        PermissionManager.getInstance().applyFloatWindow(context, 0, callback)
    }


    /**
     * 获取线路配置信息
     */
    fun getLineConfig(orderInfoBean: OrderInfoBean?, function: (List<LineFactoryBean>) -> Unit) {
        val queryMap = HashMap<String, String>()
        queryMap["orderNo"] = getEmpty(orderInfoBean?.orderNo)
        // When orderInfoBean or businessType is null, getEmpty receives null.
        queryMap["businessType"] = getEmpty(orderInfoBean?.businessType?.toString())
        // If getMqttService() or factoryType returns null, no request is sent and function is
        // never called.
        getMqttService()?.factoryType(queryMap)?.run {
            execute {
                // Only a non-empty list reaches the caller; on a null or empty list the view gets
                // the message instead and function is not called.
                if (!it.isNullOrEmpty()) {
                    function.invoke(it)
                } else {
                    mvpView?.showToast("当前无线路可切换")
                }
            }
        }
    }


    /** 检测是否可以下单 **/
    fun userCanOrder(mOrderInfoBean: OrderInfoBean?, function: (Boolean?) -> Unit) {
        // Any failed result becomes false, so the caller can see true, false or null.
        val failure = { result: BaseResult<*> ->
            function.invoke(false)
        }
        val success = { b: Boolean? ->
            function.invoke(b)
        }

        val queryMap = HashMap<String, String>()
        queryMap["isRenewal"] = "1"
        // Other business types leave "type" out of the query entirely.
        if (mOrderInfoBean?.orderBizType == TChatActivity.getUserOrderBizType()) {
            queryMap["type"] = "1"
        } else if (mOrderInfoBean?.orderBizType == TChatActivity.getConsultBizType() ||
            mOrderInfoBean?.orderBizType == TChatActivity.getConsultBizTypeAlt() ||
            mOrderInfoBean?.orderBizType == TChatActivity.getConsultBizTypeExtra()
        ) {
            queryMap["type"] = "0"
        }
        queryMap["userId"] = getEmpty(mOrderInfoBean?.userConfig?.userId)
        queryMap["teacherId"] = getEmpty(mOrderInfoBean?.userConfig?.teacherId)
        // startTime comes from the current valid order, or empty when there is none.
        queryMap["startTime"] = getEmpty(mOrderInfoBean?.currentVaildOrder?.nextStartTime)
        getMqttService()?.userCanOrder(queryMap)?.run {
            // These fixed flags steer the shared PresenterUtils handlers; with isOnlyLoading true,
            // every loading-related branch below runs.
            val isShowState = false
            val isOnlyLoading = true
            val isToast = false
            val isHasNet = false
            val view = mvpView
            addSubscription(
                subscribeOn(Schedulers.io())
                    .map { json: String ->
                        // 解析接口返回的 JSON
                        Pair(json, Gson().fromJson<BaseResult<Any>>(json, object : TypeToken<BaseResult<Any>>() {}.type))
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext { pair ->
                        PresenterUtils.errorHandle(pair.second, isShowState, isOnlyLoading, isToast, view)
                    }
                    .doOnSubscribe {
                        // With isOnlyLoading fixed at true, this condition always holds.
                        if (isShowState || isOnlyLoading) {
                            view?.showLoading("")
                        }
                        view?.onRequestStart()
                    }
                    .doOnError { err ->
                        PresenterUtils.onError(err, isShowState, isOnlyLoading, view, failure)
                    }
                    .doFinally(DismissLoadingRunnable(view))
                    .map { pair ->
                        val response = BaseResult<Boolean>()
                        response.code = pair.second.code
                        response.message = pair.second.message
                        // data is copied only when the server sent a Boolean; otherwise it stays
                        // at the new object's default.
                        pair.second.data.run {
                            if (this is Boolean) {
                                response.data = this
                            }
                        }
                        return@map response
                    }
                    .doOnNext { response ->
                        if (response.code == "1") {
                            // isHasNet is false and isOnlyLoading is true, so view?.hideLoading() always
                            // runs on success.
                            if (!isHasNet && (isShowState || isOnlyLoading)) {
                                view?.hideLoading()
                            }
                            // Non-Boolean data reaches the caller as null, so callers must handle
                            // three states.
                            response.data.run {
                                if (this is Boolean) {
                                    success.invoke(this)
                                } else {
                                    success.invoke(null)
                                }
                            }
                        } else {
                            // A non-"1" code, already passed to the shared error handler above,
                            // goes to failure, which reports false.
                            failure.invoke(response)
                        }
                    }
                    .subscribe({}, { err: Throwable ->
                        if (isOnlyLoading || isShowState) {
                            view?.hideLoading()
                        }
                        // Errors that reach this handler show a toast with the fallback text.
                        err.toastException("网络请求出错")
                    })
            )

        }

    }

}
