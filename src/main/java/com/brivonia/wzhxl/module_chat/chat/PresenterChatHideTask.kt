package com.brivonia.wzhxl.module_chat.chat

import c3.MvpView
import z3.ViewDismissRunnable

/**
 * Runs onDismiss on the held view; with no view it does nothing.
 */
class PresenterChatHideTask(private val mvpView: MvpView?) :
    ViewDismissRunnable {

    override fun run() {
        mvpView?.onDismiss()
    }
}
