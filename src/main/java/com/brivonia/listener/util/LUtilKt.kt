package com.brivonia.listener.util

import com.brivonia.listener.http.httpTeacherService
import com.melrenia.des.base.BaseResult
import com.melrenia.des.common.Constants
import com.melrenia.des.common.arouter.ARouterUtil
import com.melrenia.des.common.http.commonHttpService
import com.melrenia.des.common.http.mqttServiceProvider
import com.melrenia.des.common.model.TeacherWorkStatusBean
import com.melrenia.des.push.AliChannelUtils
import com.melrenia.des.utils.AppManager
import com.melrenia.des.utils.LogUtils
import com.melrenia.des.utils.ManageWord
import com.melrenia.des.utils.PresenterUtils
import com.melrenia.des.utils.clearSession
import com.melrenia.des.utils.empty
import com.melrenia.des.utils.fromJson
import com.melrenia.des.utils.jsonToArrayList
import com.melrenia.des.utils.toBooleanNonNull
import com.melrenia.des.utils.toastException
import com.melrenia.des.widget.dialog.ToastDialog
import org.json.JSONObject
import w3.g_2

/**
 * Calls onSuccess with null for codes 32034 and 900. Otherwise it gets the parsed data, which is
 * null whenever data was not a TeacherWorkStatusBean object.
 */
fun checkLogin(onSuccess: ((TeacherWorkStatusBean?) -> Unit)? = null) {
    httpTeacherService().checkLogin(hashMapOf<String, Any>()).T(f4.a_2.c())
        .G { result: String ->
            try {
                BaseResult<Any>().apply {
                    // Bodies that are empty or not a JSON object leave every field at its default,
                    // including a null code.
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
                                if (json.startsWith("[") && json.endsWith("]")) {
                                    val list = json.jsonToArrayList(TeacherWorkStatusBean::class.java)
                                    if (list?.isNotEmpty() == true) {
                                        this.data = list
                                    } else {
                                        this.data = arrayListOf<TeacherWorkStatusBean>()
                                    }
                                } else {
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
            } catch (error: Error) {
                // An Error while parsing still yields an empty result, so the chain continues.
                LogUtils.loge(error, "请求出错")
                BaseResult<Any>()
            }.run { Pair(result.empty, this) }
        }
        .J(y3.a_2.a())
        .p { pair ->
            // no view given, so fall back to the top activity when it is a live view
            val activity = AppManager.topActivity()
            val mvpView = if (activity != null && !activity.isFinishing && !activity.isDestroyed && activity is c3.a_2) activity else null
            PresenterUtils.errorHandle(pair.second, mvpView = mvpView)
        }.G { result ->
            val checklogin = result.second
            BaseResult<TeacherWorkStatusBean>().apply {
                this.code = checklogin.code
                this.message = checklogin.message
                if (checklogin.data is TeacherWorkStatusBean) {
                    this.data = checklogin.data as TeacherWorkStatusBean
                }
            }
        }.n { error ->
            PresenterUtils.onError(error)
        }
        .T(f4.a_2.c())
        .t { checklogin ->
            return@t if (checklogin.code == "32034" || checklogin.code == "900") {
                val logoutParam = hashMapOf<String, Any>("eventType" to "disconnect")
                logoutParam["mqttClientType"] = Constants.mqttClientType()
                // The combining lambda ignores both call results and returns checklogin unchanged,
                // keeping its code for the check below.
                g_2.f0(
                    mqttServiceProvider()?.getMqttStatus(logoutParam)?.M(""),
                    commonHttpService().logUout(hashMapOf<String, Any>()).M(""),
                    { t1, t2 ->
                        checklogin
                    }).T(f4.a_2.c())

            } else {
                if (checklogin.data?.id.toBooleanNonNull()) {
                    AliChannelUtils.bind()
                    AliChannelUtils.start()
                }
                // workStatus is null here whenever data is null.
                ManageWord.update(checklogin.data?.workStatus)
                return@t g_2.F(checklogin)
            }
        }.J(y3.a_2.a())
        .Q({ result ->
            if (result.code == "32034" || result.code == "900") {
                ToastDialog.show(result.message)
                // The session is cleared before routing to login, and only then does the caller
                // get null.
                clearSession()
                ARouterUtil.toLogin()
                onSuccess?.invoke(null)

            } else {
                onSuccess?.invoke(result.data)
            }
        }, { error ->
            error.toastException()
        })
}
