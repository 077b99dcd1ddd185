/*
 * Takes a Throwable and does nothing with it, producing no effect.
 */
package com.brivonia.wzhxl.module_chat.play

/**
 * error 任务回调
 */
class PraticeResultModelInitDataError : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {

    }
}
