/*
 * Tells the captured view the login-code send ended, whether it completed, failed or was disposed.
 */
package com.brivonia.login_ali.setting

import mvp.MvpView
import io.reactivex.functions.Action

public class SendLoginCodeFinallyAction(private val view: MvpView?) : Action {

    override fun run() {
        view?.onRequestEnd()
    }

}
