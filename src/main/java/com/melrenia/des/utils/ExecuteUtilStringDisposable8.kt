package com.melrenia.des.utils

import com.melrenia.des.base.BaseResult

/**
 * Default error action for string requests; does nothing.
 */
object ExecuteUtilStringDisposable8 : Function1<BaseResult<*>, Unit> {

    /**
     * Empty body, so a failed string result passed here triggers nothing further.
     */
    override fun invoke(it: BaseResult<*>) {

    }
}
