/*
 * Clears a message's long-press highlight and redraws only that row with payload 1; it does
 * nothing when the flag is already off.
 */
package com.brivonia.wzhxl.module_chat.chat

import com.melrenia.des.common.model.MsgInfoBean
import kotlin.jvm.internal.Ref

internal class ClearLongPressAction(
    private val item: Ref.ObjectRef<MsgInfoBean>,
    private val adapter: AdapterChat,
    private val realPosition: Ref.IntRef,
) : () -> Unit {
    override fun invoke() {
        if (item.element.isLongPress) {
            item.element.isLongPress = false
            adapter.notifyItemChanged(realPosition.element, 1)
        }
    }
}
