/*
 * Turns a keyed Pair holding an untyped BaseResult into a BaseResult<PreCodeBean>. It copies code
 * and message, gives the key and the typed result to actionString, and returns it.
 */
package com.brivonia.login_ali.login

import com.melrenia.des.base.BaseResult
import com.melrenia.des.common.model.PreCodeBean

class GetPreAuthInfoExecuteDefault6(private val actionString:((String, BaseResult<PreCodeBean>) -> Unit)?):(Pair<String, BaseResult<Any>>) -> BaseResult<PreCodeBean>{
    override fun invoke(disposable: Pair<String, BaseResult<Any>>): BaseResult<PreCodeBean> {
        val result = BaseResult<PreCodeBean>()
        result.code = disposable.second.code
        result.message = disposable.second.message
        // Data that is null or of another type is not copied, so result.data keeps the value a new
        // BaseResult starts with.
        if (disposable.second.data is PreCodeBean){
            result.data = disposable.second.data as PreCodeBean
        }
        actionString?.invoke(disposable.first,result)
        return result
    }
}
