/*
 * Hosts a chat test screen on the activity_test_chat layout, which it passes to the SampleActivity
 * base through getLayoutId.
 */
package com.brivonia.wzhxl.module_chat.chat.talk

import com.brivonia.wzhxl.module_chat.R
import com.brivonia.wzhxl.module_chat.chat.FragmentChatEmoji
import com.brivonia.wzhxl.module_chat.chat.FragmentChatFun
import com.brivonia.wzhxl.module_chat.chat.FragmentChatWord
import com.melrenia.des.base.SampleActivity

class TestFragmentActivity: SampleActivity() {
    private val layoutId = R.layout.activity_test_chat
    override fun getLayoutId(): Int {
        return layoutId
    }

    /**
     * Each fragment is built by lazy on first access, at most once, with lazy's default
     * synchronized initialisation.
     */
    private val fragmentChatFun by lazy { FragmentChatFun() }
    private val fragmentChatEmoji by lazy { FragmentChatEmoji() }
    private val fragmentChatWord by lazy { FragmentChatWord() }
    private val fragmentChatTest by lazy { FragmentChatTest() }

    override fun initViews() {

    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        // The super call keeps the base class's focus handling running.
        super.onWindowFocusChanged(hasFocus)

    }
}
