/*
 * Runnable that ends the view's request state, skipped when no view is held.
 */
package com.brivonia.login_ali.login

import mvp.MvpView
import io.reactivex.functions.Action

class LoginPresenterDismissD(val view: MvpView?) : Action {
    override fun run() {
        view?.onRequestEnd()
    }

}
