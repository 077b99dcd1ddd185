/*
 * Forwards each received String unchanged to the wrapped onSuccess callback.
 */
package com.brivonia.wzhxl.module_chat.chat

internal class UpdateWordStringHandler(
    private val onSuccess: (Any?) -> Unit,
) : (String) -> Unit {
    override fun invoke(value: String) = onSuccess(value)
}
