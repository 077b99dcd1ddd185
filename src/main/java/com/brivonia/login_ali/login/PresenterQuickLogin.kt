/*
 * Sends two user-service requests, one that collects a fingerprint or face credential for a code
 * and one that deletes it, and reports the outcome through a caller callback. Each method builds a
 * query map, runs the call on the IO scheduler, and parses the raw JSON into a BaseResult with
 * Gson. It then moves to the main thread for all view updates. The view captured at the start
 * drives the loading, error and finish states. A response code of "1" hides loading and runs the
 * callback, while other codes go to PresenterUtils.errorHandle.
 */
package com.brivonia.login_ali.login

import com.google.gson.Gson
import com.melrenia.des.base.BasePresenter
import com.melrenia.des.base.BaseResult
import com.melrenia.des.common.http.getUserService
import com.melrenia.des.utils.PresenterUtils
import com.melrenia.des.utils.toastException
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PresenterQuickLogin(view: QuickSettingCallback) :
    BasePresenter<QuickSettingCallback>(view) {
    /**
     * Sends the code with type "1". onSuccess runs only when the response code is "1", and it
     * receives none of the response data.
     */
    fun collectFingerOrFace(
        code: String,
        onSuccess: () -> Unit,
    ) {
        val queryParams = HashMap<String, String>()
        queryParams["code"] = code
        queryParams["type"] = "1"
        val observable = getUserService().collectFingerOrFace(queryParams)
        // Wraps onSuccess so the response's string data is accepted and then dropped.
        val onCollected: (String?) -> Unit = { onSuccess() }
        // The view is read once and used for the whole request
        val view = mvpView
        // Subscribing starts the request. The raw JSON travels paired with its parsed form, and
        // every step after observeOn runs on the main thread.
        observable.subscribeOn(Schedulers.io())
            .map { json -> Pair(json, Gson().fromJson(json, BaseResult::class.java) as BaseResult<Any>) }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { pair -> PresenterUtils.errorHandle(pair.second, false, true, true, view) }
            .doOnSubscribe {
                // Loading is shown with an empty message and any earlier error is cleared before
                // the request goes out.
                if (false || true) view?.showLoading("")
                view?.hideError()
            }
            .doOnError { PresenterUtils.onError(it, false, true, view, null) }
            .doOnTerminate { view?.onRequestEnd() }
            .map {
                // Only code, message and String data are copied. For example, an object or number
                // payload leaves data null, and the callback still runs on code "1".
                val result = BaseResult<String>()
                result.code = it.second.code
                result.message = it.second.message
                it.second.data?.let { data -> if (data is String) result.data = data }
                result
            }
            .doOnNext { result ->
                if (result.code == "1") {
                    if (!false && (false || true)) view?.hideLoading()
                    val data = result.data
                    if (data is String) onCollected(data) else onCollected(null)
                } else {
                    // Any code other than "1" skips onSuccess entirely.
                    PresenterUtils.errorHandle(result, false, true, true, view)
                }
            }
            .subscribe({ }, {
                // Hides loading and shows a toast with a fixed message. Handling the error here
                // keeps RxJava from throwing on an unhandled error.
                if (true || false) view?.hideLoading()
                it.toastException("网络请求出错")
            })
    }

    /**
     * Sends force "1". Both onFailed and onDeleted call onSuccess, so the callback runs on code
     * "1", on other codes, and wherever PresenterUtils.onError invokes onFailed.
     */
    fun deleteFingerOrFace(
        onSuccess: () -> Unit,
    ) {
        val queryParams = HashMap<String, String>()
        queryParams["force"] = "1"
        val observable = getUserService().deleteFingerOrFace(queryParams)
        val onFailed: (BaseResult<*>) -> Unit = { onSuccess() }
        val onDeleted: (String?) -> Unit = { onSuccess() }
        // The view is read once and used for the whole request
        val view = mvpView
        observable.subscribeOn(Schedulers.io())
            .map { json -> Pair(json, Gson().fromJson(json, BaseResult::class.java) as BaseResult<Any>) }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { pair -> PresenterUtils.errorHandle(pair.second, false, true, false, view) }
            .doOnSubscribe {
                if (false || true) view?.showLoading("")
                view?.hideError()
            }
            .doOnError { PresenterUtils.onError(it, false, true, view, onFailed) }
            .doOnTerminate { view?.onRequestEnd() }
            .map {
                val result = BaseResult<String>()
                result.code = it.second.code
                result.message = it.second.message
                it.second.data?.let { data -> if (data is String) result.data = data }
                result
            }
            .doOnNext { result: BaseResult<String> ->
                if (result.code == "1") {
                    if (!false && (false || true)) view?.hideLoading()
                    val data = result.data
                    if (data is String) onDeleted(data) else onDeleted(null)
                } else {
                    PresenterUtils.errorHandle(result, false, true, false, view)
                    // Runs after errorHandle, so the caller's callback still fires for a non-"1"
                    // code.
                    onFailed(result)
                }
            }
            .subscribe({ }, {
                // Same error path as in collectFingerOrFace: hide loading, then toast.
                if (true || false) view?.hideLoading()
                it.toastException("网络请求出错")
            })
    }
}
