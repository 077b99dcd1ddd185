/*
 * RxJava Action that, when run, tells the view its request has ended, and does nothing if there is
 * no view.
 */
package com.brivonia.wzhxl.module_chat.chat

import io.reactivex.functions.Action as ViewDismissRunnable
import mvp.MvpView

class DismissViewAction(
    val mvpView: MvpView?
) : ViewDismissRunnable {
    override fun run() {
        mvpView?.onRequestEnd()
    }
}
