/*
 * Dismiss action that detaches its view; with a null view it does nothing.
 */
package com.brivonia.wzhxl.module_chat.chat

import mvp.MvpView
import io.reactivex.functions.Action as ViewDismissRunnable

class ReleaseAction(private val mvpView: MvpView?) : ViewDismissRunnable {
    override fun run() {
        mvpView?.dispose()
    }
}
