/*
 * Dismisses the loading indicator on the stored view; a null view is skipped.
 */
package com.brivonia.wzhxl.module_chat.rtc

import io.reactivex.functions.Action
import mvp.MvpView

class PresenterApplicationViewDismissB constructor(private val view: MvpView?) : Action {
    override fun run() {
        view?.dismissLoading()
    }
}
