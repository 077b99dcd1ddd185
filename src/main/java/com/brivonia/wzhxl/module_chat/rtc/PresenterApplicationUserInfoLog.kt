/*
 * Stateless singleton that saves a log entry with the failed getUserInfoByOrderNo result's message
 * under code 20044, with both extra arguments null.
 */
package com.brivonia.wzhxl.module_chat.rtc

import com.melrenia.des.base.BaseResult
import com.melrenia.des.common.uplog.UpLogHelper

object PresenterApplicationUserInfoLog : Function1<BaseResult<*>, Unit> {

    override fun invoke(it: BaseResult<*>) {
        UpLogHelper.saveLog(
            "通话接听-进入请求getUserInfoByOrderNo 出错：${it.message}",
            "20044", null, null
        )
    }
}
