/*
 * Turns a keyed raw result into a typed BaseResult<OrderInfoBean> by copying its code and message,
 * then gives the key and the new result to the optional actionString before returning it.
 */
package com.brivonia.wzhxl.module_chat.rtc

import com.melrenia.des.base.BaseResult
import com.melrenia.des.common.model.OrderInfoBean
import kotlin.Pair

class PresenterApplicationUserInfoResult(
    private val actionString: Function2<String, BaseResult<OrderInfoBean>, Unit>?
) : Function1<Pair<String, BaseResult<Any>>, BaseResult<OrderInfoBean>> {

    override fun invoke(it: Pair<String, BaseResult<Any>>): BaseResult<OrderInfoBean> {
        val result = BaseResult<OrderInfoBean>()
        result.code = it.second.code
        result.message = it.second.message
        val any = it.second.data
        (any as? OrderInfoBean)?.let {
            result.data = it
        }
        actionString?.invoke(it.first, result)
        return result
    }
}
