/*
 * Turns a keyed Pair holding an untyped BaseResult into a BaseResult<String>. It copies code and
 * message, reports the key and the new result to actionString, and returns it.
 */
package com.brivonia.login_ali.login

import com.melrenia.des.base.BaseResult

class EmailSendCodeExecuteDefault6(private val actionString:((String, BaseResult<String>) -> Unit)?):(Pair<String, BaseResult<Any>>) -> BaseResult<String>{
    override fun invoke(disposable: Pair<String, BaseResult<Any>>): BaseResult<String> {
        val result = BaseResult<String>()
        result.code = disposable.second.code
        result.message = disposable.second.message
        // Data that is null or not a String is not copied, so result.data keeps whatever value a
        // new BaseResult starts with.
        if (disposable.second.data is String){
            result.data = disposable.second.data as String
        }
        actionString?.invoke(disposable.first,result)
        return result
    }
}
