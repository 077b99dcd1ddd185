/*
 * Clears the shared call state, but only when callStatus is 1: it sets callStatus to 0 and
 * callRecord to null. The string argument is unused, and the resulting status is logged either
 * way.
 */
package com.brivonia.wzhxl.module_chat.rtc

import com.melrenia.des.utils.LogUtils
import kotlin.jvm.functions.Function1

//通话重置
internal object PresenterApplicationOnCallingReset : Function1<String, Unit> {
    override fun invoke(p1: String) {
        if (PresenterApplication.instance.callStatus == 1) {
            PresenterApplication.instance.callStatus = 0
            PresenterApplication.instance.callRecord = null
        }
        LogUtils.logd("${PresenterApplication.logTag} 超过1分种的通话重置 ${PresenterApplication.instance.callStatus} ")
    }
}
