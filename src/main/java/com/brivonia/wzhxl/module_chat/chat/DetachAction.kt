/*
 * Dismiss callback that detaches the held view when run, skipping a null view.
 */
package com.brivonia.wzhxl.module_chat.chat

import mvp.MvpView
import io.reactivex.functions.Action as ViewDismissRunnable

class DetachAction(private val mvpView: MvpView?) : ViewDismissRunnable {
    override fun run() {
        mvpView?.dispose()
    }
}
