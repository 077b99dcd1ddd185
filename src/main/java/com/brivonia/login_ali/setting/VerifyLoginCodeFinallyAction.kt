/*
 * Tells the captured view the code check ended, whether it completed, failed or was disposed.
 */
package com.brivonia.login_ali.setting

import mvp.MvpView
import io.reactivex.functions.Action

public class VerifyLoginCodeFinallyAction(private val view: MvpView?) : Action {

    override fun run() {
        view?.onRequestEnd()
    }

}
