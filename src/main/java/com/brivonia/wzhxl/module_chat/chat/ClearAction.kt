/*
 * When run, detaches the given view; a null view leaves nothing to do.
 */
package com.brivonia.wzhxl.module_chat.chat

import mvp.MvpView
import io.reactivex.functions.Action as ViewDismissRunnable

class ClearAction(private val mvpView: MvpView?) : ViewDismissRunnable {
    override fun run() {
        mvpView?.dispose()
    }
}
