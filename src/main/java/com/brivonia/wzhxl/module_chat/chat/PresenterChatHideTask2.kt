/*
 * An RxJava Action that, when run, dismisses the loading state of the view, and does nothing if
 * there is no view.
 */
package com.brivonia.wzhxl.module_chat.chat

import mvp.MvpView
import io.reactivex.functions.Action as ViewDismissRunnable

class PresenterChatHideTask2(private val mvpView: MvpView?) :
    ViewDismissRunnable {

    override fun run() {
        mvpView?.dismissLoading()
    }
}
