/*
 * Hands only the BaseResult of a failed pair to errorHandle with default options, reading
 * presenter.mvpView when the handler runs, not when it is built.
 */
package com.brivonia.community

import com.melrenia.des.base.BasePresenter
import com.melrenia.des.base.BaseResult
import com.melrenia.des.utils.PresenterUtils

class FirstTopicPairErrorHandler(
    private val presenter: BasePresenter<*>
) : (Pair<String, BaseResult<Any>>) -> Unit {
    override fun invoke(pair: Pair<String, BaseResult<Any>>) {
        PresenterUtils.errorHandle(
            pair.second,
            mvpView = presenter.mvpView
    )
    }
}
