/*
 * Turns a (String, BaseResult<Any?>) pair into a new BaseResult<String> carrying the same code and
 * message. It then calls the optional actionString with the key and that result before returning
 * it.
 */
package com.brivonia.login_ali.setting

import com.melrenia.des.base.BaseResult

import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

class UploadPairToResult(
    val actionString: Function2<String, BaseResult<String>, Unit>?
) : Lambda<BaseResult<String>>(1), Function1<Pair<String, BaseResult<Any?>>, BaseResult<String>> {
    override fun invoke(it: Pair<String, BaseResult<Any?>>): BaseResult<String> {
        val result = BaseResult<String>()
        result.code = it.second.code
        result.message = it.second.message
        // Any payload that is not a String, including null, leaves result.data unset. For example,
        // an Int payload produces a result with no data.
        if (it.second.data is String) {
            result.data = it.second.data as String
        }
        actionString?.invoke(it.first, result)
        return result
    }
}
