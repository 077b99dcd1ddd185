/*
 * Hides the given view when run; a null view means nothing happens.
 */
package com.brivonia.login_ali.login

import mvp.MvpView
import action.ViewDismissRunnable

class HideViewRunnable (private val view: MvpView?): ViewDismissRunnable {
    override fun run(){
        view?.hideView()
    }
}
