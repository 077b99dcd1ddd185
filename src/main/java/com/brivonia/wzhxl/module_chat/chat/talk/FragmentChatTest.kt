/*
 * A minimal fragment that shows the chat function layout, marks its load state as success as soon
 * as the view is set up, and loads no data.
 */
package com.brivonia.wzhxl.module_chat.chat.talk

import android.view.View
import com.brivonia.wzhxl.module_chat.R
import com.melrenia.des.base.SampleFragment

class FragmentChatTest : SampleFragment() {
    override fun getLayout(): Int = layoutId
    private val layoutId = R.layout.fragment_chat_fun
    override fun initView(view: View) {
        loadService()?.showSuccess()
    }

    override fun initData() {
    }
}
