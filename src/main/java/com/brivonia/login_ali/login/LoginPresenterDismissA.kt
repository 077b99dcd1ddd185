/*
 * When run, tells the view, if one is held, that its request ended.
 */
package com.brivonia.login_ali.login

import mvp.MvpView
import action.ViewDismissRunnable

class LoginPresenterDismissA(val view:MvpView?) : ViewDismissRunnable {

    override fun run() {
        view?.onRequestEnd()
    }

}
