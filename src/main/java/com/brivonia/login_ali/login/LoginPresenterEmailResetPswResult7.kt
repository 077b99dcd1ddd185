/*
 * Final handler for the Boolean result: code "1" is success and sends the payload to action, while
 * any other code goes to PresenterUtils.errorHandle and then errorAction.
 */
package com.brivonia.login_ali.login

import mvp.MvpView
import com.melrenia.des.base.BaseResult
import com.melrenia.des.utils.PresenterUtils

//emailResetPsw编译时生成
class LoginPresenterEmailResetPswResult7(
        private val isHasNet: Boolean,
        private val isShowState: Boolean,
        private val isOnlyLoading: Boolean,
        private val mvpView: MvpView?,
        private val action: ((authcode: Boolean?) -> Unit)?,
        private val isToast: Boolean,
        private val errorAction: ((request: BaseResult<Boolean>) -> Unit)?
) : Function1<BaseResult<Boolean>, Unit> {
    override fun invoke(it: BaseResult<Boolean>) {
        if (it.code == "1") {//返回正常
            // Loading is hidden here only when isHasNet is false and a loading flag is on; with
            // isHasNet true it is left as is.
            if (!isHasNet && (isShowState || isOnlyLoading)) {
                mvpView?.hideLoading()
            }
            // A non-Boolean payload reaches action as null, so action still fires on success.
            if (it.data is Boolean) {
                action?.invoke(it.data as Boolean)
            } else {
                action?.invoke(null)
            }
        } else {
            PresenterUtils.errorHandle(it, isShowState, isOnlyLoading, isToast, mvpView)
            errorAction?.invoke(it)
        }
    }
}
