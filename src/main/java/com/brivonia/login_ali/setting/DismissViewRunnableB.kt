/*
 * RxJava Action that calls finish on the view, if one exists.
 */
package com.brivonia.login_ali.setting

import mvp.MvpView
import io.reactivex.functions.Action

class DismissViewRunnableB(private val view: MvpView?): Action {
    override fun run() {
        view?.finish()
    }
}
