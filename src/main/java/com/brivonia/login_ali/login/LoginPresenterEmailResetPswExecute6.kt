/*
 * Maps a (key, BaseResult<Any>) pair to a new BaseResult<Boolean> by copying code and message. It
 * reports the key and new result to actionString, then returns the result.
 */
package com.brivonia.login_ali.login

import com.melrenia.des.base.BaseResult

//emailResetPsw编译时生成
class LoginPresenterEmailResetPswExecute6(private val actionString: ((String, BaseResult<Boolean>) -> Unit)?) : Function1<Pair<String, BaseResult<Any>>, BaseResult<Boolean>> {
    override fun invoke(it: Pair<String, BaseResult<Any>>): BaseResult<Boolean> {
        val data: BaseResult<Boolean> = BaseResult()
        data.code = it.second.code
        data.message = it.second.message
        // A non-Boolean payload, such as the String "true" or null, is not copied, so the returned
        // data keeps its default instead of failing a cast.
        if (it.second.data is Boolean) {
            data.data = it.second.data as Boolean
        }
        actionString?.invoke(it.first, data)
        return data
    }
}
