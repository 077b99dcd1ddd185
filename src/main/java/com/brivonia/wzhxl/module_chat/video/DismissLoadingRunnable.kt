/*
 * Forwards run() to the view's C(), doing nothing when the view is null.
 */
package com.brivonia.wzhxl.module_chat.video

import io.reactivex.functions.Action
import mvp.MvpView

class DismissLoadingRunnable(
    private val mvpView: MvpView?,
) : Action {
    override fun run() {
        mvpView?.onRequestEnd()
    }
}
