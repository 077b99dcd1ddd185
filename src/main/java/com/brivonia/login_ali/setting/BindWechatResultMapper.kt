package com.brivonia.login_ali.setting

import com.melrenia.des.base.BaseResult
import callback.ResultCallback

class BindWechatResultMapper(
    private val actionString: ResultCallback<String, BaseResult<String>, Unit>?
) : Function1<Pair<String, BaseResult<Any>>, BaseResult<String>> {
    // Copies the untyped result into a String-typed one, keeping data only when it is a String
    override fun invoke(data: Pair<String, BaseResult<Any>>): BaseResult<String> {
        val result = BaseResult<String>()
        result.code = data.second.code
        result.message = data.second.message
        // Data of any other type is not copied, so the result keeps whatever data a new BaseResult
        // starts with.
        if (data.second.data is String)
            result.data = data.second.data as String
        // The callback receives the pair's string and the mapped result before it is returned.
        actionString?.invoke(data.first, result)
        return result
    }
}
