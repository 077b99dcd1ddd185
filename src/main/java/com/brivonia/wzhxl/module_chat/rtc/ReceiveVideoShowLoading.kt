/*
 * Runs when the request is subscribed. If either state flag is set, it shows a loading view with
 * an empty message; otherwise it hides any loading view.
 */
package com.brivonia.wzhxl.module_chat.rtc

import io.reactivex.disposables.Disposable
import mvp.MvpView

class ReceiveVideoShowLoading(

    private val isShowState: Boolean,

    private val isOnlyLoading: Boolean,

    private val mvpView: MvpView?

) : Function1<Disposable, Unit> {

    override fun invoke(msg: Disposable) {

        if (isShowState || isOnlyLoading) {

            mvpView?.showLoading("")

        } else {

            mvpView?.hideLoading()

        }

    }

}
