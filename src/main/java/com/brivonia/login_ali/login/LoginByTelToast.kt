/*
 * Shows any phone-login exception through toastException with its default arguments.
 */
package com.brivonia.login_ali.login

import com.melrenia.des.utils.toastException

/**
 * 手机登录
 * 异常提示
 */
internal object LoginByTelToast : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        e.toastException()
    }

}
