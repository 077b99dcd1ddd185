/*
 * Result callback that ignores the Boolean result it is given.
 */
package com.brivonia.login_ali.login

import com.melrenia.des.base.BaseResult

object EmailBindEmailEmptyResult : (BaseResult<Boolean>) -> Unit {
    override fun invoke(result: BaseResult<Boolean>) {}
}
