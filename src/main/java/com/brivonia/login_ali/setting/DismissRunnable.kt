/*
 * Runnable that calls dismissView on the held view and does nothing when the view is null.
 */
package com.brivonia.login_ali.setting

import c3.MvpView
import z3.ViewDismissRunnable

class DismissRunnable(val view: MvpView?) : ViewDismissRunnable {
    override fun run() {
        view?.dismissView()
    }
}
