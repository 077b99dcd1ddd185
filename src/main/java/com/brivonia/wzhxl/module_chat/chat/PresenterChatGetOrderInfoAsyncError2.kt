/*
 * Reports a failed order-info result by handing the pair's second element to
 * PresenterUtils.errorHandle with the presenter's mvpView; the pair's string element is not used.
 */
package com.brivonia.wzhxl.module_chat.chat

import com.melrenia.des.base.BaseResult
import com.melrenia.des.base.BasePresenter
import com.melrenia.des.utils.PresenterUtils

internal class PresenterChatGetOrderInfoAsyncError2(
    private val presenter: BasePresenter<*>,
) : Function1<Pair<String?, BaseResult<Any?>>, Unit> {
    override fun invoke(singleError_: Pair<String?, BaseResult<Any?>>) {
        PresenterUtils.errorHandle(singleError_.second, mvpView = presenter.mvpView)
    }
}
