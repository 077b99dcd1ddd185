/*
 * RxJava Action that tells the view the RTC info request finished.
 */
package com.brivonia.wzhxl.module_chat.rtc

import io.reactivex.functions.Action
import mvp.MvpView

class PostRtcFinallyAction(val view: MvpView?) : Action{
    override fun run() {
        this.view?.onRequestEnd()
    }
}
