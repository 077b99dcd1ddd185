/*
 * Handles a finished live-config request. On code "1" it may hide the loading view and then passes
 * the data to action. On any other code it sends the result to PresenterUtils.errorHandle with the
 * display flags, then calls errorAction.
 */
package com.brivonia.wzhxl.module_chat.chat

import mvp.MvpView
import com.melrenia.des.base.BaseResult
import com.melrenia.des.common.model.LiveConfigBean
import com.melrenia.des.utils.PresenterUtils

class LaunchConfigResultHandler(
    private val isHasNet: Boolean,
    private val isShowState: Boolean,
    private val isOnlyLoading: Boolean,
    private val mvpView: MvpView?,
    private val action: ((LiveConfigBean?) -> Unit)?,
    private val isToast: Boolean,
    private val errorAction: ((BaseResult<*>) -> Unit)?
) : (BaseResult<LiveConfigBean>) -> Unit {
    override fun invoke(result: BaseResult<LiveConfigBean>) {
        // "1" is the success code
        if (result.code == "1") {
            // Loading is hidden only when isHasNet is false and a state or loading view was
            // requested; with isHasNet true this handler leaves the loading view untouched.
            if (!isHasNet && (isShowState || isOnlyLoading)) {
                mvpView?.hideLoading()
            }
            (result.data as? LiveConfigBean)?.let {
                action?.invoke(it)
            } ?: run {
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
