package com.brivonia.wzhxl.module_chat.rtc

import action.ViewDismissRunnable
import mvp.MvpView

/**
 * Accepts a null view, in which case run is a no-op.
 */
class PresenterApplicationViewDismissB constructor(private val view: MvpView?) : ViewDismissRunnable {
    override fun run() {
        view?.dismissLoading()
    }
}
