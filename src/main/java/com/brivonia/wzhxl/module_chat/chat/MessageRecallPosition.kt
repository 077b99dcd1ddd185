/*
 * Turns a cached message into a recall notice when a recall event arrives. It matches the event's
 * extra msgUid against the adapter rows and returns the row's list position, counting header rows.
 */
package com.brivonia.wzhxl.module_chat.chat

import android.text.SpannableStringBuilder
import android.text.SpannedString
import com.brivonia.wzhxl.module_chat.util.getChatDisplayName
import com.melrenia.des.common.model.MsgInfoBean

internal fun BaseChatActivity.findRecalledPosition(
    msgInfoBean: MsgInfoBean
): Int {
    val oldBean = adapter.data.find { oldBean ->
        if (oldBean is MsgInfoBean) {
            msgInfoBean.msgInfoExtraBean?.msgUid == oldBean.msgUid
        } else {
            false
        }
    }
    if (oldBean is MsgInfoBean) {
        oldBean.recallStatus = "1"
        // The matched bean is changed in place, so the adapter row and updateMsg both see the new
        // type and the new text.
        oldBean.type = 800
        val spannableStringBuilder = SpannableStringBuilder()
        spannableStringBuilder.append("“" + getChatDisplayName(oldBean, getOrderInfo()) + "”撤回了一条消息")
        oldBean.reCallString = SpannedString(spannableStringBuilder)
        updateMsg(oldBean)
        val index = adapter.data.indexOf(oldBean)
        // A negative index (not found) is returned as is
        return if (index >= 0) {
            index + adapter.headerLayoutCount
        } else {
            index
        }
    } else {
        // When no row matches, it returns 0 rather than a negative value.
        return 0
    }
}
