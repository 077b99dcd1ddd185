/*
 * This callback closes the given chat activity, whatever Boolean it receives.
 */
package com.brivonia.wzhxl.module_chat.chat

internal class OnHistoryNotifyFinish(private val activity: BaseChatActivity) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        activity.finish()
    }

}
