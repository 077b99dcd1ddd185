/*
 * Unmarks every MsgInfoBean row in the adapter and leaves other row types untouched.
 */
package com.brivonia.wzhxl.module_chat.chat

import com.melrenia.des.common.model.MsgInfoBean

internal fun BaseChatActivity.clearChooseState() {
    adapter.data.forEach {
        if (it is MsgInfoBean) {
            it.isChoose = false
        }
    }
}
