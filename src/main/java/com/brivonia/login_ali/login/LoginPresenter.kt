/*
 * Drives the login screen's network flows: phone-code, WeChat and email login, registration,
 * e-mail binding and password reset, and pre-auth lookups, each reporting back through the
 * LoginView held as mvpView or through a caller-supplied callback. Successful logins converge on
 * fetchUserInfo, which stores the profile, binds the push account and then, when isProfess() is
 * true, runs checkConsultantLogin before onLoginSuccess is delivered. Most requests go through
 * execute and have their disposable registered with addDisposable; loginByTel's non-profess branch
 * and emailLogin instead build their own RxJava chains.
 */
package com.brivonia.login_ali.login

import com.melrenia.des.base.BasePresenter
import com.melrenia.des.base.BaseResult
import com.melrenia.des.common.UserInfoManager
import com.melrenia.des.common.http.getMqttService
import com.melrenia.des.common.http.mergeRequests
import com.melrenia.des.common.http.getUserService
import com.melrenia.des.common.model.PUserInfoCheckBean
import com.melrenia.des.common.model.PostClickBean
import com.melrenia.des.common.model.PreCodeBean
import com.melrenia.des.common.model.UserInfoBean
import com.melrenia.des.push.AliChannelUtils
import com.melrenia.des.utils.PresenterUtils.asyncError
import com.melrenia.des.utils.PresenterUtils.execute
import com.melrenia.des.utils.firstRegister
import com.melrenia.des.utils.getEmpty
import com.melrenia.des.utils.isProfess
import com.melrenia.des.utils.isProfessTalk
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class LoginPresenter( mView: LoginView) : BasePresenter<LoginView>(mView){
    /**
     * On failure the view gets onLoginError and the callback still runs once, with null, so the
     * caller is always answered exactly once.
     */
    fun getPreAuthInfo(mobile: String, onSuccess: (PreCodeBean?) -> Unit) {
        val map = hashMapOf("mobile" to mobile)
        val disposable = getUserService().getPreAuthInfo(map)
            .execute<PreCodeBean>(mvpView, isShowLoading = false, isShowErrorMsg = true, isCheckNull = true, isKeepLoading = false,
                onError = { result: BaseResult<*> ->
                    mvpView?.onLoginError(result.message)
                    onSuccess.invoke(null)
                },
                onSuccess = { bean ->
                    onSuccess.invoke(bean)
                })
        addSubscription(disposable)
    }

    /**
     * Shows loading first, then logs in by one of two paths depending on isProfess(); both reach
     * fetchUserInfo when login succeeds.
     */
    fun loginByTel(authCode: String, tel: String) {
        val map=HashMap<String, Any>()
        map["mobile"] = tel
        map["code"] =authCode
        mvpView?.showLoading("")
        if(isProfess()){
            // isKeepLoading is true only here, where showLoading ran just before and fetchUserInfo
            // follows on success.
            val disposable = getUserService().loginByMobile(map)
                .execute<String>(mvpView, isShowLoading = false, isShowErrorMsg = true, isCheckNull = true, isKeepLoading = true,
                    onSuccess = {
                        fetchUserInfo()
                    })
            addSubscription(disposable)
        }else {
            // Network failures are replaced by an empty-string item rather than an error, and
            // asyncError turns the stream into BaseResult values, as the flatMap parameter type
            // shows.
            getUserService().loginByMobile(map).subscribeOn(Schedulers.io())
                .onErrorReturnItem("")
                .asyncError<UserInfoBean>(mvpView)
                .flatMap { result: BaseResult<UserInfoBean> ->
                    firstRegister(result.data)
                    // 咨询端登录成功后再校验 MQTT 登录
                    if (isProfessTalk() && result.code == "1") {
                        // When this branch is taken, the MQTT checkLogin result replaces the login
                        // result downstream, so its code, not the login code, decides between
                        // fetchUserInfo and showError.
                        getMqttService()?.checkLogin(HashMap())
                            ?.subscribeOn(Schedulers.io())
                            ?.onErrorReturnItem("")
                            ?.asyncError<Any>(mvpView)
                    } else {
                        // Otherwise the login result itself is passed on, so doOnNext tests the
                        // login response's code.
                        Observable.just(result)
                    }
                }
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.doOnNext { result: BaseResult<out Any> ->
                    if (result.code == "1") {
                        fetchUserInfo()
                    } else {
                        mvpView?.showError(result.message.getEmpty())
                    }
                    mvpView?.hideLoading()
                }
                ?.subscribe({ }, { })
        }
    }

    fun loginByWechat(msg: Any?) {
        // A null msg means no request at all; otherwise msg is sent unchanged as the "code" value.
        msg?.apply {
            val map=HashMap<String, Any>()
            map["code"]= msg
            val disposable = getUserService().loginByWeChatApp(map)
                .execute<UserInfoBean>(mvpView, isShowLoading = true, isShowErrorMsg = true, isCheckNull = true, isKeepLoading = false,
                    onSuccess = { bean ->
                        firstRegister(bean)
                        fetchUserInfo()
                    })
            addSubscription(disposable)
        }
    }
    /**
     * The callback's Boolean is true only for error code "1016", which also triggers
     * onLoginCancel. Error code "904" goes straight to fetchUserInfo without invoking the
     * callback. Other errors pass false and report the message through onLoginError, which is why
     * isShowErrorMsg is false. A successful send passes false and hides loading.
     */
    fun sendRegCode(clickViewBean: PostClickBean, mobile: String, onSuccess: (isAccountExist: Boolean) -> Unit) {
        getUserService().sendRegCode(clickViewBean, hashMapOf("mobile" to mobile))
            .execute<Any>(mvpView, isShowLoading = false, isShowErrorMsg = false, isCheckNull = true, isKeepLoading = false,
                onError = { result: BaseResult<*> ->
                    when (result.code) {
                        "904" -> fetchUserInfo()    // 获取用户信息
                        "1016" -> { onSuccess.invoke(true); mvpView?.onLoginCancel() }
                        else -> { onSuccess.invoke(false); mvpView?.onLoginError(result.message) } // 报错信息提醒
                    }
                },
                onSuccess = {
                    onSuccess.invoke(false)
                    mvpView?.hideLoading()
                })
    }

    /**
     * Requests the profile with needAuth=1, saves it in UserInfoManager and calls
     * AliChannelUtils.bindAccount before any view callback. When isProfess() is true,
     * onLoginSuccess is passed to checkConsultantLogin as its callback, so it is delivered only if
     * that check calls it.
     */
    fun fetchUserInfo() {
        mergeRequests(hashMapOf("needAuth" to "1"))
            .execute<UserInfoBean>(mvpView, isShowLoading = false, isShowErrorMsg = false, isCheckNull = true, isKeepLoading = false,
                onSuccess = { bean: UserInfoBean ->
                    UserInfoManager.saveUserInfo(bean)
                    AliChannelUtils.bindAccount()
                    if(isProfess())
                        checkConsultantLogin {
                            mvpView?.onLoginSuccess(bean)
                        }
                    else mvpView?.onLoginSuccess(bean)
                })
    }
    /**
     * isCheckNull is false here, so the bean can be null. A null bean fails the role test and
     * reaches onSuccess. Error code "2034" leads to navigateAfterLogin() without a callback, and
     * every other error falls through to onSuccess.
     */
    fun checkConsultantLogin(onSuccess: () -> Unit) {
        getUserService().checkConsultantLogin(HashMap())
            .execute<PUserInfoCheckBean>(mvpView, isShowLoading = false, isShowErrorMsg = false, isCheckNull = false, isKeepLoading = false,
                onError = { result: BaseResult<*> ->
                    if (result.code == "2034")
                        mvpView?.navigateAfterLogin()
                    else {
                        onSuccess.invoke()
                    }
                },
                onSuccess = { bean: PUserInfoCheckBean? ->
                    if (bean?.role == "0") {
                        if (bean.auditState != "2") {
                            mvpView?.navigateAfterLogin(1)
                        } else {
                            onSuccess.invoke()
                        }
                    } else {
                        onSuccess.invoke()
                    }
                })
    }

    fun emailBindEmail(email: String, code: String, psw: String? = null, onSuccess: (success: Boolean) -> Unit) {
        val map = hashMapOf("email" to email, "code" to code)
        // psw is added only when it is non-empty, and isNullOrEmpty lets it be smart-cast to
        // String for the map.
        if (!psw.isNullOrEmpty()) {
            map["psw"] = psw
        }
        val disposable = getUserService().bindEmail(map)
                .execute<Any>(mvpView, isShowLoading = false, isShowErrorMsg = true, isCheckNull = true, isKeepLoading = false,
                    onError = {
                        onSuccess.invoke(false)
                    },
                    onSuccess = {
                        onSuccess.invoke(true)
                    })
        addSubscription(disposable)
    }

    /**
     * The callback receives true for a successful response and false for any error, so it also
     * gets false on network failure.
     */
    fun emailCheckExist(email: String, onSuccess: (email_exist: Boolean) -> Unit) {
        val disposable = getUserService().checkEmailExist(hashMapOf("email" to email))
                .execute<Any>(mvpView, isShowLoading = false, isShowErrorMsg = true, isCheckNull = true, isKeepLoading = false,
                    onError = {
                        onSuccess.invoke(false)
                    },
                    onSuccess = {
                        onSuccess.invoke(true)
                    })
        addSubscription(disposable)
    }

    /**
     * The result is reduced to a Boolean: true on success and false on any error.
     */
    fun emailCheckSendCode(email: String, type: String, code: String, onSuccess: (code_ok: Boolean) -> Unit) {
        val disposable = getUserService().checkEmailSendCode(hashMapOf("email" to email, "type" to type, "code" to code))
                .execute<Any>(mvpView, isShowLoading = false, isShowErrorMsg = true, isCheckNull = true, isKeepLoading = false,
                    onError = {
                        onSuccess.invoke(false)
                    },
                    onSuccess = {
                        onSuccess.invoke(true)
                    })
        addSubscription(disposable)
    }

    fun emailLogin(email: String, psw: String, onSuccess: () -> Unit) {
        mvpView?.showLoading("")
        // Code "1" hands off to fetchUserInfo, which later hides loading and delivers
        // onLoginSuccess. Any other code shows the message and hides loading here. The subscribe
        // lambda then invokes onSuccess for code "1" only, once doOnNext has handled the result.
        getUserService().loginByEmail(hashMapOf("email" to email, "psw" to psw))
                .subscribeOn(Schedulers.io())
                .onErrorReturnItem("")
                .asyncError<String>(mvpView)
                .doOnNext { result: BaseResult<String> ->
                    if (result.code == "1") {
                        fetchUserInfo()
                    } else {
                        mvpView?.showError(result.message.getEmpty())
                        mvpView?.hideLoading()
                    }
                }
                ?.subscribe({
                    if (it.code == "1") onSuccess.invoke()
                }) { }
    }

    fun emailRegister(email: String, psw: String, onSuccess: () -> Unit) {
        // Errors get an empty handler, so failures produce no callback from here.
        val disposable = getUserService().registerEmail(hashMapOf("email" to email, "psw" to psw))
                .execute<Any>(mvpView, isShowLoading = false, isShowErrorMsg = true, isCheckNull = true, isKeepLoading = false,
                    onSuccess = {
                        onSuccess.invoke()
                    },
                    onError = { })
        addSubscription(disposable)
    }

    fun emailResetPsw(email: String, code: String, newPsw: String, onSuccess: (success: Boolean) -> Unit) {
        val map = hashMapOf("email" to email, "code" to code, "newPsw" to newPsw)
        val disposable = getUserService().resetEmailPassword(map)
                .execute<Any>(mvpView, isShowLoading = false, isShowErrorMsg = true, isCheckNull = true, isKeepLoading = false,
                    onError = {
                        onSuccess.invoke(false)
                    },
                    onSuccess = {
                        onSuccess.invoke(true)
                    })
        addSubscription(disposable)
    }

    /**
     * type defaults to "1". The callback receives true only when the response code is exactly "1".
     */
    fun emailSendCode(email: String, type: String="1", onSuccess: (success: Boolean) -> Unit) {
        val disposable = getUserService().sendEmailCode(hashMapOf("email" to email, "type" to type))
                .execute<Any>(mvpView, isShowLoading = false, isShowErrorMsg = true, isCheckNull = true, isKeepLoading = false,
                    onResult = { result ->
                        onSuccess.invoke(result.code == "1")
                    })
        addSubscription(disposable)
    }
}
