/*
 * Splits a typed result by its code. On success it may hide the loading indicator and passes the
 * bean, or null, to the action. On failure it reports the result through
 * PresenterUtils.errorHandle and then calls the error action.
 */
package com.brivonia.login_ali.login

import mvp.MvpView
import com.melrenia.des.base.BaseResult
import com.melrenia.des.common.model.PUserInfoCheckBean
import com.melrenia.des.utils.PresenterUtils

class CheckConsultantLoginResultHandler(
        private val isHasNet: Boolean,
        private val isShowState: Boolean,
        private val isOnlyLoading: Boolean,
        private val mvpView: MvpView?,
        private val action: ((PUserInfoCheckBean?) -> Unit)?,
        private val isToast: Boolean,
        private val errorAction: ((Any?) -> Unit)?
) : (BaseResult<PUserInfoCheckBean?>) -> Unit {
    override fun invoke(result: BaseResult<PUserInfoCheckBean?>) {
        // code "1" marks a successful response
        if (result.code == "1") {
            // Loading is hidden here only without network. Example: isHasNet false with
            // isOnlyLoading true hides it, while isHasNet true leaves it shown.
            if (!isHasNet && (isShowState || isOnlyLoading)) mvpView?.hideLoading()
            if (result.data is PUserInfoCheckBean) {
                action?.invoke(result.data)
            } else action?.invoke(null)
        } else {
            PresenterUtils.errorHandle(result, isShowState, isOnlyLoading, isToast, mvpView)
            // The error action gets the whole result, not just its message.
            errorAction?.invoke(result)
        }
    }
}
