package com.brivonia.wzhxl.module_chat.chat

import mvp.MvpView
import io.reactivex.functions.Action as ViewDismissRunnable

class PresenterWordDismissD(
    private val mvpView: MvpView?
) : ViewDismissRunnable {
    /**
     * Tells the view the request has ended, and does nothing when the view is null.
     */
    override fun run() {
        mvpView?.dismissLoading()
    }
}
