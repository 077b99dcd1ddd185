/*
 * Maps a (key, BaseResult<Any>) pair to a new BaseResult<String> by copying code and message. It
 * reports the key and new result to actionString, then returns the result.
 */
package com.brivonia.login_ali.login

import com.melrenia.des.base.BaseResult

//emailRegister编译时生成
class LoginPresenterEmailRegisterExecute6(private val actionString: ((String, BaseResult<String>) -> Unit)?) : Function1<Pair<String, BaseResult<Any>>, BaseResult<String>> {
    override fun invoke(it: Pair<String, BaseResult<Any>>): BaseResult<String> {
        val data: BaseResult<String> = BaseResult()
        data.code = it.second.code
        data.message = it.second.message
        // A non-String payload, such as a number or null, is not copied, so the returned data
        // keeps its default instead of failing a cast.
        if (it.second.data is String) {
            data.data = it.second.data as String
        }
        actionString?.invoke(it.first, data)
        return data
    }
}
