package com.melrenia.des.base

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.melrenia.des.common.UserInfoManager
import com.melrenia.des.common.arouter.ChatProvider

/** The chat's provider for the other modules (route /common/ChatProvider). */
@Route(path = "/common/ChatProvider")
class ChatCommonProvider : ChatProvider {
    override fun init(context: Context?) {}

    /**
     * A phone was just bound: the live connection, which starts only for a user with a phone or an
     * e-mail, starts now as the page's user info starts it.
     */
    override fun onBindPhone() = H5EventPostUserInfoAction(UserInfoManager.getUserInfo())
}
