/*
 * Forwards only the result half of a key/result pair to PresenterUtils.errorHandle, along with the
 * display flags and the view.
 */
package com.brivonia.community

import mvp.MvpView

import com.melrenia.des.base.BaseResult
import com.melrenia.des.utils.PresenterUtils

import kotlin.jvm.internal.Lambda

class PostQuestionExecute2(private val isShowState: Boolean, private val isOnlyLoading: Boolean,
                                    private val isToast: Boolean, private val mvpView: MvpView?) : Lambda<Unit>(1), (Pair<String?, BaseResult<Any>>) -> Unit {
    override fun invoke(it: Pair<String?, BaseResult<Any>>) {
        // The first element is never read, so a null key makes no difference here.
        PresenterUtils.errorHandle(it.second, isShowState, isOnlyLoading, isToast, mvpView)
    }
}
