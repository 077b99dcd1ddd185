/*
 * Runs the network side of login: biometric sign-in, removing the biometric binding, loading the
 * user profile, and a consultant role check that decides where the view navigates. A successful
 * biometric login moves on to userinfo. That method saves the profile and then tells the view the
 * login succeeded. Outside professional-talk mode, it first passes through checkConsultantLogin.
 * Every view call goes through the nullable mvpView.
 */
package com.brivonia.login_ali.login

import android.annotation.SuppressLint
import com.melrenia.des.base.BasePresenter
import com.melrenia.des.base.BaseResult
import com.melrenia.des.common.AuthTokenStore
import com.melrenia.des.common.UserInfoManager
import com.melrenia.des.common.http.getMqttService
import com.melrenia.des.common.http.getUserService
import com.melrenia.des.common.http.mergeRequests
import com.melrenia.des.common.model.PUserInfoCheckBean
import com.melrenia.des.common.model.UserInfoBean
import com.melrenia.des.push.AliChannelUtils
import com.melrenia.des.utils.LogUtils
import com.melrenia.des.utils.PresenterUtils.asyncError
import com.melrenia.des.utils.PresenterUtils.execute
import com.melrenia.des.utils.getEmpty
import com.melrenia.des.utils.getSpf
import com.melrenia.des.utils.isProfessTalk
import com.melrenia.des.utils.md5
import com.melrenia.des.utils.toastException
import dateutil.DateFormatUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

class PPresenterLogin(view: LoginView) :
    BasePresenter<LoginView>(view) {

    fun fingerOrFaceDelete(onSuccess: () -> Unit) {
        val map: HashMap<String, String> = HashMap()
        map["force"] = "0"
        // The local biometric key is cleared and committed before the delete request is sent, so
        // it stays cleared even if the request fails. The empty errorAction means a failure never
        // reaches onSuccess.
        val edit = getSpf().run {
            putString("spf_biometric_userkey", null)
        }
        edit.commit()
        getUserService()
            .deleteFingerOrFace(map)
            .execute<String>(
                mvpView = mvpView,
                isShowLoading = true,
                isShowErrorMsg = false,
                onError = { }
            ) {
                onSuccess()
            }
    }

    /**
     * An error with code "2034" goes straight to navigateAfterLogin, and any other error still
     * calls onSuccess. On success, role "0" with an auditState other than "2" navigates with 1
     * instead of calling onSuccess. Role "0" with auditState "2", any other role, or a null bean
     * calls onSuccess.
     */
    fun checkConsultantLogin(onSuccess: () -> Unit) {
        getUserService()
            .checkConsultantLogin(HashMap())
            .execute<PUserInfoCheckBean>(
                mvpView = mvpView,
                isShowLoading = false,
                isShowErrorMsg = false,
                isCheckNull = false,
                onError = {
                    if (it.code == "2034") {
                        mvpView?.navigateAfterLogin()
                    } else {
                        onSuccess()
                    }
                }
            ) { bean ->
                if (bean?.role == "0") {
                    if (bean.auditState != "2") {
                        mvpView?.navigateAfterLogin(1)
                    } else {
                        onSuccess()
                    }
                } else {
                    onSuccess()
                }
            }
    }

    @SuppressLint("CheckResult")
    fun fingerOrFaceLogin(code: String, onSuccess: (Boolean) -> Unit) {
        val currentTimeMillis = System.currentTimeMillis()
        // Truncate to whole seconds
        val time = currentTimeMillis / 1000 * 1000
        // The date text and the signature are built from the same truncated time, so they agree.
        // For example, 1700000000123 becomes 1700000000000 for both.
        val timeStr = getEmpty(
            DateFormatUtil.format(
                time, "yyyy-MM-dd HH:mm:ss"
            )
        )
        val udk = AuthTokenStore.getToken(AuthTokenStore.getAuthTokenKey()).getEmpty()
        val enUdk = AuthTokenStore.encrypt(udk)
        // Request signature over the encrypted key, login type, time and code
        val sign = md5(getEmpty("${enUdk}1${time}$code"))

        val map: HashMap<String, String> = HashMap()
        map["type"] = "1"
        map["date"] = timeStr
        map["secret"] = sign

        LogUtils.logd("timeStr=$timeStr  1 $time")
        mvpView?.showLoading("")
        getUserService()
            .loginByFingerOrFace(map)
            .asyncError<String>(mvpView)
            .flatMap<BaseResult<out Any>> {
                // In professional-talk mode, a login result of "1" is followed by the MQTT
                // checkLogin request, and that request's result replaces the login result for the
                // steps below.
                if (isProfessTalk() && it.code == "1") {
                    getMqttService()
                        ?.checkLogin(HashMap())
                        ?.asyncError<Any>(mvpView)
                } else {
                    Observable.just(it)
                }
            }
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.doOnNext { result ->
                if (result.code == "1") {
                    userinfo()
                } else {
                    onSuccess(false)
                    mvpView?.showError(getEmpty(result.message))
                }
                mvpView?.hideLoading()
            }
            ?.subscribe({ }, { t ->
                t.toastException()
            })
    }

    /**
     * Requests the profile with needAuth "1". On success it binds the push alias and stores the
     * profile before notifying the view.
     */
    fun userinfo() {
        mergeRequests(hashMapOf("needAuth" to "1"))
            .execute<UserInfoBean>(
                mvpView = mvpView,
                isShowLoading = true,
                isShowErrorMsg = true
            ) {
                AliChannelUtils.bindAccount()
                UserInfoManager.saveUserInfo(it)
                if (isProfessTalk()) {
                    mvpView?.onLoginSuccess(it)
                } else {
                    checkConsultantLogin {
                        mvpView?.onLoginSuccess(it)
                    }
                }
            }
    }
}
