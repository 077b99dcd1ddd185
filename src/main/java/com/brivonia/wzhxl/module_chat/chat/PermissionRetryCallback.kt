/*
 * Ignores its Int argument and always calls openDetail on the activity.
 */
package com.brivonia.wzhxl.module_chat.chat

import com.melrenia.des.utils.openDetail

class PermissionRetryCallback(
    private val activity: BaseChatActivity
) : (Int) -> Unit {
    
    override fun invoke(int: Int) {
        activity.openDetail()
    }
}
