package com.melrenia.des.utils

import android.media.MediaRecorder

/** Records the microphone into an MP4 (AAC) file; one recording at a time. */
object AudioRecorderMp4 {
    private var recorder: MediaRecorder? = null

    fun startRecording(path: String) {
        stopRecording()
        val created = MediaRecorder()
        try {
            created.apply {
                setAudioSource(MediaRecorder.AudioSource.MIC)
                setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                setOutputFile(path)
                prepare()
                start()
            }
        } catch (e: Throwable) {
            created.release()
            throw e
        }
        recorder = created
    }

    fun stopRecording() {
        val current = recorder ?: return
        recorder = null
        try {
            current.stop()
        } catch (e: RuntimeException) {
            // stop() throws when nothing was captured yet; the file is then unusable.
            LogUtils.loge(e, "AudioRecorderMp4 stop")
        } finally {
            current.release()
        }
    }
}
