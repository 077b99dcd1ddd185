/*
 * State of the practice result screen: the record's detail and sub-records from the server, the
 * files they play from (kept on the device, or fetched once: DetailResultHandler, DownloadObserver,
 * PrepareAndDownloadHandler), and two players side by side: the sub-video (origin) and the
 * practiser's clip (record) of the selected sub-record. onChanged tells the screen to redraw.
 */
package com.brivonia.wzhxl.module_chat.play

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.melrenia.des.activity.BaseApplication
import com.melrenia.des.base.BaseResult
import com.melrenia.des.common.http.getCourseService
import com.melrenia.des.common.model.PracticeRecordDetailBean
import com.melrenia.des.common.model.PracticeRecordItemBean
import com.melrenia.des.common.model.PracticeSubVideoBean
import com.melrenia.des.down.DownHelper
import com.melrenia.des.utils.LogUtils
import com.melrenia.des.utils.PresenterUtils
import com.melrenia.des.utils.getEmpty
import com.melrenia.des.webview.FileCopier
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import unnamed.PreferencesDataStoreManager
import java.util.HashMap

class PraticeResultModel : ViewModel() {
    val logTag = "PraticeResultModel"

    /** The sub-records of the record, in the server's order. */
    var recordList: MutableList<PracticeRecordItemBean> = mutableListOf()

    /** The sub-record the players hold, once both its files are on the device. */
    var playItem: PracticeRecordItemBean? = null

    /** The sub-record chosen on screen (the first at the start). */
    var selectPosition = 0

    /** The 1 s check for fetched files, while files are being fetched. */
    var downloadDisposable: Disposable? = null

    /** Playback of the origin, 0..1. */
    var progress = 0f
        private set

    /** The course's sub-videos, with their likes. */
    var subVideos: List<PracticeSubVideoBean> = emptyList()
        private set

    /** Told whenever what the screen shows changed (on the main thread). */
    var onChanged: (() -> Unit)? = null

    private val disposables = CompositeDisposable()
    private var progressJob: Job? = null

    val originPlayer: ExoPlayer by lazy {
        ExoPlayer.Builder(BaseApplication.getContext()).build().apply {
            addListener(object : Player.Listener {
                override fun onIsPlayingChanged(isPlaying: Boolean) {
                    if (isPlaying) followProgress() else progressJob?.cancel()
                    onChanged?.invoke()
                }

                override fun onPlaybackStateChanged(playbackState: Int) {
                    if (playbackState == Player.STATE_ENDED) {
                        pause()
                        seekTo(0)
                        viewModelScope.launch { playbackStateDelay() }
                    }
                }
            })
        }
    }

    val recordPlayer: ExoPlayer by lazy { ExoPlayer.Builder(BaseApplication.getContext()).build() }

    /** Loads the record id: its detail, then its sub-videos, then the files they play from. */
    fun initData(id: String) {
        val isToDownLoad = Ref.BooleanRef()
        val feedbackKey = Ref.ObjectRef<String?>()
        val listKeyMapOrigin = Ref.ObjectRef<HashMap<String, PracticeRecordItemBean>>().apply { element = HashMap() }
        val listKeyMapRecord = Ref.ObjectRef<HashMap<String, PracticeRecordItemBean>>().apply { element = HashMap() }
        @Suppress("UNCHECKED_CAST")
        disposables.add(getCourseService().getRecordDetail(hashMapOf("id" to id))
            .subscribeOn(Schedulers.io())
            .map { PresenterUtils.onMapResult<PracticeRecordDetailBean>(it) as Pair<String, BaseResult<Any?>> }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext(InitDataAsyncErrorHandler(null)::invoke)
            .map { it.second as BaseResult<PracticeRecordDetailBean> }
            .doOnError(InitDataErrorLogger::invoke)
            .subscribe({ detail ->
                val data = detail.data ?: return@subscribe
                if (data.subRecordList == null) data.subRecordList = mutableListOf()
                PracticeRecordStore.setCurrentDetail(data)
                onChanged?.invoke()
                loadSubVideos(detail, isToDownLoad, feedbackKey, listKeyMapOrigin, listKeyMapRecord)
            }, InitDataNoOpErrorHandler::invoke))
    }

    @Suppress("UNCHECKED_CAST")
    private fun loadSubVideos(
        detail: BaseResult<PracticeRecordDetailBean>,
        isToDownLoad: Ref.BooleanRef,
        feedbackKey: Ref.ObjectRef<String?>,
        listKeyMapOrigin: Ref.ObjectRef<HashMap<String, PracticeRecordItemBean>>,
        listKeyMapRecord: Ref.ObjectRef<HashMap<String, PracticeRecordItemBean>>,
    ) {
        // Fetched once DetailResultHandler has put its DownloadObserver in place.
        val pending = ArrayList<Pair<String, String>>()
        disposables.add(getCourseService().getSubList(hashMapOf("videoId" to detail.data?.videoId.getEmpty()))
            .subscribeOn(Schedulers.io())
            .map { PresenterUtils.onMapResultList<PracticeSubVideoBean, List<PracticeSubVideoBean>>(it) }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext(PraticeResultModelInitDataAsyncListErrorHandle(null)::invoke)
            .map { it.second as BaseResult<List<PracticeSubVideoBean>> }
            .doOnError(PraticeResultModelInitDataAsyncListErrorOnError()::invoke)
            .doOnNext {
                subVideos = it.data.orEmpty()
                fetchPracticeFiles(detail.data!!, isToDownLoad, feedbackKey, listKeyMapRecord, pending)
            }
            .doAfterNext { pending.forEach { (url, key) -> DownHelper.download(url, key, "practice") } }
            .subscribe(
                DetailResultHandler(detail, this, isToDownLoad, feedbackKey, listKeyMapOrigin, listKeyMapRecord)::invoke,
                PraticeResultModelInitDataError()::invoke,
            ))
    }

    /**
     * The spoken feedback and the practiser's clips: kept files are used, the others go to pending
     * (which puts the screen on DetailResultHandler's download check).
     */
    private fun fetchPracticeFiles(
        data: PracticeRecordDetailBean,
        isToDownLoad: Ref.BooleanRef,
        feedbackKey: Ref.ObjectRef<String?>,
        listKeyMapRecord: Ref.ObjectRef<HashMap<String, PracticeRecordItemBean>>,
        pending: MutableList<Pair<String, String>>,
    ) {
        data.feedbackKey = "feedback_${data.id}.mp4"
        feedbackKey.element = data.feedbackKey
        val savedFeedback = PreferencesDataStoreManager.getSavePath(data.feedbackKey!!)
        if (!FileCopier.needDownload(savedFeedback)) {
            data.feedbackPath = savedFeedback
        } else if (!data.feedbackMediaUrl.isNullOrEmpty()) {
            isToDownLoad.element = true
            pending += data.feedbackMediaUrl!! to data.feedbackKey!!
        }
        data.subRecordList?.forEach {
            val key = recordKey(it)
            val saved = PreferencesDataStoreManager.getSavePath(key)
            if (!FileCopier.needDownload(saved)) {
                it.recordPath = saved
                listKeyMapRecord.element[it.subVideoId.getEmpty()] = it
            } else if (!it.recordMediaUrl.isNullOrEmpty()) {
                isToDownLoad.element = true
                pending += it.recordMediaUrl!! to key
            }
        }
    }

    /** Puts the selected sub-record's files into the players and starts them. */
    fun preparePlay() {
        val item = playItem ?: return
        LogUtils.logd("$logTag preparePlay ${item.customName}")
        progressJob?.cancel()
        updateProgress(0f)
        if (!item.originVideoPath.isNullOrEmpty()) {
            originPlayer.setMediaItem(MediaItem.fromUri(item.originVideoPath!!))
            originPlayer.prepare()
            originPlayer.play()
        }
        if (!item.recordPath.isNullOrEmpty()) {
            recordPlayer.setMediaItem(MediaItem.fromUri(item.recordPath!!))
            recordPlayer.prepare()
            recordPlayer.play()
        }
        onChanged?.invoke()
    }

    /** Chooses the sub-record at position; it plays at once if its files are on the device. */
    fun select(position: Int) {
        val item = recordList.getOrNull(position) ?: return
        selectPosition = position
        if (!item.originVideoPath.isNullOrEmpty() && !item.recordPath.isNullOrEmpty()) {
            playItem = item
            preparePlay()
        } else {
            onChanged?.invoke()
        }
    }

    fun updateProgress(value: Float) {
        progress = value
        onChanged?.invoke()
    }

    private fun followProgress() {
        progressJob?.cancel()
        progressJob = viewModelScope.launch {
            while (isActive) {
                val duration = originPlayer.duration
                if (duration > 0) updateProgress(originPlayer.currentPosition / duration.toFloat())
                delay(200)
            }
        }
    }

    fun isLiked(item: PracticeRecordItemBean?): Boolean =
        item != null && subVideos.any { it.id == item.subVideoId && it.isLike == true }

    /** Likes the selected sub-record's sub-video. */
    @Suppress("UNCHECKED_CAST")
    fun like() {
        val item = recordList.getOrNull(selectPosition) ?: return
        disposables.add(getCourseService().likeUgc(hashMapOf("subVideoId" to item.subVideoId.getEmpty()))
            .subscribeOn(Schedulers.io())
            .map { PresenterUtils.onMapResultList<PracticeSubVideoBean, MutableList<PracticeSubVideoBean>>(it) }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext(PraticeResultModelLikeAsyncListErrorHandle(null)::invoke)
            .map { it.second as BaseResult<MutableList<PracticeSubVideoBean>?> }
            .doOnError(PraticeResultModelLikeAsyncListErrorOnError()::invoke)
            .doOnNext {
                if (it.code == "1") {
                    subVideos = it.data.orEmpty()
                    onChanged?.invoke()
                }
            }
            .subscribe(PraticeResultModelLikeSuccess()::invoke, PraticeResultModelLikeError()::invoke))
    }

    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
        downloadDisposable?.dispose()
        progressJob?.cancel()
        originPlayer.release()
        recordPlayer.release()
        PracticeRecordStore.setCurrentDetail(null)
    }

    companion object {
        /** The name a practiser's clip is kept under. */
        fun recordKey(item: PracticeRecordItemBean): String = "record_${item.id}.mp4"
    }
}
