/*
 * RxJava Action that tells the view a message send finished.
 */
package com.brivonia.wzhxl.module_chat.rtc

import io.reactivex.functions.Action
import mvp.MvpView

class SentMsgFinallyAction(val view: MvpView?) : Action{
    override fun run() {
        this.view?.onRequestEnd()
    }
}
