/*
 * Handles a permission result for an image action. A grant cancels the handler's pending messages
 * with what 500, and a denial shows a toast asking for the permission.
 */
package com.brivonia.wzhxl.module_chat.chat

import android.os.Handler
import com.melrenia.des.widget.dialog.BasePopupWindow

class ImgHandleMessageCallback(
    private val handler: Handler,
    private val activity: BaseChatActivity,
) : (Boolean, BasePopupWindow?) -> Unit {
    override fun invoke(granted: Boolean, basePopupWindow: BasePopupWindow?) {
        if (granted) {
            handler.removeMessages(500)
        } else {
            activity.showToast("请给予相关权限才可进行下一个操作")
        }
    }
}
