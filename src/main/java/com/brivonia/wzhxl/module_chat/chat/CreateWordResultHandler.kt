/*
 * Dispatches a word-list response. Code "1" hands the data, or null, to the action callback, and
 * any other code, for example "0", goes to shared error handling and then to the error callback.
 */
package com.brivonia.wzhxl.module_chat.chat

import mvp.MvpView
import com.melrenia.des.base.BaseResult
import com.melrenia.des.common.model.WordListBean
import com.melrenia.des.utils.PresenterUtils

class CreateWordResultHandler(
    private val isHasNet: Boolean,
    private val isShowState: Boolean,
    private val isOnlyLoading: Boolean,
    private val mvpView: MvpView?,
    private val action: ((WordListBean?) -> Unit)?,
    private val isToast: Boolean,
    private val errorAction: ((BaseResult<*>) -> Unit)?
) : (BaseResult<WordListBean?>) -> Unit {
    override fun invoke(result: BaseResult<WordListBean?>) {
        // code "1" marks a successful response
        if (result.code == "1") {
            // Loading is hidden here only when isHasNet is false and a display flag is set, and
            // with isHasNet true this handler leaves it alone.
            if (!isHasNet && (isShowState || isOnlyLoading)) {
                mvpView?.hideLoading()
            }

            // Data of any other type, including null, reaches action as null.
            if (result.data is WordListBean) {
                action?.invoke(result.data as WordListBean?)
            } else {
                action?.invoke(null)
            }
        } else {
            // errorAction runs after the shared handler and gets the same result.
            PresenterUtils.errorHandle(result, isShowState, isOnlyLoading, isToast, mvpView)
            errorAction?.invoke(result)
        }
    }
}
