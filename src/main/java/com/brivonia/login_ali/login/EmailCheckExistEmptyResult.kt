/*
 * Shared singleton handler that accepts a boolean result and ignores it.
 */
package com.brivonia.login_ali.login

import com.melrenia.des.base.BaseResult

object EmailCheckExistEmptyResult : (BaseResult<Boolean>) -> Unit {

    override fun invoke(it: BaseResult<Boolean>) {
        // No-op default action.
    }

}
