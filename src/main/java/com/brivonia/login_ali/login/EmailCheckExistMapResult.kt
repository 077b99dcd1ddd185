/*
 * Turns a string-and-raw-result pair into a boolean result by copying its code and message, hands
 * it with the string to the optional callback, then returns it.
 */
package com.brivonia.login_ali.login

import com.melrenia.des.base.BaseResult
import callback.ResultCallback

class EmailCheckExistMapResult(
    private val actionString: ResultCallback<String, BaseResult<Boolean>, Unit>?,
) : (Pair<String, BaseResult<Any>>) -> BaseResult<Boolean> {
    
    override fun invoke(it: Pair<String, BaseResult<Any>>): BaseResult<Boolean> {
        val result = BaseResult<Boolean>()
        result.code = it.second.code
        result.message = it.second.message
        // Non-boolean data is left uncopied.
        if (it.second.data is Boolean) {
            result.data = it.second.data as Boolean
        }
        actionString?.invoke(it.first, result)
        return result
    }
}
