/*
 * Passes any Throwable straight to PresenterUtils.onError, adding no handling of its own.
 */
package com.brivonia.wzhxl.module_chat.play

import com.melrenia.des.utils.PresenterUtils

/**
 * 普通结构的异常 回调：任务模式
 */
class PraticeResultModelInitDataAsyncErrorOnError : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        PresenterUtils.onError(it)
    }
}
