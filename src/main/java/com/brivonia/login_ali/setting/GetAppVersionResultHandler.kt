/*
 * Routes an app version result. On success it may hide loading and passes the bean, or null when
 * the data is not an APPVersionBean, to the optional action. Otherwise the result goes first to
 * PresenterUtils.errorHandle, then to the optional errorAction.
 */
package com.brivonia.login_ali.setting

import mvp.MvpView
import com.melrenia.des.base.BaseResult
import com.melrenia.des.common.model.APPVersionBean
import com.melrenia.des.utils.PresenterUtils

class GetAppVersionResultHandler(
    private val isHasNet: Boolean,
    private val isShowState: Boolean,
    private val isOnlyLoading: Boolean,
    private val mvpView: MvpView?,
    private val action: ((APPVersionBean?) -> Unit)?,
    private val isToast: Boolean,
    private val errorAction: ((BaseResult<APPVersionBean>) -> Unit)?
): Function1<BaseResult<APPVersionBean>, Unit> {
    override fun invoke(resultData: BaseResult<APPVersionBean>) {
        // code "1" marks a successful response
        if (resultData.code == "1") {
            // Loading is hidden here only when isHasNet is false; with isHasNet true, this handler
            // leaves the indicator as it is even on success.
            if (!isHasNet) {
                if (isShowState || isOnlyLoading)
                    mvpView?.hideLoading()
            }
            if (resultData.data is APPVersionBean)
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
