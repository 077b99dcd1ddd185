package com.melrenia.des.utils

import mvp.MvpView

import com.melrenia.des.base.BaseResult

/**
 * Handles the parsed result: code "1" passes the data to the action,
 * any other code goes to the common error handling and the error action.
 */
internal class ExecuteUtilStringDisposable7(val isHasNet:Boolean, val isShowState:Boolean, val isOnlyLoading:Boolean, val mvpView:MvpView?, val action:Function1<Any?, Unit>?
                               , val isToast:Boolean, val errorAction:Function1<BaseResult<*>, Unit>?)  : Function1<BaseResult<*>, Unit> {

    override fun invoke(it: BaseResult<*>) {
        // Success is only the exact code "1"; any other value, null included, takes the failure
        // branch.
        if (it.code=="1") {
            //请求成功
            if (!isHasNet && (isShowState || isOnlyLoading)) {
                // Hidden only when isHasNet is false and one of the loading flags was set.
                mvpView?.hideLoading()
            }
            if (it.data != null) {
                action?.invoke(it.data)
            } else {
                action?.invoke(null)
            }
        } else {
            //失败统一处理
            PresenterUtils.errorHandle(it, isShowState, isOnlyLoading, isToast, mvpView)
            errorAction?.invoke(it)
        }
    }
}
