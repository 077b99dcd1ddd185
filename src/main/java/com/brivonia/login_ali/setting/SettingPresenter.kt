/*
 * Backs a settings screen by sending account requests for WeChat binding, version check, log
 * upload, logout, avatar change and user info, then reporting results to the view or to caller
 * callbacks. Most calls go through the shared execute helper. Logout and avatar upload build their
 * own RxJava chains that run on the io scheduler and deliver on the Android main thread. Binding
 * and unbinding chain into a follow-up fetch so callers receive current user data. mvpView is used
 * with safe calls throughout.
 */
package com.brivonia.login_ali.setting

import com.melrenia.des.base.BasePresenter
import com.melrenia.des.base.BaseResult
import com.melrenia.des.common.Constants
import com.melrenia.des.common.arouter.ARouterUtil
import com.melrenia.des.common.http.getMqttService
import com.melrenia.des.common.http.httpUserService
import com.melrenia.des.common.http.mergeRequests
import com.melrenia.des.common.model.APPVersionBean
import com.melrenia.des.common.model.UserInfoBean
import com.melrenia.des.utils.PresenterUtils.execute
import com.melrenia.des.utils.UpLoadHelper
import com.melrenia.des.utils.upLoadService
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import java.io.File
import upload.MultipartBodyHelper
import upload.UploadProgressListener

class SettingPresenter(mView: SettingMvpView) : BasePresenter<SettingMvpView>(mView) {
    /**
     * Only the authorization code is sent here; on success the bind response is dropped and
     * getLatestWechatUser supplies the UserInfoBean that BindWechatSuccessHandler keeps, tells the
     * screen of and passes to onSuccess.
     */
    fun bindWechat(msg: String, onSuccess: (UserInfoBean?) -> Unit) {
        httpUserService
                .bindAppWeChat(hashMapOf("code" to msg))
            .execute<Any>(mvpView,
            onSuccess = {
                getLatestWechatUser(BindWechatSuccessHandler(this, onSuccess))
            }
        )
    }

    /**
     * App当前版本是否有更新
     */
    fun getAppVersion(onSuccess: (APPVersionBean) -> Unit) {
        val params =
            HashMap<String, String>().apply {
                // Both the numeric version code and the version name are sent, each read from
                // ARouterUtil.
                put("versionCode", ARouterUtil.getVersionCode().toString())
                put("ve", ARouterUtil.getVersionName())
            }
        // The check runs with isShowLoading set to false, so no loading indicator appears.
        httpUserService
                .checkAppUpdate(params)
            .execute<APPVersionBean>(mvpView,
            isShowLoading = false,
            onSuccess = {
                onSuccess(it)
            }
        )
    }

    /**
     * 获取绑定的微信用户
     */
    fun getLatestWechatUser(onSuccess: (UserInfoBean) -> Unit) {
        // The request is sent with an empty parameter map.
        val params = HashMap<String, String>()
        httpUserService
                .getLatestWechatUser(params)
            .execute<UserInfoBean>(mvpView,
            onSuccess = {
                onSuccess(it)
            }
        )
    }

    /**
     * Works in two steps: the upload service returns a file reference, and UpLoadHelper posts it.
     * The subscription is registered through addSubscription.
     */
    fun getUpLoadFile() {
        mvpView?.showToast("正在查找日志提交")
        addSubscription(
            upLoadService.getNeedUploadFilePath(hashMapOf())
                .execute<String>(mvpView,
                onSuccess = {
                    if (!it.isNullOrEmpty()) {
                        // hideLoading runs inside the callback that postFile is given; when the
                        // reference is null or empty, the else branch hides loading at once and
                        // shows a toast.
                        UpLoadHelper.postFile(file = it, GetUpLoadFileCallback(this)::invoke)
                    } else {
                        mvpView?.hideLoading()
                        mvpView?.showToast("无日志提交，谢谢！")
                    }
                }
            )
        )
    }

    fun logoutMqttdisconnect() {
        val param = HashMap<String, String>()
        param["eventType"] = "disconnect"
        param["mqttClientType"] = Constants.getMqttClientType()
        mvpView?.showLoading("")
        // MQTT disconnect and logout run together; a failure of either one is ignored
        Observable.zip(
            getMqttService()?.getMqttStatus(param)?.onErrorReturnItem("") ?: Observable.just(""),
            httpUserService
                .logout(HashMap())
                .onErrorReturnItem(""),
            object : BiFunction<String, String, BaseResult<Any>> {
                // Both responses are ignored and an empty BaseResult is returned. Each source maps
                // errors to an empty string, so this combiner runs even when either request fails.
                override fun apply(
                    t1: String,
                    t2: String,
                ): BaseResult<Any> {
                    return BaseResult<Any>()
                }
            },
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                // Runs once both calls have emitted, whatever their outcome.
                mvpView?.showSuccess()
            }
            .doOnComplete {
                // Loading is hidden on completion, which follows the single zipped emission.
                mvpView?.hideLoading()
            }
            .subscribe({
            }, {
            })
    }

    /**
     * After the unbind succeeds, userinfo refreshes user data, and onSuccess is called only after
     * that refresh.
     */
    fun unbindWechat(onSuccess: () -> Unit) {
        httpUserService
                .unbindAppWeChat(HashMap())
            .execute<Any>(mvpView,
            onSuccess = {
                userinfo {
                    onSuccess()
                }
            }, onError = {
            },
        )
    }

    fun upLoad(file: File) {
        val fileList =
            arrayListOf(file)
        // The listener object relies on the interface's default members.
        val body = MultipartBodyHelper.filesToMultipartBody(fileList, object : UploadProgressListener {})
        upLoadService
            .uploadFile("wwyy/course/uploadFile", body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The avatar update is sent only when data is non-null and non-empty. The last
                // element is used, so ["a","b"] sets the avatar to "b".
                if (it.data?.isNotEmpty() == true) {
                    it.data?.lastOrNull()?.let { avatar ->
                        addSubscription(
                            httpUserService
                                    .updateAvatar(hashMapOf("avatar" to avatar))
                                .execute<String>(mvpView,
                                onSuccess = UploadAvatarSuccess(this, avatar)::invoke,
                            )
                        )
                    }
                }
            }, {
                mvpView?.hideLoading()
                mvpView?.showToast("头像上传失败")
            })
    }

    /**
     * Calls mergeRequests with empty parameters and no loading indicator, then passes the
     * resulting user to onSuccess.
     */
    fun userinfo(onSuccess: (UserInfoBean) -> Unit) {
        mergeRequests(HashMap<String, String>())
            .execute<UserInfoBean>(mvpView,
            isShowLoading = false,
            onSuccess = UserInfoSaveAndNotify { user ->
                onSuccess(user)
            },
        )
    }
}
