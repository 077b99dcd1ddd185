/*
 * Passes the BaseResult half of a (String, BaseResult) pair to PresenterUtils.errorHandle, along
 * with the captured display flags and view. The String half is ignored.
 */
package com.brivonia.login_ali.setting

import mvp.MvpView
import com.melrenia.des.base.BaseResult
import com.melrenia.des.utils.PresenterUtils

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

class UnbindWechatPairErrorHandler(
    val isShowState: Boolean,
    val isOnlyLoading: Boolean,
    val isToast: Boolean,
    val mvpView: MvpView?
) : Lambda<Unit>(1), Function1<Pair<String, BaseResult<Any?>>, Unit> {
    override fun invoke(p1: Pair<String, BaseResult<Any?>>) {
        PresenterUtils.errorHandle(p1.second, isShowState, isOnlyLoading, isToast, mvpView)
    }
}
