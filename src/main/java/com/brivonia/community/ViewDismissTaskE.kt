/*
 * Each run calls dismissLoadingDialog through a null-safe call on the stored view.
 */
package com.brivonia.community

import mvp.MvpView
import io.reactivex.functions.Action

class ViewDismissTaskE(private val mvpView: MvpView?): Action {
    override fun run() {
        mvpView?.dismissLoadingDialog()
    }
}
