/*
 * When run, calls onRequestEnd on the view, doing nothing if it is null.
 */
package com.brivonia.login_ali.login

import mvp.MvpView
import io.reactivex.functions.Action

class LoginPresenterDismissC(val view: MvpView?) : Action {
    override fun run() {
        view?.onRequestEnd()
    }

}
