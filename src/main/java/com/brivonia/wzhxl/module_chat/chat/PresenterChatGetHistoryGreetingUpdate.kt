/*
 * Runs on the greeting response in the talk path. It shows any non-empty greeting messages and
 * records greeting state 3 in chat.listPosition. It then sends a custom update message built from
 * the order's user config. Finally it passes the history list and result on unchanged.
 */
package com.brivonia.wzhxl.module_chat.chat

import com.brivonia.wzhxl.module_chat.chat.model.MsgCustomBean
import com.melrenia.des.base.BaseResult
import com.melrenia.des.common.model.MsgInfoBean
import com.melrenia.des.common.model.OrderInfoBean

/**
 * Shows greetings, sets the greeting state (listPosition) 3, sends an update custom message, then passes the history
 * pair through unchanged.
 */
internal class PresenterChatGetHistoryGreetingUpdate(
    private val chat: PresenterChat,
    private val order: OrderInfoBean?,
    private val listMsg: MutableList<MsgInfoBean?>,
    private val msgList: BaseResult<List<MsgInfoBean>?>,
) : Function1<BaseResult<List<MsgInfoBean>?>, Pair<List<MsgInfoBean?>, BaseResult<List<MsgInfoBean>?>>> {
    override fun invoke(greeting: BaseResult<List<MsgInfoBean>?>): Pair<List<MsgInfoBean?>, BaseResult<List<MsgInfoBean>?>> {
        val data = greeting.data
        if (data!=null&&data.isNotEmpty()) {
            chat.mvpView?.showHistory(data)
        }
        chat.listPosition = 3
        val bean = MsgCustomBean()
        bean.type = 1
        bean.name = "talking_update_greetings"
        bean.userId = order?.userConfig?.userId
        bean.teacherId = order?.userConfig?.teacherId
        bean.orderNo = order?.orderNo
        // A null order, userConfig or orderNo leaves the matching bean fields null;
        // sendMsgIfAllowed decides whether the message is actually sent.
        chat.sendMsgIfAllowed("更新问候语", order, msgType = "10", item = bean, msgClassify = "6")
        return Pair(listMsg, msgList)
    }
}
