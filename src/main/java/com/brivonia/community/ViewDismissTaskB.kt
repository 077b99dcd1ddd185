/*
 * When run, asks the wrapped view, if there is one, to dismiss its loading dialog.
 */
package com.brivonia.community

import mvp.MvpView
import io.reactivex.functions.Action

class ViewDismissTaskB(private val mvpView: MvpView?): Action {
    override fun run() {
        mvpView?.dismissLoadingDialog()
    }
}
