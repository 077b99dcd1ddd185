/*
 * Passes a getWords stream error to the shared presenter onError handler, together with both
 * display flags, the view and the optional error callback.
 */
package com.brivonia.wzhxl.module_chat.chat

/**
 * Error-handle action for getWords.
 */
internal class GetWordsErrorHandleAction(
    private val isShowState: Boolean,
    private val isOnlyLoading: Boolean,
    private val mvpView: mvp.MvpView?,
    private val errorAction: ((Any?) -> Unit)?
) : (Throwable) -> Unit {
    override fun invoke(t: Throwable) {
        com.melrenia.des.utils.PresenterUtils.onError(t, isShowState, isOnlyLoading, mvpView, errorAction)
    }
}
