/*
 * Calls initMqtt(true) with an empty callback on every invocation and ignores the user info.
 */
package com.melrenia.des.base

import com.melrenia.des.common.http.initMqtt
import com.melrenia.des.common.model.UserInfoBean

internal object H5EventPostRefreshAction : (UserInfoBean?) -> Unit {
    override fun invoke(bean: UserInfoBean?) {
        initMqtt(true) {}
    }
}
