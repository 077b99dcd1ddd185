/*
 * Reacts to a typed answer result: code "1" hands its data to the success action, and any other
 * code goes to shared error handling and then to the error action.
 */
package com.brivonia.community

import com.melrenia.des.base.BaseResult
import com.melrenia.des.utils.PresenterUtils
import mvp.MvpView

class PostAnswerAnswerHandler(
    private val isHasNet: Boolean,
    private val isShowState: Boolean,
    private val isOnlyLoading: Boolean,
    private val mvpView: MvpView?,
    private val action: ((AnswerBean?) -> Unit)?,
    private val isToast: Boolean,
    private val errorAction: ((BaseResult<AnswerBean>) -> Unit)?
) : (BaseResult<AnswerBean>) -> Unit {
    override fun invoke(p1: BaseResult<AnswerBean>) {
        // Code "1" marks a successful result
        if (p1.code == "1") {
            if (!isHasNet && (isShowState || isOnlyLoading)) {
                mvpView?.hideLoading()
            }
            if (p1.data is AnswerBean) {
                action?.invoke(p1.data as AnswerBean)
            } else {
                // Data that is not an AnswerBean, including null, reaches the action as null, so
                // the action still runs on every success.
                action?.invoke(null)
            }
        } else {
            PresenterUtils.errorHandle(p1, isShowState, isOnlyLoading, isToast, mvpView)
            errorAction?.invoke(p1)
        }
    }
}
