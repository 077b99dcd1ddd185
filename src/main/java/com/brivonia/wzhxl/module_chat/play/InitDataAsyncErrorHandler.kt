/*
 * Passes the BaseResult half of an error pair to PresenterUtils.errorHandle; the pair's String is
 * ignored. The view is the given MvpView, else the top activity if it is alive and an MvpView,
 * else null.
 */
package com.brivonia.wzhxl.module_chat.play

import com.melrenia.des.base.BaseResult
import com.melrenia.des.utils.AppManager
import com.melrenia.des.utils.PresenterUtils
import mvp.MvpView

internal class InitDataAsyncErrorHandler(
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
