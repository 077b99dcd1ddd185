/*
 * Stand-in for the real-time audio/video engine the call screens run on (a device and renderer
 * service; the app names no vendor SDK). It keeps the engine's call shape: create with an event
 * handler, join a channel (room) as a uid, leave, destroy, mute, camera and speaker switches, and
 * reports the events a call screen waits for on the main thread: own join, a peer's join, a peer's
 * leave, network quality. Engines of one process that join the same channel meet each other, so a
 * second engine in the same process plays the other party's device. No audio or video is carried.
 */
package com.brivonia.rtcstub

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View

/** The events an engine reports; every one runs on the main thread. */
abstract class IRtcEngineEventHandler {
    open fun onJoinChannelSuccess(channel: String, uid: Int, elapsed: Int) {}
    open fun onUserJoined(uid: Int, elapsed: Int) {}

    /** reason: 0 the peer left, 1 the peer dropped (timeout). */
    open fun onUserOffline(uid: Int, reason: Int) {}
    open fun onLeaveChannel() {}

    /** Quality 1 (excellent) .. 6 (down), for the uplink and the downlink; uid 0 is the local user. */
    open fun onNetworkQuality(uid: Int, txQuality: Int, rxQuality: Int) {}
    open fun onError(err: Int) {}
}

class RtcEngine private constructor(val context: Context, private val handler: IRtcEngineEventHandler) {
    private val main = Handler(Looper.getMainLooper())
    private val joinedAt = System.currentTimeMillis()
    var channel: String? = null
        private set
    var uid: Int = 0
        private set
    var audioMuted = false
        private set
    var videoEnabled = false
        private set
    var speakerOn = true
        private set
    var frontCamera = true
        private set

    /** The link quality this device measures (1 excellent .. 6 down), told to itself and its peers. */
    var linkQuality: Int = 1
        private set

    fun enableVideo(): Int {
        videoEnabled = true
        return 0
    }

    fun disableVideo(): Int {
        videoEnabled = false
        return 0
    }

    fun setupLocalVideo(view: View?): Int = 0
    fun setupRemoteVideo(view: View?, uid: Int): Int = 0

    fun muteLocalAudioStream(muted: Boolean): Int {
        audioMuted = muted
        return 0
    }

    fun switchCamera(): Int {
        frontCamera = !frontCamera
        return 0
    }

    fun setEnableSpeakerphone(enabled: Boolean): Int {
        speakerOn = enabled
        return 0
    }

    /** Joins the channel as uid; peers already in it are reported, and they learn of this one. */
    fun joinChannel(token: String?, channelName: String, uid: Int): Int {
        if (channel != null) return -17
        if (channelName.isEmpty()) return -2
        channel = channelName
        this.uid = uid
        val peers = synchronized(channels) {
            val list = channels.getOrPut(channelName) { mutableListOf() }
            val before = list.toList()
            list += this
            before
        }
        post { handler.onJoinChannelSuccess(channelName, uid, elapsed()) }
        for (peer in peers) {
            post { handler.onUserJoined(peer.uid, elapsed()) }
            peer.post { peer.handler.onUserJoined(uid, peer.elapsed()) }
        }
        return 0
    }

    /** Leaves the channel; the peers get onUserOffline(uid, 0). */
    fun leaveChannel(): Int {
        val name = channel ?: return 0
        channel = null
        val peers = synchronized(channels) {
            val list = channels[name] ?: mutableListOf()
            list.remove(this)
            if (list.isEmpty()) channels.remove(name)
            list.toList()
        }
        for (peer in peers) peer.post { peer.handler.onUserOffline(uid, 0) }
        post { handler.onLeaveChannel() }
        return 0
    }

    /**
     * This device's link quality changed (as a device measures it): it reports its own quality
     * (uid 0) and each peer in the channel receives it under this engine's uid.
     */
    fun updateLinkQuality(quality: Int) {
        linkQuality = quality
        val name = channel ?: return
        post { handler.onNetworkQuality(0, quality, quality) }
        val peers = synchronized(channels) { channels[name]?.filter { it !== this }.orEmpty() }
        for (peer in peers) peer.post { peer.handler.onNetworkQuality(uid, quality, quality) }
    }

    /** Leaves the channel if still in one and stops reporting; the engine cannot be used again. */
    fun destroy() {
        leaveChannel()
        destroyed = true
    }

    private var destroyed = false

    private fun elapsed() = (System.currentTimeMillis() - joinedAt).toInt()

    private fun post(event: () -> Unit) {
        main.post { if (!destroyed) event() }
    }

    companion object {
        private val channels = HashMap<String, MutableList<RtcEngine>>()

        fun create(context: Context, appId: String, handler: IRtcEngineEventHandler): RtcEngine =
            RtcEngine(context.applicationContext ?: context, handler)
    }
}
