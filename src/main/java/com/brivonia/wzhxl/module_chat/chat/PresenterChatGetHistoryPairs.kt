/*
 * Turns the history pair into list items. On success, it copies the messages and, when dateTime is
 * "0", appends messages stored locally for this order. Each message then goes to chat.addMsg,
 * which puts it into listArray. The original result travels along unchanged in both branches.
 */
package com.brivonia.wzhxl.module_chat.chat

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.melrenia.des.base.BaseResult
import com.melrenia.des.common.model.MsgDbBean_
import com.melrenia.des.common.model.MsgInfoBean
import com.melrenia.des.common.model.OrderInfoBean
import com.melrenia.des.utils.fromJson
import db.CaUserStore
import io.objectbox.query.QueryBuilder

/**
 * 历史消息（含本地缓存的消息）转换为列表条目
 */
internal class PresenterChatGetHistoryPairs(
    private val imSentHashMap: HashMap<String, String>,
    private val order: OrderInfoBean?,
    private val chat: PresenterChat,
) : Function1<Pair<List<MsgInfoBean?>, BaseResult<List<MsgInfoBean>?>>, Pair<List<MultiItemEntity?>, BaseResult<List<MsgInfoBean>?>>> {
    override fun invoke( result: Pair<List<MsgInfoBean?>, BaseResult<List<MsgInfoBean>?>>): Pair<MutableList<MultiItemEntity?>, BaseResult<List<MsgInfoBean>?>> {
        val listArray = mutableListOf<MultiItemEntity?>()
        var listMsg=
        if (result.second.code == "1") {
            val list: MutableList<MsgInfoBean?> =  result.first.toMutableList()
            // Local records match the order number case-insensitively, and the query is closed
            // even if find throws. Records whose JSON parses to null are dropped. The rest are
            // marked status "2" with progress 0.
            if (imSentHashMap["dateTime"] == "0") {
                CaUserStore.msgBox()?.query()?.equal(MsgDbBean_.orderNO, order?.orderNo, QueryBuilder.StringOrder.CASE_INSENSITIVE)?.build()
                        ?.let { q -> try { q.find() } finally { q.close() } }?.map { it.msgString.fromJson(MsgInfoBean::class.java) }?.filterNotNull()
                    ?.map { it.progress = 0
                        it.status = "2"
                        it
                    }
                    ?.let { list.addAll(it) }
            }
            // addMsg 负责把消息放入 listArray
            list.filter {
                // Null entries fail the type check and are skipped, and a missing status defaults
                // to "1" before addMsg runs.
                if (it is MsgInfoBean) {
                    if (it.status == null) it.status = "1"
                    @Suppress("UNCHECKED_CAST") chat.addMsg(it, order, listArray as MutableList<MultiItemEntity>)
                } else true
            }
            Pair(listArray, result.second)
        } else {
            // A non-success code returns an empty item list with the original result.
            Pair(listArray, result.second)
        }

        return listMsg
    }
}
