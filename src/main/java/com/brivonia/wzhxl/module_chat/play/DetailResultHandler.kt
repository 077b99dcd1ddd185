/*
 * Links each sub-record of a practice detail to its sub-video and resolves its origin video. Saved
 * files set originVideoPath at once; missing ones start a play-URL request, whose URL is then
 * downloaded, and set isToDownLoad. Without downloads the selected item is prepared immediately. Otherwise a
 * DownloadObserver sharing the two key maps is registered, and a check stored in
 * model.downloadDisposable merges their paths into the records and passes a done flag to
 * PrepareAndDownloadHandler.
 */
package com.brivonia.wzhxl.module_chat.play

import com.melrenia.des.base.BaseResult
import com.melrenia.des.common.http.getCourseService
import com.melrenia.des.common.model.PracticeRecordDetailBean
import com.melrenia.des.common.model.PracticeRecordItemBean
import com.melrenia.des.common.model.PracticeSubVideoBean
import com.melrenia.des.down.DownHelper
import com.melrenia.des.webview.FileCopier
import kotlin.jvm.internal.Ref
import unnamed.PreferencesDataStoreManager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.HashMap
import java.util.concurrent.TimeUnit

internal class DetailResultHandler(
    private val detail: BaseResult<PracticeRecordDetailBean>,
    private val model: PraticeResultModel,
    private val isToDownLoad: Ref.BooleanRef,
    private val feedbackKey: Ref.ObjectRef<String?>,
    private val listKeyMapOrigin: Ref.ObjectRef<HashMap<String, PracticeRecordItemBean>>,
    private val listKeyMapRecord: Ref.ObjectRef<HashMap<String, PracticeRecordItemBean>>,
) : (BaseResult<List<PracticeSubVideoBean>>) -> Unit {
    override fun invoke(result: BaseResult<List<PracticeSubVideoBean>>) {
        detail.data?.subRecordList?.forEach {
            // Matches by subVideoId against the sub-video id; with no match or no materialId the
            // record is left unchanged.
            val subVideoBean = result.data?.firstOrNull { videoBean ->
                (it.subVideoId == videoBean.id)
            }
            if (!subVideoBean?.materialId.isNullOrEmpty()) {
                val savePath = PreferencesDataStoreManager.getSavePath(subVideoBean.materialId!!)
                // True starts a fetch of the play URL; false means the file at savePath serves as
                // the origin video.
                val needDownload = FileCopier.needDownload(savePath)
                it.materialId = subVideoBean.materialId
                if (needDownload) {
                    // A single record needing a download switches the whole detail onto the
                    // download-check path below.
                    isToDownLoad.element = true
                    getCourseService().getVideoPlayUrl(
                        hashMapOf("videoId" to subVideoBean.materialId!!),
                    )
                        .subscribeOn(Schedulers.io())
                        .map(SubVideoFetchMapper::invoke)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(SubVideoAsyncErrorHandler(null)::invoke)
                        .map(SubVideoPostMapper::invoke)
                        .doOnError(SubVideoErrorLogger::invoke)
                        .doOnNext(DownloadPlayUrlHandler(Ref.ObjectRef<String>().apply { element = subVideoBean.materialId!! })::invoke)
                        .subscribe(
                            SubRecordPlayUrlHandler(it)::invoke,
                            SubRecordNoOpErrorHandler::invoke,
                        )

                } else {
                    it.originVideoPath = savePath
                }

            }
        }
        // Set before branching so the model holds the whole list in both paths.
        model.recordList = detail.data!!.subRecordList!!
        if (!isToDownLoad.element) {
            model.playItem = detail.data!!.subRecordList!![model.selectPosition]
            model.preparePlay()
        } else {
            // Disposes any earlier check before a new one is stored, so it isn't left running
            // alongside the new one.
            model.downloadDisposable?.dispose()
            // Wrapped in a Ref so PrepareAndDownloadHandler can unregister this exact observer
            // later.
            val downloadObserver = Ref.ObjectRef<DownloadObserver?>()
            val observer = DownloadObserver(
                model, feedbackKey, listKeyMapOrigin, listKeyMapRecord,
            )
            downloadObserver.element = observer
            DownHelper.addObserver(observer)

            //1秒每次查询是否下载完成
            model.downloadDisposable =
                Observable.interval(1000, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .map { _ ->

                        val result: Boolean =
                            listKeyMapRecord.element.size == listKeyMapOrigin.element.size
                        // Becomes true if at least one record still lacks an originVideoPath;
                        // checked only when both maps hold equally many entries.
                        var notFoundOrigin = false
                        if (result) {
                            detail.data?.subRecordList?.forEach {
                                if (it.originVideoPath.isNullOrEmpty()) {
                                    notFoundOrigin = it.originVideoPath.isNullOrEmpty()
                                }
                            }
                        }


                        // Paths are copied from the maps only while some origin path is missing;
                        // e.g. with maps of size 3 and one empty origin path, every record is
                        // refreshed by subVideoId.
                        if (result && notFoundOrigin) {
                            detail.data?.subRecordList?.forEach {
                                if (listKeyMapOrigin.element.contains(it.subVideoId)) {
                                    it.originVideoPath =
                                        listKeyMapOrigin.element[it.subVideoId]?.originVideoPath
                                }
                                if (listKeyMapRecord.element.contains(it.subVideoId)) {
                                    it.recordPath =
                                        listKeyMapRecord.element[it.subVideoId]?.recordPath
                                }
                            }
                        }
                        // True only when the record map also matches the record count; e.g. maps
                        // of size 2 with three records gives false.
                        result && listKeyMapRecord.element.size == detail.data?.subRecordList?.size
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe( // 指定响应订阅的操作
                        PrepareAndDownloadHandler(detail, model, downloadObserver)::invoke,
                        DetailNoOpErrorHandler::invoke,
                    )

        }

    }
}
