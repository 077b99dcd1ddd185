/*
 * Builds a Boolean-typed result from a pair's untyped result by copying code and message. It then
 * reports the pair's string and the new result to the optional callback and returns it.
 */
package com.brivonia.login_ali.login

import com.melrenia.des.base.BaseResult
import callback.ResultCallback

class EmailBindEmailPairToResult(private val actionString: ResultCallback<String, BaseResult<Boolean>, Unit>?) : (Pair<String, BaseResult<Any>>) -> BaseResult<Boolean> {
    override fun invoke(it: Pair<String, BaseResult<Any>>): BaseResult<Boolean> {
        val baseResult: BaseResult<Boolean> = BaseResult()
        baseResult.code = it.second.code
        baseResult.message = it.second.message
        // Non-Boolean data, null included, is not copied.
        if (it.second.data is Boolean) {
            baseResult.data = it.second.data as Boolean
        }
        actionString?.invoke(it.first, baseResult)
        return baseResult
    }

}
