/*
 * Tells the captured view the nickname request ended, on finish or dispose.
 */
package com.brivonia.login_ali.setting

import mvp.MvpView
import io.reactivex.functions.Action

public class ChangeNameFinallyAction(private val view: MvpView?) : Action {

    override fun run() {
        view?.onRequestEnd()
    }

}
