/*
 * Result callback that does nothing, for callers that ignore the typed result.
 */
package com.brivonia.login_ali.login

import com.melrenia.des.base.BaseResult
import com.melrenia.des.common.model.PUserInfoCheckBean

object CheckConsultantLoginEmptyResult : (BaseResult<PUserInfoCheckBean?>) -> Unit {
    override fun invoke(result: BaseResult<PUserInfoCheckBean?>) {}
}
