/*
 * Dispatches a typed getWords result. A code of "1" counts as success and sends the list to the
 * action callback. Any other code goes through the shared error handler and then to the optional
 * error callback with the whole result.
 */
package com.brivonia.wzhxl.module_chat.chat

/**
 * Result action for getWords.
 */
internal class GetWordsResultAction(
    private val isHasNet: Boolean,
    private val isShowState: Boolean,
    private val isOnlyLoading: Boolean,
    private val mvpView: mvp.MvpView?,
    private val action: ((Any?) -> Unit)?,
    private val isToast: Boolean,
    private val errorAction: ((Any?) -> Unit)?
) : (com.melrenia.des.base.BaseResult<List<com.melrenia.des.common.model.WordListBean>>) -> Unit {
    override fun invoke(result: com.melrenia.des.base.BaseResult<List<com.melrenia.des.common.model.WordListBean>>) {
        if (result.code == "1") {
            // This action hides the loading indicator only when isHasNet is false; when it is true
            // the indicator is left as it is here.
            if (!isHasNet) {
                if (isShowState || isOnlyLoading) {
                    mvpView?.hideLoading()
                }
            }
            // Missing or non-list data still reaches the action, as null, so on code "1" the
            // action is always called.
            if (result.data is MutableList<*>) {
                action?.invoke(result.data as MutableList<com.melrenia.des.common.model.WordListBean>)
            } else {
                action?.invoke(null)
            }
        } else {
            com.melrenia.des.utils.PresenterUtils.errorHandle(
                result, isShowState, isOnlyLoading, isToast, mvpView
            )
            errorAction?.invoke(result)
        }
    }
}
