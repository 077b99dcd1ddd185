/*
 * When run, tells the view, if one is held, that its request ended.
 */
package com.brivonia.login_ali.login

import mvp.MvpView
import io.reactivex.functions.Action

class LoginPresenterDismissA(val view:MvpView?) : Action {

    override fun run() {
        view?.onRequestEnd()
    }

}
