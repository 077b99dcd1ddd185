/*
 * Checks whether the current session is still valid by calling the teacher service's checkLogin
 * endpoint off the main thread, then reports the outcome to an optional callback on the main
 * thread. The raw response string is parsed by hand into a loosely typed BaseResult and passed to
 * PresenterUtils.errorHandle. It is then narrowed to a BaseResult of TeacherWorkStatusBean. For
 * code 32034 or 900 the chain waits for an MQTT disconnect request and a logout request, then logs
 * out locally and opens the login route. Any other code updates push binding and ManageWord, and
 * hands the bean to the callback.
 */
package com.brivonia.listener.util

import com.brivonia.listener.http.httpTeacherService
import com.melrenia.des.base.BaseResult
import com.melrenia.des.common.Constants
import com.melrenia.des.common.arouter.ARouterUtil
import com.melrenia.des.common.http.getMqttService
import com.melrenia.des.common.http.getUserService
import com.melrenia.des.common.model.TeacherWorkStatusBean
import com.melrenia.des.push.AliChannelUtils
import com.melrenia.des.utils.AppManager
import com.melrenia.des.utils.LogUtils
import com.melrenia.des.utils.ManageWord
import com.melrenia.des.utils.PresenterUtils
import com.melrenia.des.utils.empty
import com.melrenia.des.utils.fromJson
import com.melrenia.des.utils.logout
import com.melrenia.des.utils.jsonToArrayList
import com.melrenia.des.utils.toBooleanNonNull
import com.melrenia.des.utils.toastException
import com.melrenia.des.widget.dialog.ToastDialog
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import mvp.MvpView
import org.json.JSONObject

/**
 * onSuccess may be null. It receives null in the 32034/900 path, and otherwise the bean, which is
 * null whenever data was missing or not a single object. Errors that reach subscribe only show a
 * toast and never call onSuccess.
 */
fun checkLogin(onSuccess: ((TeacherWorkStatusBean?) -> Unit)? = null) {
    httpTeacherService.checkLogin(hashMapOf<String, String>()).subscribeOn(Schedulers.io())
        .map { result: String ->
            try {
                BaseResult<Any>().apply {
                    // Only a body starting with "{" is parsed. An empty or non-object body leaves
                    // code, message and data at the BaseResult defaults.
                    if (result.isNotEmpty() && result.startsWith("{")) {
                        val jsonObject = JSONObject(result)
                        if (jsonObject.has("code")) {
                            this.code = jsonObject.getString("code")
                        }
                        if (jsonObject.has("message")) {
                            this.message = jsonObject.getString("message")
                        }
                        if (jsonObject.has("data")) {
                            val json = jsonObject.getString("data")
                            if (TeacherWorkStatusBean::class.java == String::class.java) {
                                this.data = json
                            } else {
                                // A JSON array becomes a list, or an empty list when parsing
                                // yields nothing. A list is later discarded by the type check in
                                // the second map.
                                if (json.startsWith("[") && json.endsWith("]")) {
                                    val list = json.jsonToArrayList(TeacherWorkStatusBean::class.java)
                                    if (list?.isNotEmpty() == true) {
                                        this.data = list
                                    } else {
                                        this.data = arrayListOf<TeacherWorkStatusBean>()
                                    }
                                } else {
                                    // An object that fails to parse keeps the raw string as data,
                                    // so the caller still never receives anything but a real
                                    // TeacherWorkStatusBean.
                                    val obj = json.fromJson(TeacherWorkStatusBean::class.java)
                                    if (obj != null) {
                                        this.data = obj
                                    } else {
                                        this.data = json
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (error: Throwable) {
                // A failure while parsing still yields an empty result, so the chain continues.
                LogUtils.loge(error, "请求出错")
                BaseResult<Any>()
            }.run { Pair(result.empty, this) }
        }
        .observeOn(AndroidSchedulers.mainThread())
        .doOnNext { pair ->
            // no view given, so fall back to the top activity when it is a live view
            val activity = AppManager.topActivity
            val mvpView = if (activity != null && !activity.isFinishing && !activity.isDestroyed && activity is MvpView) activity else null
            PresenterUtils.errorHandle(pair.second, mvpView = mvpView)
        }.map { result ->
            val checklogin = result.second
            BaseResult<TeacherWorkStatusBean>().apply {
                this.code = checklogin.code
                this.message = checklogin.message
                // A list or string in data fails this check and leaves data null, so for example a
                // "data":[...] response reaches onSuccess as null.
                if (checklogin.data is TeacherWorkStatusBean) {
                    this.data = checklogin.data as TeacherWorkStatusBean
                }
            }
        }.doOnError { error ->
            PresenterUtils.onError(error)
        }
        .subscribeOn(Schedulers.io())
        .flatMap { checklogin ->
            return@flatMap if (checklogin.code == "32034" || checklogin.code == "900") {
                val logoutParam = hashMapOf("eventType" to "disconnect")
                logoutParam["mqttClientType"] = Constants.getMqttClientType()
                // Each request turns its errors into an empty string, so zip still emits the
                // original checklogin once both finish, whatever their outcome.
                Observable.zip(
                    getMqttService()?.getMqttStatus(logoutParam)?.onErrorReturnItem(""),
                    getUserService().logout(hashMapOf<String, Any>()).onErrorReturnItem(""),
                    { t1, t2 ->
                        checklogin
                    }).subscribeOn(Schedulers.io())

            } else {
                // Binding and main-thread init run only when the id passes toBooleanNonNull. The
                // work status update below runs for every non-logout response, including a null
                // status.
                if (checklogin.data?.id.toBooleanNonNull()) {
                    AliChannelUtils.bindAccount()
                    AliChannelUtils.initOnMain()
                }
                ManageWord.update(checklogin.data?.workStatus)
                return@flatMap Observable.just(checklogin)
            }
        }.observeOn(AndroidSchedulers.mainThread())
        .subscribe({ result ->
            if (result.code == "32034" || result.code == "900") {
                ToastDialog.show(result.message)
                logout(false)
                ARouterUtil.toLogin()
                onSuccess?.invoke(null)

            } else {
                onSuccess?.invoke(result.data)
            }
        }, { error ->
            error.toastException()
        })
}
