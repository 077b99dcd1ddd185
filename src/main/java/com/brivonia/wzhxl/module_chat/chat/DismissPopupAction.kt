/*
 * Singleton callback that only dismisses the popup window it is given.
 */
package com.brivonia.wzhxl.module_chat.chat

import com.melrenia.des.widget.dialog.BasePopupWindow

object DismissPopupAction : (BasePopupWindow) -> Unit {
    
    override fun invoke(it: BasePopupWindow) {
        it.dismiss()
    }
}
