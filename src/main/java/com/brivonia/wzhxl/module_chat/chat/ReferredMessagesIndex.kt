/*
 * Collects every adapter message row whose referMsgUid equals the given bean's msgUid. Other row
 * types are skipped, and when nothing matches the result is an empty list.
 */
package com.brivonia.wzhxl.module_chat.chat

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.melrenia.des.common.model.MsgInfoBean

internal fun BaseChatActivity.referredMessagesIndex(bean: MsgInfoBean): List<MultiItemEntity> {
    return adapter.data.mapNotNull { oldBean ->
        if (oldBean is MsgInfoBean) {
            if (bean.msgUid == oldBean.referMsgUid) {
                oldBean
            } else {
                null
            }
        } else {
            null
        }

    }

}
