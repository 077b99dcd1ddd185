/*
 * Starts a DownHelper download of a result's play URL with the shared material id and "practice";
 * a null or empty URL starts nothing.
 */
package com.brivonia.wzhxl.module_chat.play

import com.melrenia.des.base.BaseResult
import com.melrenia.des.common.model.VideoPlayDetailBean
import com.melrenia.des.down.DownHelper
import kotlin.jvm.internal.Ref

internal class DownloadPlayUrlHandler(
    private val materialId: Ref.ObjectRef<String>,
) : (BaseResult<VideoPlayDetailBean>) -> Unit {
    override fun invoke(result: BaseResult<VideoPlayDetailBean>) {
        if (!result.data?.playUrl.isNullOrEmpty()) {
            val playUrl = result.data?.playUrl!!
            DownHelper.download(playUrl, materialId.element, "practice")
        }
    }
}
