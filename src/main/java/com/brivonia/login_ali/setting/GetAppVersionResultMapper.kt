package com.brivonia.login_ali.setting

import com.melrenia.des.base.BaseResult
import com.melrenia.des.common.model.APPVersionBean
import callback.ResultCallback

class GetAppVersionResultMapper(
    private val actionString: ResultCallback<String, BaseResult<APPVersionBean>, Unit>?
) : Function1<Pair<String, BaseResult<Any>>, BaseResult<APPVersionBean>> {
    // Copies the untyped result into a typed one, keeping data only when it is an APPVersionBean
    override fun invoke(data: Pair<String, BaseResult<Any>>): BaseResult<APPVersionBean> {
        val result = BaseResult<APPVersionBean>()
        result.code = data.second.code
        result.message = data.second.message
        // Data of any other type is not copied, so the result keeps whatever data a new BaseResult
        // starts with.
        if (data.second.data is APPVersionBean)
            result.data = data.second.data as APPVersionBean
        // The callback receives the pair's string and the typed result before it is returned
        // downstream.
        actionString?.invoke(data.first, result)
        return result
    }
}
