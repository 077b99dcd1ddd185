/*
 * Runs dismissLoading on the held view, and does nothing when that view is null.
 */
package com.brivonia.wzhxl.module_chat.rtc

import io.reactivex.functions.Action
import mvp.MvpView

class PresenterApplicationViewDismissC constructor(private val view: MvpView?) : Action {
    override fun run() {
        view?.dismissLoading()
    }
}
