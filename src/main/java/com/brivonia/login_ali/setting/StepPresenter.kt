/*
 * Sends five account-setting requests to the user service: nickname change, two verification-code
 * sends, a code check and a phone binding. Each method follows the same path. It builds a
 * parameter map and calls the service on the io scheduler. It parses the raw JSON string with Gson
 * into an untyped BaseResult, then switches to the main thread. There it narrows the result to a
 * typed BaseResult and treats code "1" as success. The view is captured once per call and gets
 * loading and start callbacks on subscribe, and a matching FinallyAction calls onRequestEnd when
 * the stream ends. Each method passes its Disposable to addSubscription.
 */
package com.brivonia.login_ali.setting

import mvp.MvpView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.melrenia.des.base.BasePresenter
import com.melrenia.des.base.BaseResult
import com.melrenia.des.common.http.getUserService
import com.melrenia.des.utils.PresenterUtils
import com.melrenia.des.utils.getEmpty
import com.melrenia.des.utils.toastException
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class StepPresenter(mView: SettingMarkerView) : BasePresenter<SettingMarkerView>(mView) {

     /**
      * OnSuccess runs only for reply code "1", and any data is ignored. errorAction stays null, so
      * a failing code gets only PresenterUtils handling and OnSuccess is not called.
      */
     fun changeName(nickname: String, OnSuccess: Function0<Unit>) {
        var errorAction: ((BaseResult<*>) -> Unit)? = null
        // resultCallback is null in every method here, so its invoke in the narrowing map does
        // nothing; succeeded and errorAction are what reach the caller.
        var resultCallback: ((String, BaseResult<String>) -> Unit)? = null
        var succeeded: ((String?) -> Unit)? = { _ ->
            OnSuccess()
        }
        // The view is read once so every stage, including the FinallyAction, works with the same
        // reference even if mvpView changes during the request.
        val view: MvpView? = mvpView

        val disposable = getUserService().updateNickname(
            hashMapOf<String, Any>("nickname" to nickname)
        )
            .subscribeOn(Schedulers.io())
            // keeps the raw response next to its parsed result
            .map {
                // Parsing into BaseResult<Any> lets one Gson step serve every endpoint; Gson
                // leaves JSON strings as String, booleans as Boolean and numbers as Double. For
                // example {"code":"1","data":true} gives data true as a Boolean. it.first is the
                // raw string, kept for resultCallback.
                it to Gson().fromJson<BaseResult<Any>>(it, object : TypeToken<BaseResult<Any>>() {}.type)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                // Placed below subscribeOn, this runs on the thread that calls subscribe, before
                // the request leaves on io, so the loading UI comes up first.
                view?.showLoading("")
                view?.onRequestStart()
            }
            .doOnError { PresenterUtils.onError(it, false, true, view, errorAction) }
            .doFinally(ChangeNameFinallyAction(view))
            .map {
                // Narrowing copies data only when it parsed as a String, so a payload like 5
                // (parsed as Double 5.0) or an object leaves result.data at its default. The code
                // and message are copied as they are.
                val result = BaseResult<String>()
                result.code = it.second.code
                result.message = it.second.message
                if (it.second.data is String) {
                    result.data = it.second.data as String
                }
                resultCallback?.invoke(it.first, result)
                result
            }
            .doOnNext {
                // "1" is the only success code; any other code, including a missing one, takes the
                // else branch.
                if (it.code == "1") {
                    view?.hideLoading()
                    if (it.data is String) {
                        succeeded?.invoke(it.data as String)
                    } else {
                        succeeded?.invoke(null)
                    }
                } else {
                    // A failing code goes to PresenterUtils.errorHandle, then to errorAction.
                    PresenterUtils.errorHandle(it, false, true, true, view)
                    errorAction?.invoke(it)
                }
            }
            .subscribe(
                { it },
                {
                    // Errors from the network, from Gson parsing or from the stages below
                    // doOnError reach this consumer. The later stages skip PresenterUtils.onError
                    // because doOnError sits above them. The consumer hides loading and hands the
                    // error to toastException with a fixed message.
                    view?.hideLoading()
                    it.toastException("网络请求出错")
                })
        // The subscription is registered with the presenter, so it can be disposed through
        // BasePresenter.
        addSubscription(disposable)
    }

     /**
      * onSuccess receives null when the send counts as done and the error text otherwise. Reply
      * code "1016" also counts as done, with the same toast as code "1".
      */
     fun sendAuthCode( tel: String, onSuccess: Function1<String?, Unit>) {
        val paramsMap = hashMapOf<String,Any>()
        paramsMap.put("mobile", tel)

        // errorAction runs for any reply code other than "1" and is also handed to
        // PresenterUtils.onError for stream errors.
        var errorAction: ((BaseResult<*>) -> Unit)?={baseResult: BaseResult<*> ->
            if(baseResult?.code=="1016"){
                mvpView?.showToast("验证码发送成功")
                onSuccess?.invoke(null)
            }else{
                // An empty or null server message falls back to the fixed failure text, so the
                // caller always gets a non-empty string on failure.
                var errorStr = if (baseResult?.message.isNullOrEmpty()) "发送验证码失败，请重试" else baseResult?.message.getEmpty()
                mvpView?.showToast(errorStr)
                onSuccess?.invoke(errorStr)
            }
        }
        var resultCallback: ((String, BaseResult<String>) -> Unit)? = null
        var succeeded: ((String?) -> Unit)? = { _ ->
            mvpView?.showToast("验证码发送成功")
            onSuccess?.invoke(null)
        }
        val view: MvpView? = mvpView

        // The Disposable from subscribe is kept, so this request is added through
        // addSubscription.
        val disposable = getUserService().bindCode(paramsMap)
            .subscribeOn(Schedulers.io())
            // keeps the raw response next to its parsed result
            .map {
                it to Gson().fromJson<BaseResult<Any>>(it, object : TypeToken<BaseResult<Any>>() {}.type)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                view?.showLoading("")
                view?.onRequestStart()
            }
            .doOnError { PresenterUtils.onError(it, false, true, view, errorAction) }
            .doFinally(SendAuthCodeFinallyAction(view))
            .map {
                val result = BaseResult<String>()
                result.code = it.second.code
                result.message = it.second.message
                if (it.second.data is String) {
                    result.data = it.second.data as String
                }
                resultCallback?.invoke(it.first, result)
                result
            }
            .doOnNext {
                if (it.code == "1") {
                    view?.hideLoading()
                    if (it.data is String) {
                        succeeded?.invoke(it.data as String)
                    } else {
                        succeeded?.invoke(null)
                    }
                } else {
                    PresenterUtils.errorHandle(it, false, true, true, view)
                    errorAction?.invoke(it)
                }
            }
            .subscribe(
                { it },
                {
                    view?.hideLoading()
                    it.toastException("网络请求出错")
                })
        addSubscription(disposable)
    }

     /**
      * The request has an empty parameter map. Outcomes match sendAuthCode, including "1016"
      * counting as sent, except that onSuccess is called before the toast on failure.
      */
     fun sendLoginCode(onSuccess: Function1<String?, Unit>) {
        val paramsMap= hashMapOf<String,Any>()

        var errorAction: ((BaseResult<*>) -> Unit)?={baseResult: BaseResult<*> ->
            if(baseResult?.code=="1016"){
                mvpView?.showToast("验证码发送成功")
                onSuccess?.invoke(null)
            }else{
                var errorStr= if (baseResult?.message.isNullOrEmpty()) "发送验证码失败，请重试" else baseResult?.message.getEmpty()
                onSuccess?.invoke(errorStr)
                mvpView?.showToast(errorStr)
            }
        }
        var resultCallback: ((String, BaseResult<String>) -> Unit)? = null
        var succeeded: ((String?) -> Unit)? = { _ ->
            mvpView?.showToast("验证码发送成功")
            onSuccess?.invoke(null)
        }
        val view: MvpView? = mvpView

        val disposable = getUserService().sendLoginCode(paramsMap)
            .subscribeOn(Schedulers.io())
            // keeps the raw response next to its parsed result
            .map {
                it to Gson().fromJson<BaseResult<Any>>(it, object : TypeToken<BaseResult<Any>>() {}.type)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                view?.showLoading("")
                view?.onRequestStart()
            }
            .doOnError { PresenterUtils.onError(it, false, true, view, errorAction) }
            .doFinally(SendLoginCodeFinallyAction(view))
            .map {
                val result = BaseResult<String>()
                result.code = it.second.code
                result.message = it.second.message
                if (it.second.data is String) {
                    result.data = it.second.data as String
                }
                resultCallback?.invoke(it.first, result)
                result
            }
            .doOnNext {
                if (it.code == "1") {
                    view?.hideLoading()
                    if (it.data is String) {
                        succeeded?.invoke(it.data as String)
                    } else {
                        succeeded?.invoke(null)
                    }
                } else {
                    PresenterUtils.errorHandle(it, false, true, true, view)
                    errorAction?.invoke(it)
                }
            }
            .subscribe(
                { it },
                {
                    view?.hideLoading()
                    it.toastException("网络请求出错")
                })
        addSubscription(disposable)
    }

     /**
      * onSuccess receives the Boolean data on code "1", or null if data was not a Boolean. A
      * failing code also gives null, so null covers both a failure and a missing result.
      */
     fun verifyLoginCode( code: String, onSuccess: Function1<Boolean?, Unit>) {
        // Unlike the send methods, the error text is only toasted and is not passed to onSuccess.
        var errorAction: ((BaseResult<*>) -> Unit)?={baseResult ->
            var errorStr= if (baseResult?.message.isNullOrEmpty()) "验证失败" else baseResult?.message.getEmpty()
            onSuccess?.invoke(null)
            mvpView?.showToast(errorStr)
        }
        var resultCallback: ((String, BaseResult<Boolean>) -> Unit)? = null
        var succeeded: ((Boolean?) -> Unit)? = { data ->
            onSuccess?.invoke(data)
        }
        val view: MvpView? = mvpView

        val disposable = getUserService().verifyLoginCode(
            hashMapOf<String, Any>("code" to code)
        )
            .subscribeOn(Schedulers.io())
            // keeps the raw response next to its parsed result
            .map {
                it to Gson().fromJson<BaseResult<Any>>(it, object : TypeToken<BaseResult<Any>>() {}.type)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                view?.showLoading("")
                view?.onRequestStart()
            }
            .doOnError { PresenterUtils.onError(it, false, true, view, errorAction) }
            .doFinally(VerifyLoginCodeFinallyAction(view))
            .map {
                val result = BaseResult<Boolean>()
                result.code = it.second.code
                result.message = it.second.message
                // Only a JSON boolean survives narrowing; a string "true" parses as String and
                // leaves data unset, so onSuccess gets null.
                if (it.second.data is Boolean) {
                    result.data = it.second.data as Boolean
                }
                resultCallback?.invoke(it.first, result)
                result
            }
            .doOnNext {
                if (it.code == "1") {
                    view?.hideLoading()
                    if (it.data is Boolean) {
                        succeeded?.invoke(it.data as Boolean)
                    } else {
                        succeeded?.invoke(null)
                    }
                } else {
                    PresenterUtils.errorHandle(it, false, true, true, view)
                    errorAction?.invoke(it)
                }
            }
            .subscribe(
                { it },
                {
                    view?.hideLoading()
                    it.toastException("网络请求出错")
                })
        addSubscription(disposable)
    }

     /**
      * Sends the new number as "mobile" together with the verification code. onSuccess gets null
      * on success and the error text on failure, with a toast either way.
      */
     fun bindTel( code: String, tel: String, onSuccess: Function1<String?, Unit>) {
        var errorAction: ((BaseResult<*>) -> Unit)?={baseResult ->
            var errorStr= if (baseResult?.message.isNullOrEmpty()) "绑定失败，请重试" else baseResult?.message.getEmpty()
            mvpView?.showToast(errorStr)
            onSuccess?.invoke(errorStr)
        }
        var resultCallback: ((String, BaseResult<String>) -> Unit)? = null
        var succeeded: ((String?) -> Unit)? = { _ ->
            mvpView?.showToast("更换绑定手机成功")
            onSuccess?.invoke(null)
        }
        val view: MvpView? = mvpView

        val disposable = getUserService().changeBindMobile(
            hashMapOf<String,Any>().apply {
                put("mobile", tel)
                put("code", code)
            }
        )
            .subscribeOn(Schedulers.io())
            // keeps the raw response next to its parsed result
            .map {
                it to Gson().fromJson<BaseResult<Any>>(it, object : TypeToken<BaseResult<Any>>() {}.type)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                view?.showLoading("")
                view?.onRequestStart()
            }
            .doOnError { PresenterUtils.onError(it, false, true, view, errorAction) }
            .doFinally(BindTelFinallyAction(view))
            .map {
                val result = BaseResult<String>()
                result.code = it.second.code
                result.message = it.second.message
                if (it.second.data is String) {
                    result.data = it.second.data as String
                }
                resultCallback?.invoke(it.first, result)
                result
            }
            .doOnNext {
                // On code "1" the data is ignored by succeeded, which shows a fixed toast and
                // reports null.
                if (it.code == "1") {
                    view?.hideLoading()
                    if (it.data is String) {
                        succeeded?.invoke(it.data as String)
                    } else {
                        succeeded?.invoke(null)
                    }
                } else {
                    PresenterUtils.errorHandle(it, false, true, true, view)
                    errorAction?.invoke(it)
                }
            }
            .subscribe(
                { it },
                {
                    view?.hideLoading()
                    it.toastException("网络请求出错")
                })
        addSubscription(disposable)
    }

}
