package com.brivonia.wzhxl.module_chat.chat

/**
 * Forwards the received string, null included, to onSuccess unchanged.
 */
private class DeledeImStringHandler(
    private val onSuccess: (Any?) -> Unit,
) : (String?) -> Unit {
    override fun invoke(value: String?) {
        onSuccess(value)
    }
}
