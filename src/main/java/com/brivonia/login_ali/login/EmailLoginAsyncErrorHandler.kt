package com.brivonia.login_ali.login

import com.melrenia.des.base.BaseResult
import com.melrenia.des.base.BasePresenter
import com.melrenia.des.utils.PresenterUtils

/**
 * The view is read from owner each time an error arrives, not when the handler is built.
 */
class EmailLoginAsyncErrorHandler(
    private val owner: BasePresenter<*>,
) : (Pair<String, BaseResult<Any>>) -> Unit {

    override fun invoke(it: Pair<String, BaseResult<Any>>) {
        // The state, loading and toast flags keep their default values.
        PresenterUtils.errorHandle(
            it.second,
            mvpView = owner.mvpView,
        )
    }
}
