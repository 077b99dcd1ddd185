/*
 * Turns a tagged, untyped result into a BaseResult<LiveConfigBean> by copying code and message,
 * passes it with the tag to actionString, and returns the same object downstream.
 */
package com.brivonia.wzhxl.module_chat.chat

import com.melrenia.des.base.BaseResult
import com.melrenia.des.common.model.LiveConfigBean

class LauncherVideoConfigExecute6(
    private val actionString: ((String, BaseResult<LiveConfigBean>) -> Unit)?
) : Function1<Pair<String, BaseResult<Any>>, BaseResult<LiveConfigBean>> {
    override fun invoke(
        it: Pair<String, BaseResult<Any>>
    ): BaseResult<LiveConfigBean> {
        val baseResult = BaseResult<LiveConfigBean>()
        baseResult.code = it.second.code
        baseResult.message = it.second.message
        // Data is copied only when it is a LiveConfigBean; any other type, such as a String,
        // leaves baseResult.data as newly built. The cast below relies on this check.
        when (it.second.data) {
            is LiveConfigBean -> {
                baseResult.data = it.second.data as LiveConfigBean
            }
        }
        actionString?.invoke(it.first, baseResult)
        return baseResult
    }
}
