package com.melrenia.des.common.arouter

import com.alibaba.android.arouter.facade.template.IProvider

/** What the chat module offers other modules. */
interface ChatProvider : IProvider {
    /** The user bound a phone number (chat offers what needs one). */
    fun onBindPhone()
}
