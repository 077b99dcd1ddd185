/*
 * Dismisses the view's loading dialog on each run; a null view is skipped silently.
 */
package com.brivonia.community

import mvp.MvpView
import io.reactivex.functions.Action

class ViewDismissTaskD(private val mvpView: MvpView?): Action {
    override fun run() {
        mvpView?.dismissLoadingDialog()
    }
}
