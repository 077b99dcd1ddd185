/*
 * Handles a parsed order result. Code "1" counts as success and sends the data to action; any
 * other code goes to shared error handling and then to errorAction.
 */
package com.brivonia.wzhxl.module_chat.chat

import com.melrenia.des.base.BaseResult
import com.melrenia.des.common.model.OrderInfoBean
import com.melrenia.des.utils.PresenterUtils
import mvp.MvpView

class GetUserInfoExecute7(private val isHasNet: Boolean, private val isShowState: Boolean, private val isOnlyLoading: Boolean, private val mvpView: MvpView?, private val action: ((OrderInfoBean?) -> Unit?)?, private val isToast: Boolean, private val errorAction: ((BaseResult<OrderInfoBean>) -> Unit?)?) : Function1<BaseResult<OrderInfoBean>, Unit> {
    override fun invoke(it: BaseResult<OrderInfoBean>) {
        // For example, code "1" with null data, or data that is not an OrderInfoBean, calls
        // action(null), while code "0" never calls action.
        when (it.code) {
            "1" -> {
                // Loading is hidden here only when isHasNet is false; when isHasNet is true, this
                // handler does not hide it on success.
                if (!isHasNet) {
                    if (isShowState || isOnlyLoading) {
                        mvpView?.hideLoading()
                    }
                }
                //成功
                when (it.data) {
                    is OrderInfoBean -> {
                        //返回数据
                        action?.invoke(it.data)
                    }
                    else -> action?.invoke(null)
                }
            }
            else -> {
                // errorHandle is called first, with the stored flags and view, and then
                // errorAction receives the same failed result.
                PresenterUtils.errorHandle(it, isShowState, isOnlyLoading, isToast, mvpView)
                errorAction?.invoke(it)
            }
        }
    }
}
