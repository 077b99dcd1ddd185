/*
 * Deferred action for the audio-only path that re-applies permission state from the shared IntRef,
 * read at invoke time.
 */
package com.brivonia.wzhxl.module_chat.chat

import com.brivonia.wzhxl.module_chat.chat.model.ChatFunBean
import kotlin.jvm.internal.Ref

class LiveConfigAudioRetry(
    private val activity: BaseChatActivity,
    private val isPermission: Ref.IntRef,
    private val chatFunBean: ChatFunBean,
) : () -> Unit {
    override fun invoke() {
        activity.doAfterPermission(isPermission.element, chatFunBean)
    }
}
