/*
 * Computes the chat list left after the chosen messages are deleted, and deletes those messages on
 * the server and from the local ObjectBox store. The Boolean tells the caller whether to replace
 * the list.
 */
package com.brivonia.wzhxl.module_chat.chat

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.brivonia.wzhxl.module_chat.chat.model.MsgTimeBean
import com.brivonia.wzhxl.module_chat.chat.model.MsgWortBean
import com.melrenia.des.common.model.MsgDbBean_
import com.melrenia.des.common.model.MsgInfoBean
import com.melrenia.des.utils.LogUtils
import com.melrenia.des.utils.empty
import com.melrenia.des.utils.toLongOrZero
import db.CaUserStore
import io.objectbox.query.QueryBuilder

private const val TAG = "BaseChatActivity"

internal fun BaseChatActivity.computeDeletedPair(): Pair<List<MultiItemEntity>?, Boolean> {
    // Chosen rows come in list order, and only the first one sets where rebuilding starts.
    val dataList = adapter.data?.filter { it is MsgInfoBean && it.isChoose }
    val data: MutableList<MultiItemEntity> = ArrayList()
    // With nothing chosen, it returns an empty list and false, so the caller only redraws.
    val filterList = if (dataList.isNullOrEmpty()) {
        return Pair(data, false)
    } else {
        val removeBean = dataList.first()
        val indexOf = adapter.data.indexOf(removeBean)

        if (indexOf >= 0) {
            // Starts one row earlier when a MsgTimeBean precedes the first chosen message, so it is
            // rebuilt, not copied.
            val firstPosition = when {
                indexOf > 0 -> if (adapter.getItem(indexOf - 1) is MsgTimeBean) {
                    indexOf - 1
                } else {
                    indexOf
                }

                else -> indexOf
            }
            val deletMutableListMulti1 = if (firstPosition > 0) {
                adapter.data.subList(0, firstPosition)
            } else {
                mutableListOf()
            } as MutableList<MultiItemEntity>
            if (deletMutableListMulti1.isNotEmpty()) {
                data.addAll(deletMutableListMulti1)
            }
            // Example: for rows [T0, A, T1, B*, C] with only B chosen, firstPosition is 2, so [T0,
            // A] are copied and the loop sees T1, B and C. T1 is dropped, B is skipped and C is
            // re-added.
            val deletedMutableList = adapter.data.subList(firstPosition, adapter.data.size)
            LogUtils.logd("$TAG fromIterable firstPosition $firstPosition ")
            if (deletedMutableList.isNotEmpty()) {
                for (item in deletedMutableList) {
                    if (item is MsgInfoBean) {
                        // Each unchosen message has its uid removed from the presenter and is then
                        // added to data through addDataCheckTime. MsgTimeBean rows in this tail
                        // are not copied.
                        if (!item.isChoose) {
                            presenter.removeMsgUid(item.msgUid.empty)
                            presenter.addDataCheckTime(item, data, null, getOrderInfo())
                        }
                    } else if (item is MsgWortBean) {
                        data.add(item)
                    }
                }
            }
            // The server deletion's result is discarded through NoopAnyCallback.
            val list = dataList.map { (it as MsgInfoBean).msgUid }
            presenter.deledeIM(getOrderInfo(), list.joinToString(","), NoopAnyCallback)
            val box = CaUserStore.msgBox()
            // Local rows whose msguid matches any chosen uid, ignoring case, are counted and
            // removed only when at least one exists. The query is closed either way.
            val query = box?.query()?.`in`(MsgDbBean_.msguid, list.toTypedArray(), QueryBuilder.StringOrder.CASE_INSENSITIVE)
                ?.build()
            val longOrZero = query?.count().toLongOrZero()
            if (longOrZero > 0) {
                LogUtils.logd("$TAG fromIterable ObjectBox $longOrZero ")
                query?.remove()
            }
            query?.close()
            return Pair(data, true)
        }
        data
    }
    return Pair(filterList, true)
}
