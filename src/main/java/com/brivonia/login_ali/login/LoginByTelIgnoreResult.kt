/*
 * Consumes a result with any payload type and ignores it.
 */
package com.brivonia.login_ali.login

import com.melrenia.des.base.BaseResult

/**
 * 手机登录
 * 不处理结果
 */

internal object LoginByTelIgnoreResult : (BaseResult<*>) -> Unit {
    override fun invoke(it: BaseResult<*>) {

    }
}
