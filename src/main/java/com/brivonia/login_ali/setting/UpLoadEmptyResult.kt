/*
 * No-op callback for a String BaseResult, for places that need a success handler but ignore the
 * result.
 */
package com.brivonia.login_ali.setting

import com.melrenia.des.base.BaseResult

object UpLoadEmptyResult : Function1<BaseResult<String>, Unit> {
    override fun invoke(result: BaseResult<String>) {
        // Default success action: ignores the result
    }
}
