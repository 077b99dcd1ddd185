/*
 * Reacts to a successful bind response. It updates the stored user info either by fetching it
 * again or by copying the nickname in, then shows a fixed message, posts two events and finally
 * passes the bean to onSuccess.
 */
package com.brivonia.login_ali.setting

import com.melrenia.des.common.UserInfoManager
import com.melrenia.des.common.model.UserInfoBean
import com.melrenia.des.utils.eventPost

internal class BindWechatSuccessHandler(
    private val presenter: SettingPresenter,
    private val onSuccess: (UserInfoBean?) -> Unit
) : Function1<UserInfoBean?, Unit> {
    override fun invoke(bean: UserInfoBean?) {
        // Without a nickname in the response the full user info is fetched again
        if (bean?.nickname.isNullOrEmpty()) {
            // In this branch onBindSuccess is left to BindWechatSaveUserHandler, which calls it
            // after saving the fetched info.
            presenter.userinfo(BindWechatSaveUserHandler(presenter))
        } else {
            val userInfo = UserInfoManager.getUserInfo()
            userInfo?.wechatName = bean?.nickname
            UserInfoManager.saveUserInfo(userInfo)
            presenter.mvpView?.onBindSuccess()
        }
        presenter.mvpView?.showMessage("绑定成功")

        eventPost(11)
        eventPost(2860)
        onSuccess(bean)
    }
}
