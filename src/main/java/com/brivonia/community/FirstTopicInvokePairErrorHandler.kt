/*
 * Sends the BaseResult part of a failed pair to errorHandle, using the presenter's current mvpView
 * at call time and default options for the rest.
 */
package com.brivonia.community

import com.melrenia.des.base.BasePresenter
import com.melrenia.des.base.BaseResult
import com.melrenia.des.utils.PresenterUtils

class FirstTopicInvokePairErrorHandler(
    private val presenter: BasePresenter<*>
) : (Pair<String, BaseResult<Any>>) -> Unit {
    override fun invoke(pair: Pair<String, BaseResult<Any>>) {
        PresenterUtils.errorHandle(
            pair.second,
            mvpView = presenter.mvpView
        )
    }
}
