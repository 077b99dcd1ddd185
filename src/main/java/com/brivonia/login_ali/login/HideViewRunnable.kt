/*
 * Hides the given view when run; a null view means nothing happens.
 */
package com.brivonia.login_ali.login

import mvp.MvpView
import io.reactivex.functions.Action

class HideViewRunnable (private val view: MvpView?): Action {
    override fun run(){
        view?.hideView()
    }
}
