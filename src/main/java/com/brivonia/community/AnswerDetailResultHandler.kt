/*
 * Splits a typed answer result into success or failure by its code and calls the matching
 * callback.
 */
package com.brivonia.community

import mvp.MvpView
import com.melrenia.des.base.BaseResult
import com.melrenia.des.utils.PresenterUtils

class AnswerDetailResultHandler(
    private val isHasNet: Boolean,
    private val isShowState: Boolean,
    private val isOnlyLoading: Boolean,
    private val mvpView: MvpView?,
    private val action: ((AnswerBean?) -> Unit)?,
    private val isToast: Boolean,
    private val errorAction: ((BaseResult<AnswerBean>) -> Unit)?
) : (BaseResult<AnswerBean>) -> Unit {

    override fun invoke(result: BaseResult<AnswerBean>) {
        // Only a code equal to "1" counts as success; any other code goes to errorHandle and then
        // to errorAction.
        if (result.code == "1") {
            // showContent is called only when isHasNet is false and at least one state flag is
            // set.
            if (!isHasNet && (isShowState || isOnlyLoading)) {
                mvpView?.showContent()
            }
            // Data that is null or not an AnswerBean still reaches action, as null.
            if (result.data is AnswerBean) {
                action?.invoke(result.data as AnswerBean)
            } else {
                action?.invoke(null)
            }
        } else {
            PresenterUtils.errorHandle(
                result,
                isShowState,
                isOnlyLoading,
                isToast,
                mvpView
            )
            errorAction?.invoke(result)
        }
    }
}
