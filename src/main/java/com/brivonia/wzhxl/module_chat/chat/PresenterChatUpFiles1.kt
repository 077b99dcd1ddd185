/*
 * Maps an upload result to the progress callback used by PresenterChatSentVoiceMsg3_1 and returns
 * the result unchanged.
 */
package com.brivonia.wzhxl.module_chat.chat

import com.melrenia.des.base.BaseResult
import com.melrenia.des.utils.LogUtils
import com.melrenia.des.utils.getEmpty
import callback.ResultCallback

internal class PresenterChatUpFiles1(
    private val onProgress: ResultCallback<Int, String, Unit>
) : (BaseResult<List<String>>) -> BaseResult<List<String>> {
    override fun invoke(p1: BaseResult<List<String>>): BaseResult<List<String>> {
        // A null or empty first path reports 101 with code and message joined. For example, code
        // "500" and message "fail" give "500fail".
        if (p1.data?.firstOrNull().isNullOrEmpty()) {
            onProgress.invoke(101, p1.code + p1.message)
        } else {
            LogUtils.logd("文件上传进度成功 progress=${100}  path=${p1.data?.first()}")
            onProgress.invoke(100, p1.data?.first().getEmpty())
        }
        return p1

    }

}
