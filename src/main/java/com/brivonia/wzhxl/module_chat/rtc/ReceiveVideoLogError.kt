/*
 * Logs a failed answer request locally, then saves an upload-log entry with the result's message
 * under the code 20043, passing null for the last two arguments.
 */
package com.brivonia.wzhxl.module_chat.rtc

import com.melrenia.des.base.BaseResult
import com.melrenia.des.common.uplog.UpLogHelper
import com.melrenia.des.utils.LogUtils

internal object ReceiveVideoLogError : Function1<BaseResult<*>, Unit> {

    override fun invoke(it: BaseResult<*>) {

        LogUtils.logd(PresenterApplication.logTag + "  onCalling 4  getLiveReceive 请求接听出错")

        UpLogHelper.saveLog("通话接听-进入请求getLiveReceive 出错：${it.message}", "20043", null, null)

    }

}
