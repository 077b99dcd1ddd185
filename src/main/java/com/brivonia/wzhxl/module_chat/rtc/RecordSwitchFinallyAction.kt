/*
 * RxJava Action that tells the view the record switch finished.
 */
package com.brivonia.wzhxl.module_chat.rtc

import io.reactivex.functions.Action
import mvp.MvpView

class RecordSwitchFinallyAction(val view: MvpView?) : Action{
    override fun run() {
        this.view?.onRequestEnd()
    }
}
