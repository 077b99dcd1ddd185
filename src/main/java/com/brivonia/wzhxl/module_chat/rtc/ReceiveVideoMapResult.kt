/*
 * Converts a tagged, untyped result into a typed BaseResult<LiveConfigBean> by copying its code
 * and message. It reports the typed result to actionString with the tag and then returns it.
 */
package com.brivonia.wzhxl.module_chat.rtc

import com.melrenia.des.base.BaseResult
import com.melrenia.des.common.model.LiveConfigBean

class ReceiveVideoMapResult(

    private val actionString: ((String, BaseResult<LiveConfigBean>) -> Unit)?

) : Function1<Pair<String, BaseResult<Any>>, BaseResult<LiveConfigBean>> {

    override fun invoke(resultPair: Pair<String, BaseResult<Any>>): BaseResult<LiveConfigBean> {

        val result = BaseResult<LiveConfigBean>()

        result.code = resultPair.second.code

        result.message = resultPair.second.message

        // Data that is null or not a LiveConfigBean leaves result.data unset.
        resultPair.second.data?.let {

            if (it is LiveConfigBean) {

                result.data = it

            }

        }

        actionString?.invoke(resultPair.first, result)

        return result

    }

}
