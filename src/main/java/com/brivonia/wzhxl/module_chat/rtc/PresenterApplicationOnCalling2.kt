/*
 * Error callback: shows the throwable as a toast with a connection-failed text and uploads a log
 * with code 20045.
 */
package com.brivonia.wzhxl.module_chat.rtc

import com.melrenia.des.common.uplog.UpLogHelper
import com.melrenia.des.utils.toastException

internal object PresenterApplicationOnCalling2 : Function1<Throwable, Unit> {
    override fun invoke(it: Throwable) {
        it.toastException("连接失败")
        UpLogHelper.uploadLog("通话占线","20045")
    }
}
