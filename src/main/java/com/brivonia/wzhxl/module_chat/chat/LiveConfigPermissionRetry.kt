/*
 * Deferred action that re-applies the activity's permission state for the given chat function
 * bean.
 */
package com.brivonia.wzhxl.module_chat.chat

import com.brivonia.wzhxl.module_chat.chat.model.ChatFunBean
import kotlin.jvm.internal.Ref

class LiveConfigPermissionRetry(
    private val activity: BaseChatActivity,
    private val isPermission: Ref.IntRef,
    private val chatFunBean: ChatFunBean,
) : () -> Unit {
    override fun invoke() {
        // Reads the IntRef when invoked, so a code written after construction is the one applied.
        activity.doAfterPermission(isPermission.element, chatFunBean)
    }
}
