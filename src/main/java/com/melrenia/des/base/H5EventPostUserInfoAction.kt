/*
 * Calls initMqtt(true) with an empty callback when the user info has a non-empty mobile or email.
 */
package com.melrenia.des.base

import com.melrenia.des.common.http.initMqtt
import com.melrenia.des.common.model.UserInfoBean

internal object H5EventPostUserInfoAction : (UserInfoBean?) -> Unit {
    override fun invoke(bean: UserInfoBean?) {
        if (!bean?.mobile.isNullOrEmpty() || !bean?.email.isNullOrEmpty())
            initMqtt(true) {}
    }

}
