/*
 * Throwable callback for the upload request. It passes the error, both display flags, the view and
 * the optional errorAction unchanged to PresenterUtils.onError, which handles the failure.
 */
package com.brivonia.login_ali.setting

import com.melrenia.des.utils.PresenterUtils
import mvp.MvpView

class SettingPresenterGetUpLoadFileExecuteDefault4(
    private val isShowState: Boolean,
    private val isOnlyLoading: Boolean,
    private val mvpView: MvpView?,
    private val errorAction: ((kotlin.Any?) -> kotlin.Unit)?
) : (Throwable) -> kotlin.Unit {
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
