/*
 * Dismiss callback that detaches the held view when run, skipping a null view.
 */
package com.brivonia.wzhxl.module_chat.chat

import c3.MvpView
import z3.ViewDismissRunnable

class DetachAction(private val mvpView: MvpView?) : ViewDismissRunnable {
    override fun run() {
        mvpView?.detach()
    }
}
