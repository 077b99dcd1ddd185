/*
 * Runnable run when a request finishes; it tells the attached view, if there is one, that the
 * request has ended.
 */
package com.brivonia.wzhxl.module_chat.chat

import io.reactivex.functions.Action as ViewDismissRunnable

/**
 * View callback action run when a request finishes.
 */
class ViewCallbackAction(
    private val view: mvp.MvpView?
) : ViewDismissRunnable {
    override fun run() {
        view?.onRequestEnd()
    }
}
