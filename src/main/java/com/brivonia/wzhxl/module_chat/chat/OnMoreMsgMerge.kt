/*
 * Merges a freshly loaded message page with the rows already in the adapter, using the last known
 * message as an anchor. Every adapter row after the anchor is appended to the new list. The
 * caller's shared scroll flag is set whenever the anchor is found. With no anchor, or one that is
 * no longer in the adapter, the list is returned unchanged.
 */
package com.brivonia.wzhxl.module_chat.chat

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.brivonia.wzhxl.module_chat.chat.model.MsgNofityBean
import com.melrenia.des.common.model.MsgInfoBean
import com.melrenia.des.utils.LogUtils
import kotlin.jvm.internal.Ref

private class OnMoreMsgMerge(
    private val lastMsg: MsgInfoBean?,
    private val activity: BaseChatActivity,
    private val isScrollToBottom: Ref.BooleanRef,
) : (MutableList<MultiItemEntity>) -> MutableList<MultiItemEntity> {

    override fun invoke(newlist: MutableList<MultiItemEntity>): MutableList<MultiItemEntity> {
        if (lastMsg != null) {
            val indexOf = activity.adapter.data.indexOf(lastMsg)
            if (indexOf >= 0) {
                val nextIndex = indexOf + 1
                // When the anchor is the last row, nothing follows it to carry over, and only the
                // log records the case.
                if (nextIndex < activity.adapter.data.size) {
                    newlist.addAll(activity.adapter.data.drop(nextIndex))
                    // The diff is the number of rows after the anchor. For example, with 10 rows
                    // and the anchor at index 6, nextIndex is 7 and diff is 3.
                    val diff = activity.adapter.data.size - nextIndex
                    if (diff > 0) {
                        val lastDiff = activity.adapter.data.takeLast(diff)
                        val sendspipList = lastDiff.filter { newBean ->
                            if (newBean is MsgInfoBean) {
                                newBean.status == "2"
                            } else if (newBean is MsgNofityBean) {
                                true
                            } else {
                                false
                            }
                        }
                        if (!sendspipList.isNullOrEmpty()) {
                            newlist.addAll(sendspipList.filterNot { it in newlist })
                        }
                        LogUtils.logd("因为消息丢失后，补充回失败的消息列表")
                    }
                } else {
                    LogUtils.logd("因为消息丢失后，重新查询有新消息，但是是从最底部丢失的")
                }
                isScrollToBottom.element = true
            }
        }
        return newlist
    }
}
