/*
 * Throwable callback for the app version request; it hands the error, both loading flags, the view
 * and the optional errorAction unchanged to PresenterUtils.onError.
 */
package com.brivonia.login_ali.setting

import mvp.MvpView
import com.melrenia.des.base.BaseResult
import com.melrenia.des.common.model.APPVersionBean
import com.melrenia.des.utils.PresenterUtils

class GetAppVersionThrowableHandler(
    private val isShowState: Boolean,
    private val isOnlyLoading: Boolean,
    private val mvpView: MvpView?,
    private val errorAction: ((BaseResult<*>) -> Unit)?
) : Function1<Throwable, Unit> {
    override fun invoke(e: Throwable) {
        PresenterUtils.onError(
            e,
            isShowState,
            isOnlyLoading,
            mvpView,
            errorAction
        )
    }
}
