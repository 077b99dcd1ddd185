/*
 * Handles an updateWord error that arrives as a pair of a key string and a raw result. Only the
 * second element goes to the shared presenter error handler, with the display flags and the view.
 */
package com.brivonia.wzhxl.module_chat.chat

/**
 * Error action for updateWord pair.
 */
internal class UpdateWordPairErrorAction(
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
