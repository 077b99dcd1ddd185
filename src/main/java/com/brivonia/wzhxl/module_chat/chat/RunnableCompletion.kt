/*
 * Hides the view's loading indicator when run; a null view does nothing.
 */
package com.brivonia.wzhxl.module_chat.chat

import mvp.MvpView
import io.reactivex.functions.Action as a_2

class RunnableCompletion(private val view: MvpView?) : a_2 {
    override fun run() {
        view?.hideLoading()
    }
}
