/*
 * Error callback for the answer request that forwards the Throwable to PresenterUtils.onError,
 * together with the state flags, the view and the optional error action.
 */
package com.brivonia.wzhxl.module_chat.rtc

import com.melrenia.des.base.BaseResult
import com.melrenia.des.common.model.LiveConfigBean
import com.melrenia.des.utils.PresenterUtils
import mvp.MvpView

class ReceiveVideoError(

    private val isShowState: Boolean,

    private val isOnlyLoading: Boolean,

    private val mvpView: MvpView?,

    private val errorAction: ((BaseResult<*>) -> Unit)?

) : Function1<Throwable, Unit> {

    override fun invoke(error: Throwable) {

        PresenterUtils.onError(error, isShowState, isOnlyLoading, mvpView, errorAction)

    }

}
