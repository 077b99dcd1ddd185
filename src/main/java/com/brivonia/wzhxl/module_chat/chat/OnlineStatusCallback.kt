/*
 * Wraps a success function and forwards each OnlineStatusBean to it unchanged, once per call.
 */
package com.brivonia.wzhxl.module_chat.chat

import com.melrenia.des.common.model.OnlineStatusBean

internal class OnlineStatusCallback(private val onSuccess: (OnlineStatusBean) -> Unit) :
    (OnlineStatusBean) -> Unit {
    override fun invoke(bean: OnlineStatusBean) {
        onSuccess(bean)
    }

}
