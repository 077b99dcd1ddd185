/*
 * Drops the String key of the failed pair and passes its BaseResult to PresenterUtils.errorHandle,
 * together with both state flags, isToast and the view fixed when the handler was built.
 */
package com.brivonia.community

import mvp.MvpView
import com.melrenia.des.base.BaseResult
import com.melrenia.des.utils.PresenterUtils

// 错误处理Lambda - 处理Pair<String, BaseResult<Any>>
class PostAnswerPairErrorHandler(
    private val isShowState: Boolean,
    private val isOnlyLoading: Boolean,
    private val isToast: Boolean,
    private val mvpView: MvpView?
) : (Pair<String, BaseResult<Any>>) -> Unit {
    override fun invoke(pair: Pair<String, BaseResult<Any>>) {
        PresenterUtils.errorHandle(
            pair.second,
            isShowState,
            isOnlyLoading,
            isToast,
            mvpView
        )
    }
}
