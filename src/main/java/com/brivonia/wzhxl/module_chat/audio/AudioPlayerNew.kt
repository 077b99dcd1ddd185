package com.brivonia.wzhxl.module_chat.audio

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import com.melrenia.des.activity.BaseApplication
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The one voice-message player of the chat. play starts a message's audio (its downloaded file
 * when setAudio registered one, else its url); the state listener hears 1 preparing, 3 playing,
 * 4 stopped and 5 completed. getSpeakerOn chooses speaker (true) or earpiece playback.
 */
object AudioPlayerNew {
    const val STATE_PREPARING = 1
    const val STATE_PLAYING = 3
    const val STATE_STOPPED = 4
    const val STATE_COMPLETED = 5

    /** The message last loaded in the player (playing, preparing, or ended until the next play). */
    var currentUid: String? = null
        private set

    val isPlay = AtomicBoolean(false)

    private val speakerOn = AtomicBoolean(true)
    private val localPaths = ConcurrentHashMap<String, String>()
    private var player: MediaPlayer? = null
    private var stateListener: ((Int) -> Unit)? = null

    fun getSpeakerOn(): AtomicBoolean = speakerOn

    fun getAudioMode(): Int = audioManager().mode

    /** The uid of the message playing now, or of the one that just stopped or ended. */
    fun getPlayingMsgUid(): String? = currentUid

    fun setOnStateChangeListener(listener: ((Int) -> Unit)?) {
        stateListener = listener
    }

    /** Registers the downloaded file of a message; play uses it instead of the url. */
    fun setAudio(msgUid: String, path: String) {
        localPaths[msgUid] = path
    }

    fun removeMsgUid(msgUid: String?) {
        if (msgUid != null) localPaths.remove(msgUid)
    }

    /** Plays the message's audio, stopping whatever played before. */
    fun play(msgUid: String, url: String?) {
        stop()
        val source = localPaths[msgUid] ?: url
        if (source.isNullOrEmpty()) return
        currentUid = msgUid
        val usage = if (speakerOn.get()) AudioAttributes.USAGE_MEDIA else AudioAttributes.USAGE_VOICE_COMMUNICATION
        val mp = MediaPlayer()
        player = mp
        try {
            mp.setAudioAttributes(AudioAttributes.Builder().setUsage(usage).build())
            mp.setDataSource(source)
            mp.setOnPreparedListener {
                if (player === it) {
                    it.start()
                    isPlay.set(true)
                    stateListener?.invoke(STATE_PLAYING)
                }
            }
            mp.setOnCompletionListener {
                if (player === it) {
                    release()
                    stateListener?.invoke(STATE_COMPLETED)
                }
            }
            mp.setOnErrorListener { it, _, _ ->
                if (player === it) stop()
                true
            }
            stateListener?.invoke(STATE_PREPARING)
            mp.prepareAsync()
        } catch (e: Exception) {
            stop()
        }
    }

    /** Stops and releases the player; the listener hears 4 when something was loaded. */
    fun stop() {
        val hadAudio = player != null
        runCatching { if (isPlay.get()) player?.stop() }
        release()
        if (hadAudio) stateListener?.invoke(STATE_STOPPED)
    }

    private fun release() {
        player?.release()
        player = null
        isPlay.set(false)
    }

    private fun audioManager(): AudioManager =
        BaseApplication.getInstance().getSystemService(Context.AUDIO_SERVICE) as AudioManager
}
