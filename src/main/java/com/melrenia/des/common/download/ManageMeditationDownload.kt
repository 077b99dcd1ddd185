/*
 * Starts downloads of meditation period audio and relays their progress to UI observers.
 * getDownloadInfo asks the server for a play URL, hands it to DownHelper and records the returned
 * download id in three maps: to the period bean, to the caller's unionid, and from the period id.
 * From its first use the object listens to DownHelper; update matches each VoiceStateBean by
 * download id, attaches the unionid and reposts it as a MessageEvent through downloadObserable to
 * observers added with addObserver2. On completion the bean is stored through CaUserStore and
 * every map entry for that download is dropped.
 */
package com.melrenia.des.common.download

import com.melrenia.des.base.BaseResult
import com.melrenia.des.common.http.getCourseService
import com.melrenia.des.common.model.PeriodMeditionBean
import com.melrenia.des.common.model.VoiceStateBean
import com.melrenia.des.common.uplog.UpLogHelper
import com.melrenia.des.down.DownHelper
import com.melrenia.des.utils.LogUtils
import com.melrenia.des.utils.MessageEvent
import com.melrenia.des.utils.PresenterUtils
import com.melrenia.des.utils.eventPost
import com.melrenia.des.utils.getEmpty
import com.melrenia.des.utils.toastException
import com.melrenia.des.widget.dialog.ToastDialog
import db.CaUserStore
import io.reactivex.disposables.Disposable
import java.util.Observable
import java.util.Observer
import java.util.UUID

object ManageMeditationDownload : Observer {
    private val tag = "ManageDownload"
    /**
     * Every event this object emits goes out through this observable's postEvent.
     */
    val downloadObserable: DownloadObservable by lazy { DownloadObservable() }
    /**
     * Keyed by DownHelper download id; update writes fileSize and currentProgress onto these
     * beans.
     */
    val listDown: MutableMap<Long, PeriodMeditionBean> by lazy { linkedMapOf<Long, PeriodMeditionBean>() }
    /**
     * Maps a download id to the caller's unionid, which update copies onto each status bean so
     * observers can tell which request it belongs to.
     */
    val listDownUnit: MutableMap<Long, Any?> by lazy { linkedMapOf<Long, Any?>() }
    /**
     * Maps a period id to its latest download id; downloading the same period again replaces the
     * earlier id, and cancelDownload reaches only the newer one.
     */
    val listDownPeriodId: MutableMap<Long, Long> by lazy { linkedMapOf<Long, Long>() }

    init {
        // Runs on first access of the object, so DownHelper events reach update only after
        // something has touched ManageMeditationDownload.
        DownHelper.addObserver(this)
    }

    fun addObserver2(observer: Observer?) {
        LogUtils.logd(tag + " addObserver  observer " + observer + "   ");
        downloadObserable.addObserver(observer)
    }

    //删除下载的
    fun cancelDownload(periodId: Long?) {
        // Example: period 12 mapped to download 40 cancels download 40; a null or unknown period
        // finds no entry and nothing is cancelled.
        val downloadId = listDownPeriodId[periodId]
        listDownPeriodId.remove(periodId)
        if (downloadId != null) {
            DownHelper.cancelDownload(downloadId)
        }
    }

    fun removeObserver(observer: Observer?) {
        observer?.let {
            LogUtils.logd(tag + " deleteObserver  observer " + observer + "   ");
            downloadObserable.deleteObserver(it)
        }
    }

    fun getDownloadInfo(
            periodId: Long?,
            unionid: Any?,
            periodBean: PeriodMeditionBean?,
            parentMeditationId: Long?,//主课程
            onSuccess: ((PeriodMeditionBean?) -> Unit)?,
    ): Disposable? {
        val parammap = hashMapOf<String, String>()
        parammap["periodId"] = periodId.toString()
        parammap["retry"] = "1"
        parammap["formats"] = "mp4"

        // parentMeditationId is sent only when known.
        if (parentMeditationId != null) {
            parammap["parentMeditationId"] = parentMeditationId.toString()
        }
        return with(PresenterUtils) { getCourseService().getPeriodPlayUrl(parammap).asyncError<PeriodMeditionBean>() }
            .map { it as BaseResult<PeriodMeditionBean> }
            .subscribe({
                           val data = it.data
                           // With no data, listeners first get the same 275 event a failed
                           // download posts; a server message is then shown and posted with code
                           // 400, otherwise onSuccess receives null.
                           if (data == null) {//为null
                               postUnionEvent(unionid)
                               if (!it.message.isNullOrEmpty()) {
                                   ToastDialog.show(getEmpty(it.message))
                                   eventPost(400, it.message)
                               } else {
                                   onSuccess?.invoke(null)
                               }
                           } else {
                               // The caller gets this bean before the download starts, and
                               // downloadID is set on the same object below.
                               onSuccess?.invoke(it.data)
                               var downloadId = DownHelper.download(
                                   it.data?.playUrl!!,
                                   "${it.data?.meditationId}_${periodId}_${UUID.randomUUID()}.mp4",
                                   "meditation"
                               )
                               it.data?.downloadID = downloadId
                               if (downloadId != null)
                                   // The maps are filled only when DownHelper returned an id,
                                   // since update and cancelDownload look entries up by that id.
                                   listDown [downloadId] = data!!
                               if (downloadId != null)
                                   listDownUnit [downloadId] = unionid
                               if (it.data?.periodId != null)
                                   if (downloadId != null)
                                       listDownPeriodId [it.data?.periodId!!] = downloadId
                           }
                       }, {
                           // Request errors show a toast and post the 275 event for this unionid,
                           // as an empty result does.
                           it.toastException("获取播放链接出错")
                           postUnionEvent(unionid)
                       })
    }

    fun loadPeriod(periodId: Long?): PeriodMeditionBean? {
        if (periodId == null) {
            return null
        }
        var byId: PeriodMeditionBean? = CaUserStore.periodBox()?.get(periodId)
        // Copies the boxPeriodchild relation target into period, so callers read the child
        // directly.
        byId?.period = byId?.boxPeriodchild?.target
        return byId
    }

    fun PeriodMeditionBean.savePeriod(it: VoiceStateBean, periodId: Long?) {
        val status = it.filePath
        // fileSize is taken from totalLength only when a file path was reported; filePath is
        // overwritten even when null.
        if (it.filePath != null) {
            this.fileSize = it.totalLength
        }
        this.filePath = status
        if (this.period != null)
            this.period!!.periodId = periodId

        // The bean is stored, linked to its period through boxPeriodchild and stored again so the
        // link is saved; the period child is then stored in its own box.
        var result = CaUserStore.periodBox()?.put(this)//更新dl当前的状态
        this.boxPeriodchild?.target = this.period
        CaUserStore.periodBox()?.put(this)//更新dl当前的状态

        var result2 = CaUserStore.periodChildBox()?.put(this.period)
        LogUtils.logd("save  period " + result2 + "   PeriodBean " + result + " ")
        val url = this.playUrl
        UpLogHelper.logEvent("下载音频成功 periodId=" + periodId + "   playUrl-" + url + " ", "3008")
    }

    fun postUnionEvent(unionid: Any?) {
        val event = MessageEvent()
        event.what = 275
        val initTrace = VoiceStateBean()
        initTrace.unionid = unionid
        event.msg = initTrace
        downloadObserable.postEvent(event)
    }

    override fun update(o: Observable?, downLoadInfoBean: Any?) {
        if (downLoadInfoBean !is VoiceStateBean) {
            return
        }
        // While downloads are tracked, an event with an unknown id still passes, with a null
        // unionid and no bean to update.
        if (listDownUnit.isNullOrEmpty()) {
            return
        }
        val unionid = listDownUnit[downLoadInfoBean.downloadId]

        var period = listDown[downLoadInfoBean.downloadId]

        if (period != null)
            // Size and offset are copied onto the tracked bean for every status, before the branch
            // below.
            period.fileSize = downLoadInfoBean.totalLength

        if (period != null)
            period.currentProgress = downLoadInfoBean.currentOffset

        downLoadInfoBean.unionid = unionid
        when (downLoadInfoBean.downStatus) {
            // STATUS_SUCCESSFUL
            8 -> {
                UpLogHelper.logEvent("下载完成 Downmanger", "40024")
                if (period != null) {
                    period.savePeriod(downLoadInfoBean, period.periodId)
                }
                val event = MessageEvent()
                event.what = 270
                event.msg = downLoadInfoBean
                downloadObserable.postEvent(event)

                // listDownPeriodId is keyed by period, so its entry is found by scanning values;
                // when download 40 finishes, the pair 12 to 40 is removed.
                listDownUnit.remove(downLoadInfoBean.downloadId)
                listDown.remove(downLoadInfoBean.downloadId)
                val iterator = listDownPeriodId.iterator()
                while (iterator.hasNext()) {
                    val entry = iterator.next()
                    val value = entry.value
                    if (value == downLoadInfoBean.downloadId) {
                        iterator.remove()
                    }
                }

                LogUtils.logd(tag + " " + downLoadInfoBean.downloadId + "   =STATUS_SUCCESSFUL STATUS_RUNNING 100")
            }
            // STATUS_RUNNING
            2 -> {
                // Progress is only forwarded; no stored data changes.
                LogUtils.logd(tag + " " + downLoadInfoBean.downloadId + "   =STATUS_RUNNING " + downLoadInfoBean.percent + " ")
                val event = MessageEvent()
                event.what = 260
                event.msg = downLoadInfoBean
                downloadObserable.postEvent(event)
            }
            // STATUS_FAILED
            16 -> {
                // A failed download keeps its map entries, so cancelDownload can still reach it.
                LogUtils.logd(tag + "  " + downLoadInfoBean.downloadId + "  =STATUS_FAILED ")
                val event = MessageEvent()
                event.what = 275
                event.msg = downLoadInfoBean
                downloadObserable.postEvent(event)
                if (!downLoadInfoBean.toast.isNullOrEmpty())
                    ToastDialog.show(downLoadInfoBean.toast)
            }
        }
    }
}
