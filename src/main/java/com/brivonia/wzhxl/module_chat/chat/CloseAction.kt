/*
 * Runs on dismissal and detaches the stored view, if there is one.
 */
package com.brivonia.wzhxl.module_chat.chat

import mvp.MvpView
import io.reactivex.functions.Action as ViewDismissRunnable

class CloseAction(private val mvpView: MvpView?) : ViewDismissRunnable {
    override fun run() {
        mvpView?.dispose()
    }
}
