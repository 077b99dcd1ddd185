/*
 * Routes a String-typed result. On success it may hide loading and passes the data, or null when
 * it is not a String, to the optional action. Otherwise it hands the result to
 * PresenterUtils.errorHandle, then to the optional errorAction.
 */
package com.brivonia.login_ali.setting

import mvp.MvpView
import com.melrenia.des.base.BaseResult
import com.melrenia.des.utils.PresenterUtils

class BindWechatResultHandler(
    private val isHasNet: Boolean,
    private val isShowState: Boolean,
    private val isOnlyLoading: Boolean,
    private val mvpView: MvpView?,
    private val action: ((String?) -> Unit)?,
    private val isToast: Boolean,
    private val errorAction: ((BaseResult<String>) -> Unit)?
): Function1<BaseResult<String>, Unit> {
    override fun invoke(resultData: BaseResult<String>) {
        // code "1" marks a successful response
        if (resultData.code == "1") {
            // Loading is hidden here only when isHasNet is false; when it is true, this handler
            // leaves the indicator untouched even on success.
            if (!isHasNet) {
                if (isShowState || isOnlyLoading)
                    mvpView?.hideLoading()
            }
            if (resultData.data is String)
                action?.invoke(resultData.data)
            else action?.invoke(null)
        } else {
            PresenterUtils.errorHandle(
                resultData,
                isShowState,
                isOnlyLoading,
                isToast,
                mvpView
            )
            errorAction?.invoke(resultData)
        }
    }
}
