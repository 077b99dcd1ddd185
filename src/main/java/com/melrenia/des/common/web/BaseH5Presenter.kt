/*
 * Runs the H5 page's network calls: binding or logging in with a WeChat code, fetching live and
 * order details, sending a subscription message and reloading the user profile. Each request goes
 * through execute from BasePresenter, and results reach the caller by callbacks or mvpView. Both
 * WeChat flows end in userinfo, so the stored profile is refreshed after the account changes.
 */
package com.melrenia.des.common.web

import com.melrenia.des.base.BasePresenter
import com.melrenia.des.common.Constants
import com.melrenia.des.common.http.getMqttService
import com.melrenia.des.common.http.getUserService
import com.melrenia.des.common.http.mergeRequests
import com.melrenia.des.common.model.LiveinfoBean
import com.melrenia.des.common.model.OrderInfoBean
import com.melrenia.des.common.model.UserInfoBean
import com.melrenia.des.common.model.WechatResp
import com.melrenia.des.common.UserInfoManager
import com.melrenia.des.push.AliChannelUtils
import com.melrenia.des.utils.eventPost
import com.melrenia.des.utils.firstRegister
import com.melrenia.des.utils.getEmpty
import com.melrenia.des.utils.sendSubscribeByMap
import com.melrenia.des.utils.toNumber
import com.melrenia.des.utils.PresenterUtils

open class BaseH5Presenter<T : H5View>(view: T) : BasePresenter<T>(view) {

    fun bindWechat(msg: String?, onSuccess: () -> Unit) {
        // A null or empty code sends nothing, and onSuccess is never called.
        if (!msg.isNullOrEmpty()) {
            val map = hashMapOf<String, Any>("code" to msg)
            addSubscription(with(PresenterUtils) { getUserService().bindAppWeChat(map).executeUtilString<String>(isOnlyLoading = true, mvpView = mvpView) {
                // Reload the user info before reporting the binding as done
                userinfo(false) {
                    eventPost(11)
                    onSuccess()
                    mvpView?.showToast("绑定成功")
                }
            } })
        }
    }

    fun getLiveInfo(liveConfigId: String, onSuccess: (LiveinfoBean?) -> Unit) {
        val map = hashMapOf("liveConfigId" to liveConfigId)
        addSubscription(with(PresenterUtils) { getUserService().getLiveInfo(map).executeUtilString<LiveinfoBean>(isOnlyLoading = true, mvpView = mvpView) {
            onSuccess(this)
        } })
    }

    open fun getUserInfoByOrderNoToIm(
        orderNo: String,
        businessType: Int?,
        onSuccess: (OrderInfoBean?) -> Unit
    ) {
        // With no MQTT service, or a null request from getUserInfoByOrderNo (the elvis returns
        // from the method), nothing is sent; the empty errorAction means failures never reach
        // onSuccess.
        getMqttService()?.let {
            addSubscription(with(PresenterUtils) {
                it.getUserInfoByOrderNo(
                    hashMapOf("orderNo" to orderNo,
                        "businessType" to businessType.toNumber(8).toString(),
                        "mqttClientType" to Constants.getMqttClientType())
                ).executeUtilString<OrderInfoBean>(
                mvpView = mvpView,
                errorAction = { },
                action = {
                    val it: OrderInfoBean? = this
                    it?.orderNo = orderNo
                    if (!it?.updateOrderNo.isNullOrEmpty()){
                        // A non-empty updateOrderNo replaces the requested number, e.g. orderNo
                        // "A" with updateOrderNo "B" yields "B".
                        it?.orderNo = it?.updateOrderNo
                    }
                    if(it?.businessType == null){
                        // A missing businessType is filled with the same value that was sent in
                        // the request.
                        it?.businessType = businessType.toNumber(8)
                    }
                    onSuccess(it)
                }
            ) })
        }
    }

    fun loginByWechat(msg: Any?) {
        // A null msg skips the login entirely.
        msg?.let{
            val map = hashMapOf<String, Any>("code" to msg)
            addSubscription(with(PresenterUtils) { getUserService().loginByWeChatApp(map).executeUtilString<UserInfoBean>(isShowState = true, isOnlyLoading = true, mvpView = mvpView) {
                firstRegister(this)
                // Passing true makes userinfo show the fetched profile on the view.
                userinfo(true)
            } })
        }
    }

    fun sendSubscribe(url: String?, resp: WechatResp, onSuccess: () -> Unit){
        val map = HashMap<String, String>()
        map["templateId"] = (resp.templateId).getEmpty()
        map["openId"] = (resp.openId).getEmpty()
        map["scene"] = (resp.scene).getEmpty()
        // The three resp fields are always sent; qrcodeUrl is added only when url is non-null.
        url?.let { map["qrcodeUrl"] = it }
        sendSubscribeByMap(map){
            onSuccess()
        }
    }

    fun userinfo(isLogin: Boolean = false,onSuccess: ((UserInfoBean?) -> Unit)? = null){
        addSubscription(with(PresenterUtils) { mergeRequests(hashMapOf("needAuth" to "1")).executeUtilString<UserInfoBean>(mvpView = mvpView) {
            val it = this
            AliChannelUtils.bindAccount()
            UserInfoManager.saveUserInfo(it)
            // Only the login path displays the profile; binding just saves it.
            if(isLogin) {
                mvpView?.onUserInfoChanged(it)
            }
            onSuccess?.invoke(it)
        } })

    }

}
