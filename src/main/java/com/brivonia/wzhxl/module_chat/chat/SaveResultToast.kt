/*
 * Shows a "已保存" toast when a save reports success; a false result shows nothing.
 */
package com.brivonia.wzhxl.module_chat.chat

import com.melrenia.des.widget.dialog.ToastDialog

internal object SaveResultToast : (Boolean) -> Unit {
    override fun invoke(result: Boolean) {
        if (result) {
            ToastDialog.show("已保存", true)
        }
    }
}
