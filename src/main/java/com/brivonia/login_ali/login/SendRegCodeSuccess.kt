/*
 * Reports true to onSuccess first, then calls onLoginCancel on the presenter's view if there is
 * one.
 */
package com.brivonia.login_ali.login

internal class SendRegCodeSuccess(private val onSuccess: (Boolean) -> Unit, private val presenter: LoginPresenter) : (String?) -> Unit {
    override fun invoke(s: String?) {
        onSuccess.invoke(true)
        presenter.mvpView?.onLoginCancel()
    }

}
