/*
 * Handles one server result for an order lookup. Code "1" counts as success and passes the data to
 * action, or null if the data is not an OrderInfoBean. Any other code goes to
 * PresenterUtils.errorHandle and then to errorAction.
 */
package com.brivonia.wzhxl.module_chat.rtc

import mvp.MvpView
import com.melrenia.des.base.BaseResult
import com.melrenia.des.common.model.OrderInfoBean
import com.melrenia.des.utils.PresenterUtils
import kotlin.jvm.functions.Function1

class PresenterApplicationGetUserInfoByOrderNoToImExecute7(
    private val isHasNet: Boolean,
    private val isShowState: Boolean,
    private val isOnlyLoading: Boolean,
    private val mvpView: MvpView?,
    private val action: ((OrderInfoBean?) -> Unit)?,
    private val isToast: Boolean,
    private val errorAction: ((Any?) -> Unit)?
) : Function1<BaseResult<OrderInfoBean?>, Unit> {
    override fun invoke(p1: BaseResult<OrderInfoBean?>) {
        if (p1.code == "1") {
            // Loading is hidden here only when isHasNet is false and loading or state display was
            // requested.
            if (isHasNet == false && (isShowState || isOnlyLoading)) {
                mvpView?.hideLoading()
            }
            // A successful result with no usable data still calls action, with null.
            if (p1.data is OrderInfoBean) {
                action?.invoke(p1.data)
            } else {
                action?.invoke(null)
            }
        } else {
            PresenterUtils.errorHandle(p1, isShowState, isOnlyLoading, isToast, mvpView)
            errorAction?.invoke(p1)
        }
    }
}
