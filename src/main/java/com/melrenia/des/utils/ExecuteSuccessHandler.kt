/*
 * Reports each BaseResult to actionString as its toJson text plus the object itself, then
 * delegates all success or error branching to PresenterUtils.onSuccessHandle with the stored flags
 * and callbacks.
 */
package com.melrenia.des.utils

import mvp.MvpView

import com.melrenia.des.base.BaseResult

internal class ExecuteSuccessHandler(
        private val actionString: ((String, BaseResult<*>) -> Unit)?,
        private val isHasNet: Boolean,
        private val isShowState: Boolean,
        private val isOnlyLoading: Boolean,
        private val mvpView: MvpView?,
        private val action: ((Any?) -> Unit)?,
        private val isToast: Boolean,
        private val errorAction: ((BaseResult<*>) -> Unit)?) : ((BaseResult<Any>) -> Unit) {
    override fun invoke(p1: BaseResult<Any>) {
        // This runs before onSuccessHandle, so actionString sees the result first.
        actionString?.invoke(p1.toJson(), p1)
        PresenterUtils.onSuccessHandle(p1, isHasNet, isShowState, isOnlyLoading, mvpView, action,
                isToast, errorAction)
    }
}
