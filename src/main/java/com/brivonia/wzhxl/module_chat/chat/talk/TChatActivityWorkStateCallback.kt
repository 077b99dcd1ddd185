/*
 * Callback given to PresenterChat.updateOnoffLine. It ignores the bean, sets work state 0, then
 * sends to the uid in the shared Ref.
 */
package com.brivonia.wzhxl.module_chat.chat.talk

import kotlin.jvm.internal.Ref

internal class TChatActivityWorkStateCallback(
    private val activity: TChatActivity,
    private val stringUid: Ref.ObjectRef<String>
) : Function1<Any?, Unit> {
    override fun invoke(bean: Any?) {
        onResult(bean)
    }

    private fun onResult(bean: Any?) {

        activity.workState = 0
        activity.sendMessageToUid(stringUid.element)

    }
}
