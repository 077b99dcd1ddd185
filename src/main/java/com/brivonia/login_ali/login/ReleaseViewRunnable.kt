/*
 * When run, calls hideView on the given view, or does nothing if the view is null.
 */
package com.brivonia.login_ali.login

import mvp.MvpView
import io.reactivex.functions.Action

class ReleaseViewRunnable (private val view: MvpView?):Action {
    override fun run() {
        view?.hideView()
    }
}
