/*
 * Turns the untyped result in a pair into a String result with the same code and message, then
 * passes the pair's string and that result to actionString.
 */
package com.brivonia.community

import com.melrenia.des.base.BaseResult

class PostQuestionStringMapper(
    private val actionString: ((String, BaseResult<String>?) -> Unit)?
) : (Pair<String, BaseResult<Any>>) -> BaseResult<String> {
    override fun invoke(p1: Pair<String, BaseResult<Any>>): BaseResult<String> {
        return BaseResult<String>().apply {
            this.code = p1.second.code
            this.message = p1.second.message
            if (p1.second.data is String) {
                this.data = p1.second.data as String
            }

            actionString?.invoke(p1.first, this)
        }
    }
}
