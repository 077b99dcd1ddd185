/*
 * Adapts a callback taking a nullable String into the onSuccess callback, which takes Any?, and
 * passes the value on unchanged.
 */
package com.brivonia.wzhxl.module_chat.chat

/**
 * 将成功结果转交给 onSuccess
 */
internal class PresenterChatUpdateOnoffLine1(private val onSuccess: (data: Any?) -> Unit) : (String?) -> Unit {
    override fun invoke(data: String?) {
        onSuccess.invoke(data)
    }
}
