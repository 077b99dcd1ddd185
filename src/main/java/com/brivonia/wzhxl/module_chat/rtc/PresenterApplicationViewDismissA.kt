/*
 * Hides the view's loading indicator when run; a null view does nothing.
 */
package com.brivonia.wzhxl.module_chat.rtc

import io.reactivex.functions.Action
import mvp.MvpView

class PresenterApplicationViewDismissA constructor(private val view: MvpView?) : Action {
    override fun run() {
        view?.dismissLoading()
    }
}
