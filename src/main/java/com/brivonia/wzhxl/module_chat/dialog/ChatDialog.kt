/*
 * A two-button dialog that shows the studio's first contact. If the user confirms, the contact
 * goes on the clipboard as plain text and a toast appears.
 */
package com.brivonia.wzhxl.module_chat.dialog

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.melrenia.des.common.model.OrderInfoRoomBean
import com.melrenia.des.widget.dialog.DefaultDialog
import com.melrenia.des.widget.dialog.ToastDialog

/** The studio's customer service: its WeChat, which the first answer copies. */
class ChatDialog(activity: Activity, room: OrderInfoRoomBean?) {
    /**
     * A missing room, studio or contact becomes an empty string. The dialog still shows, and
     * copying then puts empty text on the clipboard.
     */
    private val contact = room?.studio?.contactFirst.orEmpty()
    private val dialog = DefaultDialog(activity).setContent("客服微信：$contact", "复制微信号", "取消") { copy ->
        if (copy) {
            val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            clipboard.setPrimaryClip(ClipData.newPlainText("wechat", contact))
            ToastDialog.show("已复制")
        }
    }

    /**
     * Every call shows the same dialog instance, built once in the constructor.
     */
    fun show() = dialog.show()
}
