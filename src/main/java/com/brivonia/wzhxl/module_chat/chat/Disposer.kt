/*
 * Calls dismissView on the view, if present, when run as an Action.
 */
package com.brivonia.wzhxl.module_chat.chat

import io.reactivex.functions.Action
import mvp.MvpView

internal class Disposer(private val mvpView: MvpView?) : Action {
    override fun run() {
        mvpView?.dismissLoading()
    }
}
