/*
 * Hands the pair's BaseResult to PresenterUtils.errorHandle together with the presenter's current
 * mvpView. The String key in the first element takes no part in the call.
 */
package com.brivonia.wzhxl.module_chat.rtc

import com.melrenia.des.base.BasePresenter
import com.melrenia.des.base.BaseResult
import com.melrenia.des.utils.PresenterUtils
import kotlin.Pair
import kotlin.jvm.functions.Function1

class PresenterApplicationGetOrdersAsyncError14 constructor(private val presenter: BasePresenter<*>) : Function1<Pair<String, BaseResult<Any>>, Unit> {
    override operator fun invoke(it: Pair<String, BaseResult<Any>>) {
        PresenterUtils.errorHandle(
            it.second,
            mvpView = presenter.mvpView
        )
    }
}
