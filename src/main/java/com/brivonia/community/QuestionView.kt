package com.brivonia.community

import mvp.MvpView

/** A community screen: an MvpView that also shows a refused post's message. */
interface QuestionView : MvpView {
    fun showErrorMessage(msg: String) {
        showToast(msg)
    }
}
