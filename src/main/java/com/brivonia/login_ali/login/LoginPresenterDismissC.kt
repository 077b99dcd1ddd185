/*
 * When run, calls onRequestEnd on the view, doing nothing if it is null.
 */
package com.brivonia.login_ali.login

import mvp.MvpView
import action.ViewDismissRunnable

class LoginPresenterDismissC(val view: MvpView?) : ViewDismissRunnable {
    override fun run() {
        view?.onRequestEnd()
    }

}
