package com.melrenia.des.common.arouter

import com.alibaba.android.arouter.facade.template.IProvider
import com.melrenia.des.common.model.MsgInfoBean

/** The chat module's state for other modules. */
interface ImProvider : IProvider {
    fun callState(): String?

    /** Starts listening for the chat's broadcasts (from the main screen's first focus). */
    fun registerReceiver()

    /** Notifies the user of a message that arrived outside the chat. */
    fun nofityMsg(bean: MsgInfoBean, isNotify: Boolean)

    fun initVideoRecord()

    /** Loads the emoji files the chat shows. */
    fun loadFaceFiles()
}
