/*
 * Declares the callbacks a chat screen implements as an MvpView. They cover showing live
 * configuration, history and appended list items, and reacting to sent, updated and received
 * messages and to results. canSendMsg is the one query: it takes the text, order, previous
 * message, type codes and item together and returns whether sending may proceed.
 */
package com.brivonia.wzhxl.module_chat.chat

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.brivonia.wzhxl.module_chat.chat.model.ChatFunBean
import com.melrenia.des.base.BaseResult
import com.melrenia.des.common.model.LiveConfigBean
import com.melrenia.des.common.model.MsgInfoBean
import com.melrenia.des.common.model.OrderInfoBean
import mvp.MvpView

interface ChatView : MvpView {
    fun showLiveConfig(
        it: LiveConfigBean?,
        chatFunBean: ChatFunBean
    )

    /**
     * isSent defaults to false when a caller omits it.
     */
    fun onSentMsg(model: MsgInfoBean, isSent: Boolean = false)

    fun canSendMsg(
        s: String?,
        data: OrderInfoBean?,
        oldmodel: MsgInfoBean?,
        type: Int,
        msgType: String,
        item: Any?,
        msgClassify: String,
    ): Boolean

    fun sentReceipt(msgUid: String? = null)

    fun showMessage(message: String)

    fun showHistory(data: List<MsgInfoBean>?)
    fun appendMessages(it: List<MultiItemEntity>, direction: String, lastMsg: MsgInfoBean?)

    fun onMsgUpdated(model: MsgInfoBean?)

    fun onResultReceived(model: MsgInfoBean?, baseResult: BaseResult<String>)

    fun onMsgReceived(model: MsgInfoBean?)

    /** Redraws the row of a message whose status or progress changed. */
    fun updateMsg(model: MsgInfoBean?)

    /** A send the server refused: the message is already marked failed. */
    fun onSendMsgFailed(model: MsgInfoBean, result: BaseResult<String>)

    /** Redraws the list after a page of history. */
    fun refreshList()
}
