/*
 * Binds a phone number with its verification code and asks for a code to be sent, reporting each
 * outcome to the SettingView. Both methods build the same Rx chain. The raw string response is
 * parsed with Gson on the io pool, then handled on the main thread, where result code "1" counts
 * as success and any other code takes the error path. Each subscription goes to addDisposable.
 */
package com.brivonia.login_ali.setting

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.melrenia.des.base.BasePresenter
import com.melrenia.des.base.BaseResult
import com.melrenia.des.common.http.getUserService
import com.melrenia.des.utils.PresenterUtils
import com.melrenia.des.utils.toastException
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

class BindPhonePresenter(mView: SettingView) : BasePresenter<SettingView>(mView) {

    /**
     * Both values go into the request map under the server's field names; on success the view is
     * shown the number from the argument, not from the response.
     */
    fun bindTel(code:String,tel:String){
        val paramMap = HashMap<String,Any>()
        paramMap["mobile"] = tel
        paramMap["code"] = code
        val listObservable = getUserService().bindMobile(paramMap)
        // Left empty, so a failure code in bindTel gets only what PresenterUtils.errorHandle
        // shows.
        val errorAction: (BaseResult<*>) -> Unit = {
        }
        val action: (String?) -> Unit = {
            this.mvpView?.showTel(tel)
        }
        val mvpView = this.mvpView
        // With isOnlyLoading true, loading is shown on subscribe and showContent runs on success
        // or on a stream error.
        val isShowState = false
        val isOnlyLoading = true
        val isToast = true
        val isHasNet = false
        val actionString: ((String, BaseResult<String>) -> Unit)? = null
        // The TypeToken lets Gson build the generic BaseResult<Any>; the raw string stays in the
        // pair for actionString.
        val disposable = listObservable.subscribeOn(Schedulers.io())
            // pairs the raw response with its parsed result
            .map { Pair(it, Gson().fromJson<BaseResult<Any>>(it, object : TypeToken<BaseResult<Any>>() {}.type)) }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                PresenterUtils.errorHandle(it.second, isShowState, isOnlyLoading, isToast, mvpView)
            }
            .doOnSubscribe {
                if (isShowState || isOnlyLoading) {
                    mvpView?.showLoading("")
                }
                mvpView?.onRequestStart()
            }
            .doOnError {
                // Stream errors, including a Gson parse failure, go to PresenterUtils.onError with
                // errorAction before the subscriber's error handler runs.
                PresenterUtils.onError(it, isShowState, isOnlyLoading, mvpView, errorAction)
            }
            .doOnTerminate(HideLoadingOnComplete(mvpView))
            .map {
                // Narrows to BaseResult<String>: code and message are copied, but data is kept
                // only when it is a String, so a numeric or object payload leaves data unset.
                val result = BaseResult<String>()
                result.code = it.second.code
                result.message = it.second.message
                if (it.second.data is String) {
                    result.data = it.second.data as String
                }
                actionString?.invoke(it.first, result)
                result
            }
            .doOnNext { result ->
                if (result.code == "1") {
                    // isHasNet is false, so showContent depends only on the loading flags and a
                    // non-null view.
                    if (!isHasNet && (isShowState || isOnlyLoading) && mvpView != null) {
                        mvpView.showContent()
                    }
                    if (result.data is String) {
                        action(result.data as String)
                    } else {
                        action(null)
                    }
                } else {
                    PresenterUtils.errorHandle(result, isShowState, isOnlyLoading, isToast, mvpView)
                    errorAction(result)
                }
            }
            .subscribe({
            }, {
                // Restores content so the loading state set on subscribe does not remain, then
                // toasts the error with a fixed message.
                if (isOnlyLoading || isShowState) {
                    mvpView?.showContent()
                }
                it.toastException("网络请求出错")
            })
        addSubscription(disposable)
    }

    /**
     * On success the view gets onAuthCodeSent; on failure it is shown the server's message.
     */
    fun sendAuthCode(tel:String){
        val paramMap = HashMap<String,Any>()
        paramMap["mobile"] = tel
        val listObservable = getUserService().bindCode(paramMap)
        val errorAction: (BaseResult<*>) -> Unit = {
            this.mvpView?.showMessage(it.message)
        }
        val action: (String?) -> Unit = {
            this.mvpView?.sendCodeSuccess()
        }
        val mvpView = this.mvpView
        val isShowState = false
        // Both flags are false, so this chain never shows loading or calls showContent.
        val isOnlyLoading = false
        val isToast = true
        val isHasNet = false
        val actionString: ((String, BaseResult<String>) -> Unit)? = null
        val disposable = listObservable.subscribeOn(Schedulers.io())
            // pairs the raw response with its parsed result
            .map { Pair(it, Gson().fromJson<BaseResult<Any>>(it, object : TypeToken<BaseResult<Any>>() {}.type)) }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                PresenterUtils.errorHandle(it.second, isShowState, isOnlyLoading, isToast, mvpView)
            }
            .doOnSubscribe {
                if (isShowState || isOnlyLoading) {
                    mvpView?.showLoading("")
                }
                mvpView?.onRequestStart()
            }
            .doOnError {
                PresenterUtils.onError(it, isShowState, isOnlyLoading, mvpView, errorAction)
            }
            .doOnTerminate(HideLoadingOnTerminate(mvpView))
            .map {
                val result = BaseResult<String>()
                result.code = it.second.code
                result.message = it.second.message
                if (it.second.data is String) {
                    result.data = it.second.data as String
                }
                actionString?.invoke(it.first, result)
                result
            }
            .doOnNext { result ->
                if (result.code == "1") {
                    if (!isHasNet && (isShowState || isOnlyLoading) && mvpView != null) {
                        mvpView.showContent()
                    }
                    if (result.data is String) {
                        action(result.data as String)
                    } else {
                        action(null)
                    }
                } else {
                    // A failure code is handled by PresenterUtils and also shown through
                    // errorAction.
                    PresenterUtils.errorHandle(result, isShowState, isOnlyLoading, isToast, mvpView)
                    errorAction(result)
                }
            }
            .subscribe({
            }, {
                if (isOnlyLoading || isShowState) {
                    mvpView?.showContent()
                }
                it.toastException("网络请求出错")
            })
        addSubscription(disposable)
    }
}
