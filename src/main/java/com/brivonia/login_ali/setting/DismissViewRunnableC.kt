/*
 * RxJava Action that closes the held view through finish when run.
 */
package com.brivonia.login_ali.setting

import mvp.MvpView
import io.reactivex.functions.Action

class DismissViewRunnableC(private val view: MvpView?): Action {
    override fun run() {
        view?.finish()
    }
}
