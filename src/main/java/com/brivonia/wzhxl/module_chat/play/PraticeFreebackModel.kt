/*
 * Holds Compose-observable state for recording a spoken feedback clip, playing it back and
 * submitting it with text. startRecording writes an MP4 into the cache folder and starts a
 * CountDownTimer that updates progress and durationText once a second. stopRecording, called by
 * the user or by the timer's end, keeps the clip only if it is over one second and loads it into
 * the lazily built ExoPlayer. playState moves 0→1→2, and the player listener returns it to 2
 * whenever playback stops while also feeding isPlaying and playPosition. postfeekback uploads the
 * kept clip, posts the returned URL with the text, and on success copies the result into the current
 * record detail and preferences.
 */
package com.brivonia.wzhxl.module_chat.play

import android.os.CountDownTimer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.melrenia.des.activity.BaseApplication
import com.melrenia.des.common.http.ApiH5
import com.melrenia.des.common.http.getCourseService
import com.melrenia.des.common.model.PracticeRecordDetailBean
import com.melrenia.des.utils.AudioRecorderMp4
import com.melrenia.des.utils.LogUtils
import com.melrenia.des.utils.PresenterUtils
import com.melrenia.des.utils.getEmpty
import com.melrenia.des.utils.toIntOrZero
import com.melrenia.des.utils.toJson
import com.melrenia.des.utils.toastException
import com.melrenia.des.utils.upLoadService
import com.melrenia.des.widget.dialog.ToastDialog
import dateutil.DateUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okhttp3.MediaType
import okhttp3.RequestBody
import unnamed.PreferencesDataStoreManager
import upload.UploadHelper
import upload.UploadObserver

class PraticeFreebackModel : ViewModel() {

    /**
     * 反馈媒体正文内容
     */
    var feedbackContent by mutableStateOf("")

    /**
     * Local path of the clip to play; set after a long-enough recording, from the restored detail,
     * or after a successful post, and cleared by reset.
     */
    var feedbackPath by mutableStateOf("")

    /**
     * Recording progress from 0 to 1: elapsed seconds over the timer's total seconds.
     */
    var progress by mutableStateOf(0f)

    /**
     * 录制时长
     */
    var durationText by mutableStateOf("00:00")

    /**
     * 0 未开始播放 1 录音中 2 录音结束，未开始播放 3 播放中
     */
    var playState by mutableStateOf(0)

    /**
     * 0-1f
     */
    var playPosition by mutableStateOf(0f)

    /**
     * Mirrors the player's playing flag through the listener on playeraudio.
     */
    var isPlaying by mutableStateOf(false)

    /**
     * Kept so that a new recording or stopRecording can cancel the running countdown.
     */
    private var recordTimer: CountDownTimer? = null
    /**
     * Start time in ms; it names the output file and is compared with the stop time to reject
     * clips of one second or less.
     */
    private var recordStartTime: Long = 0L
    /**
     * Path of the file last started by startRecording; stopRecording makes it feedbackPath only
     * when the clip is kept, and postfeekback uploads feedbackPath.
     */
    var recordPath: String? = null
        private set
    val tag = "PraticeFreebackModel"

    /**
     * Built on first access; onCleared also goes through this, so a player is created there if
     * none existed yet.
     */
    val playeraudio by lazy {
        var player = ExoPlayer.Builder(BaseApplication.getContext()).build()
        player.addListener(object : Player.Listener {
            // Any stop of playback, whether a pause or the end, sends playState to 2 so the UI
            // shows the ready-to-play state.
            override fun onIsPlayingChanged(isPlaying2: Boolean) {
                isPlaying = isPlaying2
                if (!isPlaying2) {
                    playState = 2
                }
            }

            override fun onPlaybackStateChanged(playbackState: Int) {
                // Seeking to 0 at the end makes the next play start from the beginning.
                if (playbackState == Player.STATE_ENDED) {
                    player.pause()
                    player.seekTo(0)
                    // 播放结束后稍等再把进度条归零
                    viewModelScope.launch {
                        delay(200)
                        playPosition = 0f
                    }
                }
            }
        })
        player
    }


    fun startRecording() {
        recordStartTime = System.currentTimeMillis()
        playState = 1
        // Clips go in a "feedback" subfolder of the app cache dir, which is created if absent.
        val dirPath = BaseApplication.getContext().cacheDir.absolutePath + File.separator + "feedback"
        val dir = File(dirPath)
        if (!dir.exists()) {
            dir.mkdirs()
        }
        recordPath = "$dirPath${File.separator}${recordStartTime}.mp4"
        AudioRecorderMp4.startRecording(recordPath!!)
        // The old timer is cancelled before it is replaced so two timers never tick at once.
        recordTimer?.cancel()
        // Ten minutes normally, 21 seconds when ApiH5.isDebug() is true.
        var duration = 10 * 60 * 1000L
        if (ApiH5.isDebug()) {
            duration = 21_000
        }
        recordTimer = object : CountDownTimer(duration, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                // Elapsed whole seconds. Example: with a 600 s total and 540_500 ms left, index is
                // 600 - 540 = 60, progress is 0.1 and the text is 1分0秒.
                val index = duration/1000 - millisUntilFinished/1000

                progress = index/(duration/1000).toFloat()
                durationText =if (index < 60) "${index}秒" else "${index/60}分${index%60}秒"
            }

            // Reaching the limit stops the recording through stopRecording, the same path as a
            // manual stop.
            override fun onFinish() {
                progress = 1f
                stopRecording()
                durationText = if (duration/1000 < 60) "${duration/1000}秒" else "${duration / 1000 / 60}分${duration / 1000 % 60}秒"
            }
        }.start()
    }

    fun stopRecording() {

        LogUtils.logd(" $tag stopRecording ")
        // Cancelling here means a user stop keeps onFinish from calling stopRecording a second
        // time later.
        recordTimer?.cancel()
        val stopRecordTime = System.currentTimeMillis()
        //时间毫秒 1秒 = 1000毫秒
        AudioRecorderMp4.stopRecording()
        // Clips of 1000 ms or less get a toast and playState goes back to 0.
        if((stopRecordTime - recordStartTime) > 1000){
            feedbackPath = recordPath!!
            LogUtils.logd(" $tag stopRecording ${File(recordPath).length()/1024/1024}M")
            playState = 2
            // Loading the clip right away means it is ready when play is tapped.
            preparePlayback(feedbackPath)
        } else {
            ToastDialog.show("录音时间太短，请重录")
            playState = 0
        }
    }

    /**
     * Pauses rather than releases, so the same player is reused for the next recording.
     */
    fun reset() {
       playeraudio.pause()
       feedbackPath = ""
       playPosition = 0f
       playState = 0
       feedbackNotice = ""
    }

    /**
     * Releases the player when the ViewModel goes away; it must not be used after this.
     */
    override fun onCleared() {
        super.onCleared()
        playeraudio.pause()
        playeraudio.release()
    }

    /**
     * A null or empty path leaves the current media item unchanged.
     */
    fun preparePlayback(feedbackPath: String?) {
        if (!feedbackPath.isNullOrEmpty()) {
            val mediaItem = MediaItem.fromUri(feedbackPath)
            playeraudio.setMediaItem(mediaItem)
            playeraudio.prepare()
        }
    }

    var feedbackNotice by mutableStateOf("")

    /**
     * Fills the text and media path from the current record detail; an empty stored path keeps
     * whatever feedbackPath already held, and only a non-empty result is prepared.
     */
    fun restoreFeedback() {
        val detail = PracticeRecordStore.currentDetail()
        feedbackContent = detail?.feedbackContent.getEmpty()
      val  feedbackMediaUrl = PracticeRecordStore.currentDetail()?.feedbackPath
        if(!feedbackMediaUrl.isNullOrEmpty()) {
            feedbackPath =  PracticeRecordStore.currentDetail()?.feedbackPath.getEmpty()
        }
        if(feedbackPath.isNotEmpty()) {
            preparePlayback(feedbackPath)
        }
    }

    fun postfeekback(text: String, succee: (Boolean) -> Unit) {
        var recordId = PracticeRecordStore.currentDetail()?.id.toIntOrZero()
        // Nothing is sent without a kept clip (a refused one is not kept): the text is not posted
        // and succee is not invoked.
        val clip = feedbackPath
        if (clip.isNotEmpty()) {
            val file = File(clip)
            val uploadObserver = object : UploadObserver() {
                override fun onProgress(progress: Int, path: String) {
                   LogUtils.logd("fileUploadObserver postfeekback onProgress=$progress" +
                           "path=$path")
                }
            }
            // The upload runs first, and the last entry of its result list becomes the media URL
            // in the feedback request.
            val uploadBody = UploadHelper.uploadFiles(arrayListOf(file), uploadObserver)
            upLoadService.uploadFile("wwyy/course/uploadFile", uploadBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    LogUtils.logd("fileUploadObserver postfeekback list=${result.toJson()}")
                    if (!result.data.isNullOrEmpty()) {
                        // The request carries the record id, the uploaded URL and the text,
                        // serialized to JSON.
                        val recordBean = PracticeRecordDetailBean()
                        recordBean.id = recordId
                        recordBean.feedbackMediaUrl = result.data!!.last()
                        recordBean.feedbackContent = text
                        val requestJson = recordBean.toJson()
                        val requestBody = RequestBody.create(
                            MediaType.parse("application/json; charset=utf-8"), requestJson)
                        with(PresenterUtils) {
                            getCourseService()
                                .postFeedback(requestBody)
                                .subscribeOn(Schedulers.io())
                                .asyncError<String>()
                        }.subscribe({ detail ->
                            LogUtils.logd("feedback postfeekback detail=${detail?.data}")
                            // On success, local state and the current detail take the local path
                            // rather than the uploaded URL, so playback keeps using the cached
                            // file; the path is also stored under the detail's feedbackKey.
                            feedbackContent = text
                            feedbackPath = clip
                            PracticeRecordStore.currentDetail()?.feedbackPath = feedbackPath
                            PracticeRecordStore.currentDetail()?.feedbackContent = feedbackContent
                            PracticeRecordStore.currentDetail()?.feedbackTimeShow =  "发布时间：" +
                                DateUtils.format(System.currentTimeMillis(), "yyyy/MM/dd HH:mm")
                            PreferencesDataStoreManager.putString(PracticeRecordStore.currentDetail()?.feedbackKey.getEmpty(), feedbackPath)
                            succee(true)
                        }, {
                            succee(false)
                        })
                    }
                }, {
                    // An upload failure reports false and shows a toast.
                    succee(false)
                    it.toastException("提交图片出错")
                })
        }
    }
}
