/*
 * Error callback for a consultant-detail request that sends only the result half of the pair to
 * the shared error handler.
 */
package com.brivonia.wzhxl.module_chat.chat

import com.melrenia.des.base.BaseResult
import com.melrenia.des.base.BasePresenter
import com.melrenia.des.utils.PresenterUtils

class ConsultantDetailErrorHandler(
    private val presenter: BasePresenter<*>,
) : (Pair<String?, BaseResult<Any>?>) -> Unit {
    override fun invoke(pair: Pair<String?, BaseResult<Any>?>) {
        // The view is read from the presenter at call time, so whatever view is attached when the
        // error arrives is the one used.
        pair.second?.let { PresenterUtils.errorHandle(it, mvpView = presenter.mvpView) }
    }
}
