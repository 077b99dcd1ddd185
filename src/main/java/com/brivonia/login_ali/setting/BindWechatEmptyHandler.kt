/*
 * Accepts a String-typed result and does nothing with it.
 */
package com.brivonia.login_ali.setting

import com.melrenia.des.base.BaseResult

object BindWechatEmptyHandler : Function1<BaseResult<String>, Unit> {
    override fun invoke(p1: BaseResult<String>) {
    }
}
