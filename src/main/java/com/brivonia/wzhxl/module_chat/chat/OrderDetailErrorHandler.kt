/*
 * Passes the parsed half of a body–result pair to PresenterUtils.errorHandle with all three flags
 * false and the presenter's view, ignoring the raw body.
 */
package com.brivonia.wzhxl.module_chat.chat

import com.melrenia.des.base.BasePresenter
import com.melrenia.des.base.BaseResult
import com.melrenia.des.utils.PresenterUtils

internal class OrderDetailErrorHandler(private val presenter: BasePresenter<*>) :
    (Pair<String, BaseResult<Any>>) -> Unit {
    override fun invoke(it: Pair<String, BaseResult<Any>>) {
        PresenterUtils.errorHandle(it.second, false, false, false, presenter.mvpView);
    }

}
