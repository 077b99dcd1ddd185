/*
 * Dismiss action that detaches its view; with a null view it does nothing.
 */
package com.brivonia.wzhxl.module_chat.chat

import c3.MvpView
import z3.ViewDismissRunnable

class ReleaseAction(private val mvpView: MvpView?) : ViewDismissRunnable {
    override fun run() {
        mvpView?.detach()
    }
}
