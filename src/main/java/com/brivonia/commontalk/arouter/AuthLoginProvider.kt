/*
 * Provides token login and WeChat actions to the rest of the app as an ARouter login provider.
 * Token login is a single RxJava chain: log in with the verification token, check the MQTT login
 * only in the isProfessTalk() variant, then fetch user info with auth and persist it. Each
 * request's response is turned into an error pair, whose second element goes to
 * PresenterUtils.errorHandle on the main thread before the result is unwrapped and passed on. The
 * WeChat methods forward their arguments to util functions.
 */
package com.brivonia.commontalk.arouter

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.brivonia.commontalk.util.wechatLaunchAuth
import com.brivonia.commontalk.util.wechatLogin
import com.brivonia.commontalk.util.wechatOpenMiniProgram
import com.brivonia.commontalk.util.wechatShare
import com.brivonia.commontalk.util.wechatShareDialog
import com.brivonia.commontalk.util.wechatSharePhoto
import com.brivonia.commontalk.util.wechatSubscribe
import com.melrenia.des.activity.BaseApplication
import com.melrenia.des.base.BaseH5Fragment2
import com.melrenia.des.base.BaseResult
import com.melrenia.des.common.UserInfoManager
import com.melrenia.des.common.arouter.ARouterUtil
import com.melrenia.des.common.arouter.LoginByALiProvider
import com.melrenia.des.common.http.getMqttService
import com.melrenia.des.common.http.getUserService
import com.melrenia.des.common.http.mergeRequests
import com.melrenia.des.common.model.JsCallBean
import com.melrenia.des.common.model.JsCallParamsBean
import com.melrenia.des.common.model.JsCallShareBean
import com.melrenia.des.common.model.UserInfoBean
import com.melrenia.des.push.AliChannelUtils
import com.melrenia.des.utils.AppManager
import com.melrenia.des.utils.PresenterUtils
import com.melrenia.des.utils.eventPostLogin
import com.melrenia.des.utils.getEmpty
import com.melrenia.des.utils.isProfessTalk
import com.melrenia.des.utils.toIntOrZero
import com.melrenia.des.utils.toastException
import com.melrenia.des.widget.dialog.ToastDialog
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import mvp.MvpView

/**
 * Registered under this path so callers reach the provider through ARouter rather than referencing
 * the class directly.
 */
@Route(path = "/common/WzhLogin")
class AuthLoginProvider : LoginByALiProvider {
    /**
     * Left empty because the provider keeps no state that needs setting up.
     */
    override fun init(context: Context?) {}

    /**
     * A code of "1" counts as success at each stage; the first stage that returns any other code
     * ends the chain with a toast and an empty result, and onLoginFinish(false) is then reported.
     */
    override fun toLoginByALiToken(verifyToken: String) {
        getUserService().loginByVerifyToken(hashMapOf("verifyToken" to verifyToken))
            .subscribeOn(Schedulers.io())
            .map {
                PresenterUtils.onMapResult<UserInfoBean>(it)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { errorPair ->
                // Use the foreground activity as error view when it is still alive
                val activity = AppManager.topActivity
                // Only a foreground activity that is not finishing or destroyed and implements
                // MvpView is used as the error view; otherwise null is passed so errors are never
                // shown on a dying screen.
                val mvpView: MvpView? =
                    if (activity != null && !activity.isFinishing && !activity.isDestroyed && activity is MvpView) activity else null
                PresenterUtils.errorHandle(errorPair.second, mvpView = mvpView)
            }
            .map {
                @Suppress("UNCHECKED_CAST") (it.second as BaseResult<UserInfoBean>)
            }
            .doOnError {
                // Logs the error here while letting it continue to the subscriber's error branch.
                PresenterUtils.onError(it)
            }
            .flatMap { result ->
                if (isProfessTalk() && result.code == "1") {
                    // In this variant the MQTT check's result replaces the login result, so the
                    // check's own code decides whether user info is fetched.
                    getMqttService()?.checkLogin(HashMap())?.subscribeOn(Schedulers.io())
                        ?.map {
                            PresenterUtils.onMapResult<UserInfoBean>(it)
                        }
                        ?.observeOn(AndroidSchedulers.mainThread())
                        ?.doOnNext { errorPair ->
                            val activity = AppManager.topActivity
                            val mvpView: MvpView? =
                                if (activity != null && !activity.isFinishing && !activity.isDestroyed && activity is MvpView) activity else null
                            PresenterUtils.errorHandle(errorPair.second, mvpView = mvpView)
                        }
                        ?.map {
                            @Suppress("UNCHECKED_CAST") (it.second as BaseResult<UserInfoBean>)
                        }
                        ?.doOnError {
                            PresenterUtils.onError(it)
                        }
                } else {
                    // Outside that variant, or when login failed, the login result passes through
                    // unchanged for the next step to inspect.
                    Observable.just(result)
                }
            }
            .flatMap { result ->
                if (result.code == "1") {
                    // needAuth set to "1" requests the authorised user info that is saved after
                    // login.
                    mergeRequests(
                        hashMapOf(
                            "needAuth" to "1"
                        )
                    )
                        .subscribeOn(Schedulers.io())
                        .map {
                            PresenterUtils.onMapResult<UserInfoBean>(it)
                        }
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext { errorPair ->
                            val activity = AppManager.topActivity
                            val mvpView: MvpView? =
                                if (activity != null && !activity.isFinishing && !activity.isDestroyed && activity is MvpView) activity else null
                            PresenterUtils.errorHandle(errorPair.second, mvpView = mvpView)
                        }
                        .map {
                            @Suppress("UNCHECKED_CAST") (it.second as BaseResult<UserInfoBean>)
                        }
                        .doOnError {
                            PresenterUtils.onError(it)
                        }
                } else {
                    // For a failed code, the server's message is shown, and an empty BaseResult is
                    // emitted so the chain still completes and the subscriber can report failure.
                    ToastDialog.show(result.message)
                    Observable.just(BaseResult())
                }
            }
            .doAfterNext {
                // The user is saved and the push channel told of the login only when user data
                // came back.
                if (it.data != null) {
                    UserInfoManager.saveUserInfo(it.data)
                    AliChannelUtils.bindAccount()
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // The final result is passed to errorHandle once more before deciding success
                    // or failure.
                    PresenterUtils.errorHandle(it)
                    if (it.data != null) {
                        submitSuccess(it.data)
                    } else {
                        // With no user data, the registered login provider is told that login did
                        // not finish successfully.
                        ARouterUtil.getALiLoginProvider()?.onLoginFinish(false)
                    }
                }, {
                    // Errors from any of the requests end up here; they are logged and the
                    // login provider is told that login did not finish successfully.
                    it.toastException()
                    ARouterUtil.getALiLoginProvider()?.onLoginFinish(false)
                }
            )
    }

    /**
     * In the isProfessTalk() variant, navigates onward first; the login event is posted with the
     * user info in every case, and the one-tap login is told it succeeded (its auth page closes).
     */
    fun submitSuccess(userInfo: UserInfoBean?) {
        if (isProfessTalk()) {
            ARouterUtil.goAppMainActivity()
        }
        eventPostLogin(userInfo)
        ARouterUtil.getALiLoginProvider()?.onLoginFinish(true)
    }

    override fun toWechatLoginByAuth(state: Int) {
        // Uses the application instance as context, so no activity is needed to start the WeChat
        // login.
        wechatLogin(BaseApplication.getInstance(), state)
    }

    override fun lauchWechatByAuth(activity: Activity?) {
        wechatLaunchAuth(activity)
    }

    override fun toWechatSubscribeByAuth(secent: String?, postString: String?) {
        // secent and postString are converted with toIntOrZero and getEmpty before being passed
        // on.
        wechatSubscribe(secent.toIntOrZero(), postString.getEmpty())
    }

    override fun shareWechatPhotoByAuth(
        type: String?,
        thumbBmp: Bitmap,
        transaction: String?,
        contains: Boolean
    ) {
        wechatSharePhoto(type, thumbBmp, transaction, contains)
    }

    override fun shareWechatDialog(
        mJsCallShareBean: JsCallShareBean,
        mActivity: FragmentActivity?,
        jsCallParamsBean: JsCallParamsBean?,
        onShareChose: ((Int) -> Unit)?
    ) {
        wechatShareDialog(mJsCallShareBean, mActivity, jsCallParamsBean, onShareChose)
    }

    override fun onWechatShareByAuth(
        isSession: Boolean,
        mJsCallShareBaseBean: JsCallBean?,
        baseH5Fragment2: BaseH5Fragment2<*>?
    ) {
        wechatShare(isSession, mJsCallShareBaseBean, baseH5Fragment2)
    }

    override fun openMiniProgramByAuth(mJsCallShareBaseBean: JsCallBean?) {
        wechatOpenMiniProgram(mJsCallShareBaseBean)
    }
}
