/*
 * Saves the freshly fetched user info through UserInfoManager, then tells the presenter's view
 * that binding succeeded.
 */
package com.brivonia.login_ali.setting

import com.melrenia.des.common.UserInfoManager
import com.melrenia.des.common.model.UserInfoBean

internal class BindWechatSaveUserHandler(
    private val presenter: SettingPresenter
) : Function1<UserInfoBean, Unit> {
    override fun invoke(it: UserInfoBean) {
        UserInfoManager.saveUserInfo(it)
        presenter.mvpView?.onBindSuccess()
    }
}
