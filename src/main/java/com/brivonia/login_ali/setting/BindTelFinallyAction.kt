/*
 * Tells the captured view the phone-binding request ended, on finish or dispose.
 */
package com.brivonia.login_ali.setting

import mvp.MvpView
import io.reactivex.functions.Action

public class BindTelFinallyAction(private val view: MvpView?) : Action {

    override fun run() {
        view?.onRequestEnd()
    }

}
