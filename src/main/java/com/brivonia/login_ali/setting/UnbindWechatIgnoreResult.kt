/*
 * Callback that accepts a BaseResult of any data type and ignores it entirely.
 */
package com.brivonia.login_ali.setting

import com.melrenia.des.base.BaseResult

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

private object UnbindWechatIgnoreResult : Lambda<Unit>(1), Function1<BaseResult<*>, Unit> {
    override fun invoke(p1: BaseResult<*>) {
    }
}
