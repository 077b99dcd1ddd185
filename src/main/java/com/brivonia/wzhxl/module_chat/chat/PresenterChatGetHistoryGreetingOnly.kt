package com.brivonia.wzhxl.module_chat.chat

import com.melrenia.des.base.BaseResult
import com.melrenia.des.common.model.MsgInfoBean

/**
 * Shows non-empty greetings and returns the history pair untouched; the mapper sets the greeting state (listPosition)
 * before this runs.
 */
internal class PresenterChatGetHistoryGreetingOnly(
    private val chat: PresenterChat,
    private val listMsg: MutableList<MsgInfoBean?>,
    private val msgList: BaseResult<List<MsgInfoBean>?>,
) : Function1<BaseResult<List<MsgInfoBean>?>, Pair<List<MsgInfoBean?>, BaseResult<List<MsgInfoBean>?>>> {
    override fun invoke(greeting: BaseResult<List<MsgInfoBean>?>): Pair<List<MsgInfoBean?>, BaseResult<List<MsgInfoBean>?>> {
        val data = greeting.data
        if (data!=null&&data.isNotEmpty()) {
            chat.mvpView?.showHistory(data)
        }
        return Pair(listMsg, msgList)
    }
}
