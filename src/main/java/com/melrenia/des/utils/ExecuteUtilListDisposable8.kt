package com.melrenia.des.utils

import com.melrenia.des.base.BaseResult

/**
 * Default error action for list requests; does nothing.
 */
object ExecuteUtilListDisposable8 : Function1<BaseResult<*>, Unit> {

    /**
     * Empty body, so a failed list result passed here causes no further action.
     */
    override fun invoke(it: BaseResult<*>) {

    }
}
