package com.brivonia.login_ali.login

import mvp.MvpView
import com.melrenia.des.base.BaseResult
import com.melrenia.des.utils.PresenterUtils

/**
 * On a success code, this may hide loading and passes the Boolean data, or null, to the action.
 * Otherwise it reports the result through PresenterUtils.errorHandle, then calls the error action.
 */
class EmailBindEmailResultHandler(
        private val isHasNet: Boolean,
        private val isShowState: Boolean,
        private val isOnlyLoading: Boolean,
        private val mvpView: MvpView?,
        private val action: ((Boolean?) -> Unit)?,
        private val isToast: Boolean,
        private val errorAction: ((Any?) -> Unit)?
) : (BaseResult<Boolean>) -> Unit {
    override fun invoke(result: BaseResult<Boolean>) {
        // code "1" marks a successful response
        if (result.code == "1") {
            // Hidden only when there is no network and a loading flag is set. Example: isHasNet
            // true keeps the indicator.
            if (!isHasNet && (isShowState || isOnlyLoading)) mvpView?.hideLoading()
            if (result.data is Boolean) {
                action?.invoke(result.data)
            } else action?.invoke(null)
        } else {
            PresenterUtils.errorHandle(result, isShowState, isOnlyLoading, isToast, mvpView)
            // The error action receives the whole result object.
            errorAction?.invoke(result)
        }
    }
}
