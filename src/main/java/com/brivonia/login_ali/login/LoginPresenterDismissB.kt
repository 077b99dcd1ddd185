/*
 * Runnable that, when run, signals the optional view that its request ended.
 */
package com.brivonia.login_ali.login

import mvp.MvpView
import action.ViewDismissRunnable

class LoginPresenterDismissB(val view: MvpView?) : ViewDismissRunnable {
    override fun run() {
        view?.onRequestEnd()
    }

}
