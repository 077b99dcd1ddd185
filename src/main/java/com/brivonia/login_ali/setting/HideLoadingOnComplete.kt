/*
 * Holds a nullable view so the Rx chain can call hideLoading on it, skipping a null view.
 */
package com.brivonia.login_ali.setting

import mvp.MvpView
import io.reactivex.functions.Action

/**
 * Hides the view's loading state once the request terminates.
 */
class HideLoadingOnComplete(private val mvpView: MvpView?) : Action {
    override fun run() {
        mvpView?.hideLoading()
    }
}
