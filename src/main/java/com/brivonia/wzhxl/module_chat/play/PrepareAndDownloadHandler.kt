/*
 * Handles each boolean from the download check in DetailResultHandler. It prepares playback of the
 * sub-record at model.selectPosition once that record has both a record path and an origin video
 * path. When the flag is true it disposes model.downloadDisposable and unregisters the shared
 * DownloadObserver.
 */
package com.brivonia.wzhxl.module_chat.play

import com.melrenia.des.base.BaseResult
import com.melrenia.des.common.model.PracticeRecordDetailBean
import com.melrenia.des.down.DownHelper
import com.melrenia.des.utils.LogUtils
import kotlin.jvm.internal.Ref

internal class PrepareAndDownloadHandler(
    private val detail: BaseResult<PracticeRecordDetailBean>,
    private val model: PraticeResultModel,
    private val observer: Ref.ObjectRef<DownloadObserver?>,
) : (kotlin.Boolean) -> Unit {
    override fun invoke(isDown: kotlin.Boolean) {
        val recordItem = detail.data?.subRecordList?.get(model.selectPosition)
        var playPrepare = false
        if (!recordItem?.recordPath.isNullOrEmpty()) {
            // A differing playItem is required, so repeated calls for the current playItem don't
            // prepare it again.
            playPrepare = !recordItem?.originVideoPath.isNullOrEmpty() && model.playItem != recordItem
        }
        LogUtils.logd("${model.logTag} acmeDptrainDownloadVideo setPlayPrepareB isSelectPosition=${model.selectPosition} 选中${recordItem?.customName} 是否准备好：$playPrepare")
        if (playPrepare) {
            model.playItem = recordItem!!
            LogUtils.logd("${model.logTag} acmeDptrainDownloadVideo setPlayPrepareB ${model.playItem?.customName}")
            model.preparePlay()
        }
        if (isDown) {
            LogUtils.logd("${model.logTag} acmeDptrainDownloadVideo downUrl isAllDown=$isDown ")
            model.downloadDisposable?.takeIf { !it.isDisposed }?.dispose()
            DownHelper.deleteObserver(observer.element)
        }
    }
}
