/*
 * Runnable that calls dismissView on the held view and does nothing when the view is null.
 */
package com.brivonia.login_ali.setting

import mvp.MvpView
import io.reactivex.functions.Action

class DismissRunnable(val view: MvpView?) : Action {
    override fun run() {
        view?.dismissView()
    }
}
