/*
 * Ignores its String argument. It toasts an update-success message, posts an event, and writes
 * avatarUrl into the user info cached in UserInfoManager before calling the view.
 */
package com.brivonia.login_ali.setting

import com.melrenia.des.common.UserInfoManager
import com.melrenia.des.utils.eventPost

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

internal class UploadAvatarSuccess(
    val presenter: SettingPresenter,
    val avatarUrl: String
) : Lambda<Unit>(1), Function1<String?, Unit> {
    override fun invoke(p1: String?) {
        presenter.run {
            mvpView?.showToast("更新成功")
            eventPost(2860)
            // When UserInfoManager.getUserInfo() is null, apply is skipped and also assigns null back,
            // so no user info object is created.
            UserInfoManager.getUserInfo()?.apply {
                avatar = avatarUrl
            }.also {
                UserInfoManager.saveUserInfo(it)
            }
            mvpView?.showFailure()
        }
    }
}
