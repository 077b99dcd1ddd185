/*
 * Hands an error pair's BaseResult to PresenterUtils.errorHandle, ignoring the String key. When no
 * MvpView is supplied it falls back to the top activity, but only if that activity is alive and
 * implements MvpView.
 */
package com.brivonia.wzhxl.module_chat.play

import com.melrenia.des.base.BaseResult
import com.melrenia.des.utils.AppManager
import com.melrenia.des.utils.PresenterUtils
import mvp.MvpView

internal class SubVideoAsyncErrorHandler(
    private val mvpView: MvpView?,
) : (kotlin.Pair<kotlin.String, BaseResult<kotlin.Any?>>) -> Unit {
    override fun invoke(pair: kotlin.Pair<kotlin.String, BaseResult<kotlin.Any?>>) {
        val resolvedView = mvpView ?: run {
            val topActivity = AppManager.topActivity
            topActivity?.takeIf { !it.isFinishing && !it.isDestroyed && it is MvpView } as? MvpView
        }
        PresenterUtils.errorHandle(
            pair.second,
            mvpView = resolvedView,
        )
    }
}
