/*
 * Callback that accepts a BaseResult and does nothing with it, whatever code or data it carries.
 */
package com.brivonia.login_ali.setting

import com.melrenia.des.base.BaseResult

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

private object LogoutMqttResultIgnore : Lambda<Unit>(1), Function1<BaseResult<Any?>, Unit> {
    override fun invoke(p1: BaseResult<Any?>) {
    }
}
