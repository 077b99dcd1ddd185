/*
 * Passes a thrown error, the two loading flags, the view and the optional error callback straight
 * to PresenterUtils.onError, leaving all handling to that method.
 */
package com.brivonia.community

import mvp.MvpView

import com.melrenia.des.base.BaseResult
import com.melrenia.des.utils.PresenterUtils

import kotlin.jvm.internal.Lambda

class QuestionDetailExecute4(private val isShowState: Boolean, private val isOnlyLoading: Boolean,
                                    private val mvpView: MvpView?, private val errorAction: ((BaseResult<*>) -> Unit)?) : Lambda<Unit>(1), (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        // errorAction may be null and is passed through unchanged.
        PresenterUtils.onError(it, isShowState, isOnlyLoading, mvpView, errorAction)
    }
}
