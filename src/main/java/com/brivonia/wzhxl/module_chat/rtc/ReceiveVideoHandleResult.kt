/*
 * Handles the server result of the answer request. Code "1" counts as success and passes the data
 * to action. Any other code goes to PresenterUtils.errorHandle and then to errorAction, in that
 * order.
 */
package com.brivonia.wzhxl.module_chat.rtc

import com.melrenia.des.base.BaseResult
import com.melrenia.des.common.model.LiveConfigBean
import com.melrenia.des.utils.PresenterUtils
import mvp.MvpView

class ReceiveVideoHandleResult(

    private val isHasNet: Boolean,

    private val isShowState: Boolean,

    private val isOnlyLoading: Boolean,

    private val mvpView: MvpView?,

    private val action: ((LiveConfigBean?) -> Unit)?,

    private val isToast: Boolean,

    private val errorAction: ((BaseResult<LiveConfigBean>) -> Unit)?

) : Function1<BaseResult<LiveConfigBean>, Unit> {

    override fun invoke(result: BaseResult<LiveConfigBean>) {

        if (result.code == "1") {

            // The content view is restored only when isHasNet is false and a state or loading view
            // may be showing.
            if (!isHasNet && (isShowState || isOnlyLoading)) {

                mvpView?.showContent()

            }

            val bean = result.data

            // Data that is null or of another type still calls action, but with null.
            if (bean is LiveConfigBean) {

                action?.invoke(bean)

            } else {

                action?.invoke(null)

            }

        } else {

            PresenterUtils.errorHandle(result, isShowState, isOnlyLoading, isToast, mvpView)

            errorAction?.invoke(result)

        }

    }

}
