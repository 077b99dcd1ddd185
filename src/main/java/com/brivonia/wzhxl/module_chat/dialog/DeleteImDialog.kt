package com.brivonia.wzhxl.module_chat.dialog

import android.app.Activity
import com.melrenia.des.widget.dialog.DefaultDialog

/** Asks before deleting the chosen messages: 0 delete, 1 keep them. */
class DeleteImDialog(activity: Activity, private val call: (Int) -> Unit) {
    private val dialog = DefaultDialog(activity).setContent("确定删除所选消息吗？", "删除", "取消") { delete ->
        call(if (delete) 0 else 1)
    }

    fun showBottom() = dialog.show()
}
