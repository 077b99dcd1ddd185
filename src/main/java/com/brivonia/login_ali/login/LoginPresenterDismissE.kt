/*
 * When run, notifies the optional view that the request has finished.
 */
package com.brivonia.login_ali.login

import mvp.MvpView
import io.reactivex.functions.Action

class LoginPresenterDismissE(val view: MvpView?) : Action {
    override fun run() {
        view?.onRequestEnd()
    }

}
