/*
 * This callback ignores its Boolean argument and does nothing.
 */
package com.brivonia.wzhxl.module_chat.chat

private object MqttCloseHandler : (Boolean) -> Unit {

    override fun invoke(p1: Boolean) {

    }
}
