/*
 * Runnable that, when run, signals the optional view that its request ended.
 */
package com.brivonia.login_ali.login

import mvp.MvpView
import io.reactivex.functions.Action

class LoginPresenterDismissB(val view: MvpView?) : Action {
    override fun run() {
        view?.onRequestEnd()
    }

}
