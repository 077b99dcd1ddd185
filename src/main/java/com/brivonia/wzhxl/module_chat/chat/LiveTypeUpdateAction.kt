/*
 * Sets the shared function bean's liveType from the referenced call message, then calls again
 * with it (a video call for a video call's message).
 */
package com.brivonia.wzhxl.module_chat.chat

import com.brivonia.wzhxl.module_chat.chat.model.ChatFunBean
import com.melrenia.des.common.model.MsgInfoBean
import com.melrenia.des.utils.toIntOrZero
import com.melrenia.des.utils.toStr
import kotlin.jvm.internal.Ref

class LiveTypeUpdateAction(
    private val funRef: Ref.ObjectRef<ChatFunBean>,
    private val itemRef: Ref.ObjectRef<Any?>,
    private val activity: BaseChatActivity,
) : () -> Unit {
    override fun invoke() {
        // The cast requires itemRef to hold a MsgInfoBean. The mediaType == "video" result passes
        // through toStr and toIntOrZero.
        funRef.element.liveType = ((itemRef.element as MsgInfoBean).msgInfoExtraBean?.mediaType == "video").toStr().toIntOrZero()
        activity.launchCall(funRef.element)
    }
}
