/*
 * Runnable that ends the view's request state, skipped when no view is held.
 */
package com.brivonia.login_ali.login

import mvp.MvpView
import action.ViewDismissRunnable

class LoginPresenterDismissD(val view: MvpView?) : ViewDismissRunnable {
    override fun run() {
        view?.onRequestEnd()
    }

}
