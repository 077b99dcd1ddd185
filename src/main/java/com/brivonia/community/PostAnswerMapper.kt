/*
 * Builds a typed answer result from the untyped one in a pair, copying its code and message and
 * its data only when that is an AnswerBean, then passes the pair's string and the new result to
 * actionString.
 */
package com.brivonia.community

import com.melrenia.des.base.BaseResult

class PostAnswerMapper(
    private val actionString: ((String, BaseResult<AnswerBean>?) -> Unit)?
) : (Pair<String, BaseResult<Any>>) -> BaseResult<AnswerBean> {
    override fun invoke(p1: Pair<String, BaseResult<Any>>): BaseResult<AnswerBean> {
        return BaseResult<AnswerBean>().apply {
            this.code = p1.second.code
            this.message = p1.second.message
            if (p1.second.data is AnswerBean) {
                this.data = p1.second.data as AnswerBean
            }

            actionString?.invoke(p1.first, this)
        }
    }
}
