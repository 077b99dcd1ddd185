/*
 * Copies a non-empty play URL from a video detail result into the given record item's
 * originMediaUrl; a null or empty URL leaves the item's current value untouched.
 */
package com.brivonia.wzhxl.module_chat.play

import com.melrenia.des.base.BaseResult
import com.melrenia.des.common.model.PracticeRecordItemBean
import com.melrenia.des.common.model.VideoPlayDetailBean

internal class SubRecordPlayUrlHandler(
    private val bean: PracticeRecordItemBean,
) : (BaseResult<VideoPlayDetailBean>) -> Unit {
    override fun invoke(result: BaseResult<VideoPlayDetailBean>) {
        if (!result.data?.playUrl.isNullOrEmpty()) {
            val playUrl = result.data?.playUrl
            bean.originMediaUrl = playUrl
        }
    }
}
