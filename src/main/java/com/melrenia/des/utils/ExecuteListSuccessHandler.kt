/*
 * Routes a BaseResult by code: "1" takes the success path to action, and any other code goes to
 * PresenterUtils.errorHandle and then to errorAction, in that order.
 */
package com.melrenia.des.utils

import mvp.MvpView

import com.melrenia.des.base.BaseResult

class ExecuteListSuccessHandler(
        private val isHasNet: Boolean, private val isShowState: Boolean, private val isOnlyLoading: Boolean,
        private val mvpView: MvpView?, private val action: ((Any?) -> Unit)?,
        private val isToast: Boolean,
        private val errorAction: ((BaseResult<*>) -> Unit)?) : ((BaseResult<Any>) -> Unit) {
    override fun invoke(p1: BaseResult<Any>) {
        if(p1.code == "1") {
            // With isHasNet set, loading is left for other code to hide.
            if (!isHasNet && (isShowState || isOnlyLoading)) {
                mvpView?.hideLoading()
            }
            // Non-null data reaches action as is; null data reaches it as null.
            if(p1.data is Any) {
                action?.invoke(p1.data)
            }else{
                action?.invoke(null)
            }
        }else{
            PresenterUtils.errorHandle(p1, isShowState, isOnlyLoading, isToast, mvpView)
            errorAction?.invoke(p1)
        }
    }

}
