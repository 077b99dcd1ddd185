/*
 * Item callback that accepts any item and does nothing.
 */
package com.brivonia.wzhxl.module_chat.chat

object ChatItemNoopCallback : (Any) -> Unit {
    override fun invoke(item: Any) {

    }
}
