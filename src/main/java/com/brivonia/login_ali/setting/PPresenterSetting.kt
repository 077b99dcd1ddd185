/*
 * Presenter for the settings screen that makes three network calls: a version check, a log upload
 * and a logout. The version check and the log upload use the same RxJava pipeline. It requests on
 * the IO scheduler, parses the raw JSON into a generic envelope, and moves to the main thread.
 * There it reports errors to the view and rebuilds a typed result, and a "1" code hands the data
 * to a local callback. Those two subscriptions go to addDisposable, which ties them to the
 * presenter's lifetime. Logout zips an MQTT disconnect report with the user logout call and
 * notifies the caller once both have emitted.
 */
package com.brivonia.login_ali.setting

import mvp.MvpView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.melrenia.des.base.BasePresenter
import com.melrenia.des.base.BaseResult
import com.melrenia.des.common.Constants
import com.melrenia.des.common.arouter.ARouterUtil
import com.melrenia.des.common.http.getMqttService
import com.melrenia.des.common.http.getUserService
import com.melrenia.des.common.model.APPVersionBean
import com.melrenia.des.utils.PresenterUtils
import com.melrenia.des.utils.UpLoadHelper
import com.melrenia.des.utils.upLoadService
import com.melrenia.des.utils.toBooleanNonNull
import com.melrenia.des.utils.toIntOrZero
import com.melrenia.des.utils.toastException
import io.reactivex.schedulers.Schedulers
import io.reactivex.disposables.Disposable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

class PPresenterSetting(view: SettingStateView) : BasePresenter<SettingStateView>(view) {

    /**
     * onSuccess runs only when the parsed bean is non-null, and it gets the same bean after
     * canUpdate may have been set.
     */
    fun getAppVersion(onSuccess: (APPVersionBean?) -> Unit) {
        val params = HashMap<String, String>()
        // The installed version code is sent as a string next to the version name.
        params["versionCode"] = ARouterUtil.getVersionCode().toString()
        params["ve"] = ARouterUtil.getVersionName()
        // canUpdate is forced true when the server's code is higher than the installed one. For
        // example, installed 12 and server 15 sets it, while a server code of 12, a missing code
        // or a non-numeric code (read as zero) leaves it unchanged.
        val action: ((APPVersionBean?) -> Unit)? = { bean ->
            // flag the update when the server offers a newer version code than the installed one
            if (!bean?.canUpdate.toBooleanNonNull()
                && ARouterUtil.getVersionCode() < bean?.appVersionCode.toIntOrZero()
                && bean != null) {
                bean.canUpdate = true
            }
            if (bean != null) {
                onSuccess.invoke(bean)
            }
        }
        // request options: no loading state, toast on error
        val isHasNet = false
        val isShowState = false
        val isOnlyLoading = false
        val isToast = true
        val errorAction: ((Any?) -> Unit)? = null
        val actionString: ((String, BaseResult<APPVersionBean>) -> Unit)? = null
        // mvpView is read once, so every stage below uses the same view reference.
        val view: MvpView? = mvpView
        val disposable: Disposable = getUserService().checkAppUpdate(params)
            .subscribeOn(Schedulers.io())
            // keep the raw response together with its parsed envelope
            .map { json -> Pair(json, Gson().fromJson<BaseResult<APPVersionBean>>(json, object : TypeToken<BaseResult<APPVersionBean>>() {}.type) as BaseResult<Any>) }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                // Both loading flags are false for the version check, so subscribing only calls
                // onRequestStart and shows no loading indicator.
                if (isShowState || isOnlyLoading) {
                    view?.showLoading("")
                }
                view?.onRequestStart()
            }
            .doOnError { e ->
                PresenterUtils.onError(e, isShowState, isOnlyLoading, view, errorAction)
            }
            .doFinally { view?.onRequestEnd() }
            .map { pair ->
                val result = BaseResult<APPVersionBean>()
                // Code and message are always copied, but data is kept only when its runtime type
                // matches; otherwise it stays unset and the callback receives null.
                result.code = pair.second.code
                result.message = pair.second.message
                if (pair.second.data is APPVersionBean) {
                    result.data = pair.second.data as APPVersionBean
                }
                // actionString is null here, so this call has no effect.
                actionString?.invoke(pair.first, result)
                result
            }
            .doOnNext { result ->
                if (result.code == "1") {
                    // hideLoading needs a loading flag, so it never runs for the version check.
                    if (!isHasNet && (isShowState || isOnlyLoading) && view != null) {
                        view.hideLoading()
                    }
                    if (result.data is APPVersionBean) {
                        action?.invoke(result.data as APPVersionBean)
                    } else {
                        action?.invoke(null)
                    }
                } else {
                    // Any code other than "1" goes to errorHandle and errorAction instead of the
                    // success callback.
                    PresenterUtils.errorHandle(result, isShowState, isOnlyLoading, isToast, view)
                    errorAction?.invoke(result)
                }
            }
            .subscribe({ }, { e ->
                if (isOnlyLoading || isShowState) {
                    view?.hideLoading()
                }
                // Stream errors end in a toast with this fallback message; the view's loading is
                // hidden first only if a loading flag is set.
                e.toastException("网络请求出错")
            })
        // Registering the disposable lets the presenter cancel the request when it is torn down.
        addSubscription(disposable)
    }

    fun getUpLoadFile() {
        // This toast appears at once, before the request is sent.
        mvpView?.showToast("正在查找日志提交")
        val action: ((String?) -> Unit)? = { path ->
            if (path.isNullOrEmpty()) {
                // A null or empty path means there is nothing to upload, so the loading is hidden
                // and only a toast is shown.
                mvpView?.hideLoading()
                mvpView?.showToast("无日志提交，谢谢！")
            } else {
                // postFile reports a (code, tag) pair. The pairs (-2,-2), (-1,4) and (-1,-1) each
                // get their own toast, and a code of -100 shows the tag as the backend code. Any
                // other pair shows nothing, but the loading is always hidden afterwards.
                UpLoadHelper.postFile(path,
                    { code: Int, tag: Int ->
                        if (code == -2 && tag == -2) {
                            mvpView?.showToast("未找到相关日志提交")
                        } else if (code == -1 && tag == 4) {
                            mvpView?.showToast("日志提交成功")
                        } else if (code == -1 && tag == -1) {
                            mvpView?.showToast("日志提交失败，请重试")
                        } else if (code == -100) {
                            mvpView?.showToast("后台返回码:$tag")
                        }
                        mvpView?.hideLoading()
                    })
            }
        }
        // request options: loading only, toast on error
        val isHasNet = false
        val isShowState = false
        // With isOnlyLoading true, subscribing shows the loading indicator, and both the success
        // and error paths hide it.
        val isOnlyLoading = true
        val isToast = true
        val errorAction: ((Any?) -> Unit)? = null
        val actionString: ((String, BaseResult<String>) -> Unit)? = null
        val view: MvpView? = mvpView
        // The log-upload request is sent with an empty parameter map.
        val disposable: Disposable = upLoadService.getNeedUploadFilePath(HashMap())
            .subscribeOn(Schedulers.io())
            // keep the raw response together with its parsed envelope
            .map { json -> Pair(json, Gson().fromJson(json, BaseResult::class.java) as BaseResult<Any>) }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                if (isShowState || isOnlyLoading) {
                    view?.showLoading("")
                }
                view?.onRequestStart()
            }
            .doOnError { e ->
                PresenterUtils.onError(e, isShowState, isOnlyLoading, view, errorAction)
            }
            .doFinally { view?.onRequestEnd() }
            .map { pair ->
                val result = BaseResult<String>()
                result.code = pair.second.code
                result.message = pair.second.message
                if (pair.second.data is String) {
                    result.data = pair.second.data as String
                }
                actionString?.invoke(pair.first, result)
                result
            }
            .doOnNext { result ->
                if (result.code == "1") {
                    // For this call the loading is hidden as soon as a "1" code arrives, before
                    // postFile starts, so the upload itself runs without an indicator.
                    if (!isHasNet && (isShowState || isOnlyLoading) && view != null) {
                        view.hideLoading()
                    }
                    if (result.data is String) {
                        action?.invoke(result.data as String)
                    } else {
                        action?.invoke(null)
                    }
                } else {
                    PresenterUtils.errorHandle(result, isShowState, isOnlyLoading, isToast, view)
                    errorAction?.invoke(result)
                }
            }
            .subscribe({ }, { e ->
                if (isOnlyLoading || isShowState) {
                    view?.hideLoading()
                }
                e.toastException("网络请求出错")
            })
        addSubscription(disposable)
    }

    /**
     * The disconnect event and the MQTT client type are sent so the server can record the session
     * ending alongside the user logout.
     */
    fun loginout(onSuccess: (Any?) -> Unit) {
        val params = HashMap<String, String>()
        params["eventType"] = "disconnect"
        params["mqttClientType"] = Constants.getMqttClientType()
        // The loading shown here is hidden in doFinally, on both success and error.
        mvpView?.showLoading("")
        // zip waits for one item from each source. Because both sources turn failures into an
        // empty string, either call can fail and onSuccess still runs. The combiner ignores both
        // replies and emits an empty BaseResult, so the caller never sees server data.
        Observable.zip<String, String, BaseResult<Any>>(
            getMqttService()?.getMqttStatus(params)?.onErrorReturnItem("") ?: Observable.just(""),
            getUserService().logout(HashMap()).onErrorReturnItem("")
        ) { t1: String, t2: String ->
            BaseResult()
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext(Consumer { onSuccess.invoke(it) })
            .doFinally { mvpView?.hideLoading() }
            .subscribe({ }, {
                // Since the sources swallow their own errors, this handler is reached only by
                // failures outside them, such as an exception thrown from onSuccess.
                it.toastException()
            })
    }
}
