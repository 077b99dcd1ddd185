/*
 * RxJava Action that closes the view through finish when run.
 */
package com.brivonia.login_ali.setting

import mvp.MvpView
import io.reactivex.functions.Action

class DismissViewRunnableA(private val view: MvpView?): Action {
    override fun run() {
        view?.finish()
    }
}
