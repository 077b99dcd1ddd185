/*
 * Tells the captured view the auth-code send ended, whether it completed, failed or was disposed.
 */
package com.brivonia.login_ali.setting

import mvp.MvpView
import io.reactivex.functions.Action

public class SendAuthCodeFinallyAction(private val view: MvpView?) : Action {

    override fun run() {
        view?.onRequestEnd()
    }

}
