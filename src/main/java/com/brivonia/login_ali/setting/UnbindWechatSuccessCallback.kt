/*
 * Adapts a no-argument onSuccess into a callback that takes a nullable UserInfoBean. The bean is
 * ignored, null or not, and onSuccess always runs.
 */
package com.brivonia.login_ali.setting

import com.melrenia.des.common.model.UserInfoBean

import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

private class UnbindWechatSuccessCallback(private val onSuccess: Function0<Unit>) : Lambda<Unit>(1),
    Function1<UserInfoBean?, Unit> {
    override fun invoke(p1: UserInfoBean?) {
        onSuccess.invoke()
    }
}
