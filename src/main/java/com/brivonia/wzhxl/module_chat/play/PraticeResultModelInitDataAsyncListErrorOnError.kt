/*
 * Forwards every Throwable unchanged to PresenterUtils.onError; nothing is filtered or wrapped
 * here.
 */
package com.brivonia.wzhxl.module_chat.play

import com.melrenia.des.utils.PresenterUtils

/**
 * 普通列表结构的异常 回调：任务模式
 */
class PraticeResultModelInitDataAsyncListErrorOnError : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        PresenterUtils.onError(it)
    }
}
