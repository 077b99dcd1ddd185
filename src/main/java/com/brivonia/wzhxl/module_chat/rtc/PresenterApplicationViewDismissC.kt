package com.brivonia.wzhxl.module_chat.rtc

import action.ViewDismissRunnable
import mvp.MvpView

/**
 * Null view allowed; running then has no effect.
 */
class PresenterApplicationViewDismissC constructor(private val view: MvpView?) : ViewDismissRunnable {
    override fun run() {
        view?.dismissLoading()
    }
}
