/*
 * When run, detaches the given view; a null view leaves nothing to do.
 */
package com.brivonia.wzhxl.module_chat.chat

import c3.MvpView
import z3.ViewDismissRunnable

class ClearAction(private val mvpView: MvpView?) : ViewDismissRunnable {
    override fun run() {
        mvpView?.detach()
    }
}
