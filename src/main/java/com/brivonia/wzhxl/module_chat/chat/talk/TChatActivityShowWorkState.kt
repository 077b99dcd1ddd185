/*
 * Handles a work-state choice in the chat activity. It first flags the offline popup as shown and
 * saves the bean through ManageWord. Code 1 sets work state 1 and sends at once; any other code
 * sends through PresenterChat.
 */
package com.brivonia.wzhxl.module_chat.chat.talk

import com.brivonia.wzhxl.module_chat.chat.PresenterChat
import com.melrenia.des.common.model.LastWorkStateBean
import com.melrenia.des.utils.ManageWord

import kotlin.jvm.internal.Ref

internal class TChatActivityShowWorkState(
    private val workStateBean: LastWorkStateBean?,
    private val activity: TChatActivity,
    private val stringUid: Ref.ObjectRef<String>
) : Function1<Int, Unit> {
    override fun invoke(code: Int) {
        workStateBean?.showOfflinePop = true
        ManageWord.update(workStateBean)
        if (code == 1) {
            activity.workState = 1

            // The uid is read from the shared Ref when invoke runs, not when the object is built.
            activity.sendMessageToUid(stringUid.element)

        } else {
            (activity.presenter as PresenterChat).updateOnoffLine(
                "1",
                TChatActivityWorkStateCallback(activity, stringUid)
            )
        }
    }
}
