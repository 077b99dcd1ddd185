/*
 * Private error callback that only toasts the throwable with a fixed message.
 */
package com.brivonia.login_ali.setting

import com.melrenia.des.utils.toastException

private object UpLoadErrorToast : Function1<Throwable, Unit> {
    override fun invoke(error: Throwable) {
        error.toastException("提交图片出错")
    }
}
