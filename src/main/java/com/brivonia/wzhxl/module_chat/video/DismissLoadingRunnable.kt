/*
 * Forwards run() to the view's C(), doing nothing when the view is null.
 */
package com.brivonia.wzhxl.module_chat.video

class DismissLoadingRunnable(
    private val mvpView: c3.a_2?,
) : z3.a_2 {
    override fun run() {
        mvpView?.C()
    }
}
