/*
 * Handles a getWords error that arrives as a pair of a key string and a raw result. Only the
 * result half goes to the shared presenter error handler, along with the display flags and the
 * view.
 */
package com.brivonia.wzhxl.module_chat.chat

/**
 * Error action for getWords pair.
 */
internal class GetWordsPairErrorAction(
    private val isShowState: Boolean,
    private val isOnlyLoading: Boolean,
    private val isToast: Boolean,
    private val mvpView: mvp.MvpView?
) : (Pair<String, com.melrenia.des.base.BaseResult<Any>>) -> Unit {
    override fun invoke(it: Pair<String, com.melrenia.des.base.BaseResult<Any>>) {
        com.melrenia.des.utils.PresenterUtils.errorHandle(
            it.second, isShowState, isOnlyLoading, isToast, mvpView
        )
    }
}
