/*
 * Swallows every Throwable: the empty invoke means no error passed here is logged or shown.
 */
package com.brivonia.wzhxl.module_chat.play

class PraticeResultModelLikeError : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        /* 此处不处理 默认实现*/
    }
}
