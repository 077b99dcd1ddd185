/*
 * Sends the BaseResult of an error pair to PresenterUtils.errorHandle, using the given MvpView or
 * a fallback.
 */
package com.brivonia.wzhxl.module_chat.play

import mvp.MvpView

import com.melrenia.des.base.BaseResult
import com.melrenia.des.utils.AppManager
import com.melrenia.des.utils.PresenterUtils

import kotlin.Pair

/** 重载 任务类表模式 异常回调 **/
class PraticeResultModelInitDataAsyncListErrorHandle(val mvpView: MvpView?) : (Pair<String, BaseResult<Any>>) -> Unit {
    override fun invoke(it: Pair<String, BaseResult<Any>>) {
        PresenterUtils.errorHandle(it.second, mvpView = mvpView ?: run {
            val context = AppManager.topActivity
            // The fallback is any top activity that implements MvpView; a null or non-MvpView
            // activity yields null.
            if (context is MvpView) {
                context as MvpView
            } else {
                null
            }
        })
    }
}
