/*
 * Calls dismissLoadingDialog on the held view when run; a null view makes run do nothing.
 */
package com.brivonia.community

import mvp.MvpView
import io.reactivex.functions.Action

class ViewDismissTaskA(private val mvpView: MvpView?): Action {
    override fun run() {
        mvpView?.dismissLoadingDialog()
    }
}
