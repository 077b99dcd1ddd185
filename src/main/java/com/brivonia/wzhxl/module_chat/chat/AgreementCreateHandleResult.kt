/*
 * Splits a typed server result by its code: "1" leads to the success action, and any other code
 * goes to shared error handling and then to the optional error callback.
 */
package com.brivonia.wzhxl.module_chat.chat

import mvp.MvpView
import com.melrenia.des.base.BaseResult
import com.melrenia.des.common.model.AgreetBean
import com.melrenia.des.utils.PresenterUtils

internal class AgreementCreateHandleResult(
    private val isHasNet: Boolean,
    private val isShowState: Boolean,
    private val isOnlyLoading: Boolean,
    private val mvpView: MvpView?,
    private val action: ((AgreetBean?) -> Unit)?,
    private val isToast: Boolean,
    private val errorAction: ((BaseResult<AgreetBean>) -> Unit)?
) : (BaseResult<AgreetBean>) -> Unit {
    override fun invoke(result: BaseResult<AgreetBean>) {
        // "1" is the success code of the server
        if (result.code == "1") {
            // Loading is hidden here only when isHasNet is false and at least one display flag is
            // set; with isHasNet true, this step leaves the loading view as it is.
            if (!isHasNet && (isShowState || isOnlyLoading)) {
                mvpView?.hideLoading()
            }
            // A missing payload, or one that is not an AgreetBean, still reaches action, but as
            // null.
            if (result.data is AgreetBean) {
                action?.invoke(result.data as AgreetBean)
            } else {
                action?.invoke(null)
            }
        } else {
            PresenterUtils.errorHandle(result, isShowState, isOnlyLoading, isToast, mvpView)
            errorAction?.invoke(result)
        }
    }
}
