/*
 * Sends a thrown error to PresenterUtils.onError along with the stored display flags, the view and
 * the optional error callback, and adds no logic of its own.
 */
package com.brivonia.login_ali.login

import mvp.MvpView
import com.melrenia.des.utils.PresenterUtils

class UserInfoExecuteError(private val isShowState: Boolean, private val isOnlyLoading: Boolean, private val mvpView: MvpView?, private val errorAction: ((Any) -> Unit)?) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        PresenterUtils.onError(e, isShowState, isOnlyLoading, mvpView, errorAction)
    }
}
