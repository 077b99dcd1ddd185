/*
 * When run, notifies the optional view that the request has finished.
 */
package com.brivonia.login_ali.login

import mvp.MvpView
import action.ViewDismissRunnable

class LoginPresenterDismissE(val view: MvpView?) : ViewDismissRunnable {
    override fun run() {
        view?.onRequestEnd()
    }

}
