/*
 * Sets the shared function bean's liveType from the referenced call message, then calls again
 * with it (a video call for a video call's message).
 */
package com.brivonia.wzhxl.module_chat.chat

import com.brivonia.wzhxl.module_chat.chat.model.ChatFunBean
import com.melrenia.des.common.model.MsgInfoBean
import kotlin.jvm.internal.Ref

class LiveTypeUpdateAction(
    private val funRef: Ref.ObjectRef<ChatFunBean>,
    private val itemRef: Ref.ObjectRef<Any?>,
    private val activity: BaseChatActivity,
) : () -> Unit {
    override fun invoke() {
        // The cast requires itemRef to hold a MsgInfoBean. The mediaType == "video" result maps
        // to 1 when true and 0 otherwise.
        funRef.element.liveType = if ((itemRef.element as MsgInfoBean).msgInfoExtraBean?.mediaType == "video") 1 else 0
        activity.launchCall(funRef.element)
    }
}
