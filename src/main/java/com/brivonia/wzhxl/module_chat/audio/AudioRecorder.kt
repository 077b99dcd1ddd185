package com.brivonia.wzhxl.module_chat.audio

import android.media.MediaRecorder
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.brivonia.wzhxl.module_chat.audio.data.RecordInfo
import java.io.File

/**
 * The one voice recorder of the chat: records AAC into a file, reports the level every 100 ms to
 * its listener, and keeps the last finished recording for sending. A cancelled recording is
 * deleted and leaves no record.
 */
object AudioRecorder {
    private const val PROGRESS_MS = 100L

    private val handler = Handler(Looper.getMainLooper())
    private var recorder: MediaRecorder? = null
    private var listener: AudioRecordListener? = null
    private var output: File? = null
    private var startedAt = 0L
    private var lastRecord: RecordInfo? = null

    private val progress = object : Runnable {
        override fun run() {
            val r = recorder ?: return
            listener?.onRecordProgress(getRecordTime(), runCatching { r.maxAmplitude }.getOrDefault(0))
            handler.postDelayed(this, PROGRESS_MS)
        }
    }

    fun setRecordListener(listener: AudioRecordListener?) {
        this.listener = listener
    }

    /** Starts recording into output, stopping a recording still running. */
    fun startRecord(output: File) {
        if (isRecording()) cancelRecord()
        output.parentFile?.mkdirs()
        try {
            recorder = MediaRecorder().apply {
                recorder = this
                setAudioSource(MediaRecorder.AudioSource.MIC)
                setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                setOutputFile(output.absolutePath)
                prepare()
                start()
            }
        } catch (e: Exception) {
            release()
            listener?.onError(e.message)
            return
        }
        this.output = output
        startedAt = SystemClock.elapsedRealtime()
        listener?.onStartRecord(output)
        handler.postDelayed(progress, PROGRESS_MS)
    }

    fun isRecording(): Boolean = recorder != null

    /** Milliseconds since the running recording started; 0 when none runs. */
    fun getRecordTime(): Long = if (isRecording()) SystemClock.elapsedRealtime() - startedAt else 0L

    /** Ends the running recording and keeps it as the last record; a failed one leaves none. */
    fun stopRecord() {
        if (!isRecording()) return
        val duration = getRecordTime()
        val file = output
        val stopped = runCatching { recorder?.stop() }.isSuccess
        release()
        if (stopped && file != null && file.exists()) {
            lastRecord = RecordInfo(duration, file.absolutePath)
            listener?.onStopRecord(file)
        } else {
            lastRecord = null
            file?.delete()
            listener?.onError("录音失败")
        }
    }

    /** Ends the running recording and throws it away. */
    fun cancelRecord() {
        val file = output
        if (isRecording()) runCatching { recorder?.stop() }
        release()
        file?.delete()
        listener?.onStopRecord(null)
    }

    /** The last finished recording, if any. */
    fun getRecordFile(): RecordInfo? = lastRecord

    private fun release() {
        handler.removeCallbacks(progress)
        recorder?.release()
        recorder = null
        output = null
    }
}
