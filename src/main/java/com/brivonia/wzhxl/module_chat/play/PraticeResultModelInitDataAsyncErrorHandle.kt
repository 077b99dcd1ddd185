/*
 * Forwards the BaseResult half of an error pair to PresenterUtils.errorHandle, with a view to
 * report to.
 */
package com.brivonia.wzhxl.module_chat.play

import mvp.MvpView

import com.melrenia.des.base.BaseResult
import com.melrenia.des.utils.AppManager
import com.melrenia.des.utils.PresenterUtils

import kotlin.Pair

/** 重载 任务模式 异常回调 **/
 class PraticeResultModelInitDataAsyncErrorHandle(val mvpView: MvpView?):(Pair<String, BaseResult<Any>>) -> Unit{
    override fun invoke(it: Pair<String, BaseResult<Any>>) {
        PresenterUtils.errorHandle(it.second, mvpView = mvpView?:run {
            val context = AppManager.topActivity
            // Only a top activity that is neither finishing nor destroyed and implements MvpView
            // is used; otherwise errorHandle gets null.
            if (context != null && context.isFinishing.not() && context.isDestroyed.not() && context is MvpView) {
                context as MvpView
            } else {
                null
            }
        })
    }
}
