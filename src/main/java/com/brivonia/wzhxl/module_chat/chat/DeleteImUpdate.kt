/*
 * Deletes the chosen chat messages on the IO dispatcher and then applies the result. A new list
 * replaces the adapter's data, an empty one clears it, and an empty selection only redraws.
 */
package com.brivonia.wzhxl.module_chat.chat

import com.melrenia.des.utils.LogUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

//删除聊天记录
internal suspend fun BaseChatActivity.deleteImUpdate() {

    val (filterList, needRenew) = withContext(Dispatchers.IO) {
        computeDeletedPair()
    }
    if (needRenew) {
        if (filterList.isNullOrEmpty()) {
            adapter.clear()
        } else {
            adapter.setNewData(filterList)
        }
    } else {
        adapter.notifyDataSetChanged()
        LogUtils.logd("mAdapterChat   notifyDataSetChanged deleteIm")
    }
}
