/*
 * Accepts a mapped phone-login result and does nothing with it, as a no-op consumer.
 */
package com.brivonia.login_ali.login

import com.melrenia.des.base.BaseResult

/**
 * 手机号登录，
 * 结果的空处理
 */

object LoginByTelExecuteEmpty : (BaseResult<String>) -> Unit {
    override fun invoke(it: BaseResult<String>) {

    }
}
