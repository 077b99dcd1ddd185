/*
 * Singleton callback that accepts a BaseResult<String> and does nothing with it, whatever its
 * code.
 */
package com.brivonia.login_ali.setting

import com.melrenia.des.base.BaseResult

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

object UnbindWechatResultIgnore : Lambda<Unit>(1), Function1<BaseResult<String>, Unit> {
    override fun invoke(p1: BaseResult<String>) {

    }
}
