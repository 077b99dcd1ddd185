/*
 * Opens an agreement's contract link in the in-app web page, tagged with "chat"; a null bean or
 * null URL does nothing.
 */
package com.brivonia.wzhxl.module_chat.chat

import com.melrenia.des.common.model.AgreetBean
import com.melrenia.des.utils.jumpUrlWeb

private class AgreetLinkOpener(private val activity: BaseChatActivity) : (AgreetBean?) -> Unit {
    override fun invoke(p1: AgreetBean?) {
        p1?.contractUrl?.let {
            it.jumpUrlWeb(activity, from = "chat")
        }
    }
}
