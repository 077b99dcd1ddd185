/*
 * Handles a failed history load by passing the throwable to PresenterUtils.onError, showing a
 * toast, and then calling onSuccess with null so the caller still gets its callback.
 */
package com.brivonia.wzhxl.module_chat.chat

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.melrenia.des.utils.PresenterUtils
import com.melrenia.des.utils.toastException

internal class PresenterChatGetHistoryError(
    private val onSuccess: ((List<MultiItemEntity?>?) -> Unit)?,
) : Function1<Throwable, Unit> {
    override fun invoke(throwable: Throwable) {
        PresenterUtils.onError(throwable)
        throwable.toastException("获取历史消息出错")
        onSuccess?.invoke(null)
    }
}
