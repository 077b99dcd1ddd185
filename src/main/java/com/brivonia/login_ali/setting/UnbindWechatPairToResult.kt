/*
 * Builds a new BaseResult<String> from a (String, BaseResult<Any?>) pair by copying its code and
 * message. It then gives the String key and the new result to the optional actionString before
 * returning the result.
 */
package com.brivonia.login_ali.setting

import com.melrenia.des.base.BaseResult

import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

class UnbindWechatPairToResult(
    private val actionString: Function2<String, BaseResult<String>, Unit>?
) : Lambda<BaseResult<String>>(1), Function1<Pair<String, BaseResult<Any?>>, BaseResult<String>> {
    override fun invoke(it: Pair<String, BaseResult<Any?>>): BaseResult<String> {
        val result = BaseResult<String>()
        result.code = it.second.code
        result.message = it.second.message
        // Null or non-String data is dropped and result.data stays unset. For example, a Map
        // payload yields a result with code and message but no data.
        if (it.second.data is String) {
            result.data = it.second.data as String
        }
        actionString?.invoke(it.first, result)
        return result
    }
}
