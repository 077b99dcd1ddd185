/*
 * Dispatches a typed updateWord result. Code "1" means success and sends the string data, or null
 * when there is none, to the action callback. Any other code runs the shared error handler and
 * then the optional error callback with the result.
 */
package com.brivonia.wzhxl.module_chat.chat

/**
 * Result action for updateWord.
 */
internal class UpdateWordResultAction(
    private val isHasNet: Boolean,
    private val isShowState: Boolean,
    private val isOnlyLoading: Boolean,
    private val mvpView: mvp.MvpView?,
    private val action: ((Any?) -> Unit)?,
    private val isToast: Boolean,
    private val errorAction: ((Any?) -> Unit)?
) : (com.melrenia.des.base.BaseResult<String>) -> Unit {
    override fun invoke(it: com.melrenia.des.base.BaseResult<String>) {
        if (it.code == "1") {
            // Loading is hidden here only when isHasNet is false and at least one display flag is
            // set.
            if (!isHasNet) {
                if (isShowState || isOnlyLoading) {
                    mvpView?.hideLoading()
                }
            }
            if (it.data is String) {
                action?.invoke(it.data as String)
            } else {
                action?.invoke(null)
            }
        } else {
            com.melrenia.des.utils.PresenterUtils.errorHandle(
                it, isShowState, isOnlyLoading, isToast, mvpView
            )
            errorAction?.invoke(it)
        }
    }
}
