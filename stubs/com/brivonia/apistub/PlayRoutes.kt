/*
 * Stand-in for the backend's practice endpoints (part of ApiServer, the app's backend stand-in):
 * practice records and their sub-records, the course's sub-videos with their likes, the play URL
 * of a sub-video's material, and the practiser's spoken feedback (its file comes through the
 * upload endpoint, wwyy/course/uploadFile, in CommunityRoutes). The media files themselves are
 * served under /media/ (ApiServer.serveMedia). A record is made by a practice session, which runs
 * outside this app: addPracticeRecord keeps what such a session leaves on the server. A caller is
 * known by its login session; a record answers only its practiser.
 */
package com.brivonia.apistub

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/** The practice side's state in one server. */
class PlayState {
    class SubVideo(val id: String, val videoId: String, val materialId: String, val name: String)
    class SubRecord(val id: String, val subVideoId: String, val customName: String, val recordMediaUrl: String)
    class Record(val id: Int, val userKey: String, val videoId: String, val videoName: String, val subRecords: List<SubRecord>) {
        var feedbackMediaUrl: String? = null
        var feedbackContent: String? = null
        var feedbackTime: Long? = null
    }

    val subVideos = ConcurrentHashMap<String, SubVideo>()
    val records = ConcurrentHashMap<Int, Record>()

    /** Users who liked each sub-video. */
    val likes = ConcurrentHashMap<String, MutableSet<String>>()
    val ids = AtomicInteger(500)
}

/**
 * Keeps a practice of the user on the course video videoName, one sub-record per name in subNames
 * (the course's sub-videos, in order), as a practice session uploads it; returns the record's id.
 */
fun ApiServer.addPracticeRecord(userKey: String, videoName: String, subNames: List<String>): Int {
    val id = play.ids.incrementAndGet()
    val videoId = "v$id"
    val subRecords = subNames.mapIndexed { i, name ->
        val sub = PlayState.SubVideo("$videoId-${i + 1}", videoId, "m$videoId-${i + 1}", name)
        play.subVideos[sub.id] = sub
        PlayState.SubRecord("$id-${i + 1}", sub.id, name, "${url}media/practice/record/$id-${i + 1}.mp4")
    }
    play.records[id] = PlayState.Record(id, userKey, videoId, videoName, subRecords)
    return id
}

fun ApiServer.playRoutes() {
    val state = play
    fun tokenInvalid() = ApiServer.Reply("900", "请先登录")
    fun ok(data: Any?) = ApiServer.Reply("1", "success", data)
    fun refused(message: String) = ApiServer.Reply("0", message)

    fun subVideoList(videoId: String, userKey: String) = state.subVideos.values
        .filter { it.videoId == videoId }.sortedBy { it.id }
        .map {
            val likedBy = state.likes[it.id].orEmpty()
            mapOf(
                "id" to it.id, "materialId" to it.materialId, "name" to it.name,
                "likeCount" to likedBy.size, "isLike" to (userKey in likedBy)
            )
        }

    fun recordOf(call: ApiServer.Call, userKey: String): PlayState.Record? =
        call.params["id"]?.toIntOrNull()?.let { state.records[it] }?.takeIf { it.userKey == userKey }

    route("wwyy/course/dp/practice/recordDetail") { call ->
        val userKey = userOf(call)?.userKey ?: return@route tokenInvalid()
        val record = recordOf(call, userKey) ?: return@route refused("练习记录不存在")
        ok(
            mapOf(
                "id" to record.id, "videoId" to record.videoId, "videoName" to record.videoName,
                "feedbackMediaUrl" to record.feedbackMediaUrl, "feedbackContent" to record.feedbackContent,
                "feedbackTime" to record.feedbackTime,
                "subRecordList" to record.subRecords.map {
                    mapOf("id" to it.id, "subVideoId" to it.subVideoId, "customName" to it.customName, "recordMediaUrl" to it.recordMediaUrl)
                }
            )
        )
    }
    route("wwyy/course/dp/video/subList") { call ->
        val userKey = userOf(call)?.userKey ?: return@route tokenInvalid()
        val videoId = call.params["videoId"].orEmpty()
        if (state.subVideos.values.none { it.videoId == videoId }) return@route refused("视频不存在")
        ok(subVideoList(videoId, userKey))
    }
    route("wwyy/course/getVideoPlayUrl") { call ->
        userOf(call) ?: return@route tokenInvalid()
        val materialId = call.params["videoId"].orEmpty()
        val sub = state.subVideos.values.firstOrNull { it.materialId == materialId } ?: return@route refused("视频不存在")
        ok(mapOf("videoId" to materialId, "playUrl" to "${url}media/practice/video/${sub.materialId}.mp4"))
    }
    route("wwyy/course/ugc/like") { call ->
        val userKey = userOf(call)?.userKey ?: return@route tokenInvalid()
        val sub = state.subVideos[call.params["subVideoId"].orEmpty()] ?: return@route refused("视频不存在")
        state.likes.getOrPut(sub.id) { ConcurrentHashMap.newKeySet() } += userKey
        ok(subVideoList(sub.videoId, userKey))
    }
    route("wwyy/course/dp/practice/feedback") { call ->
        val userKey = userOf(call)?.userKey ?: return@route tokenInvalid()
        val record = recordOf(call, userKey) ?: return@route refused("练习记录不存在")
        val mediaUrl = call.params["feedbackMediaUrl"].orEmpty()
        val uploaded = mediaUrl.startsWith("${url}files/") && community.uploads.containsKey(mediaUrl.removePrefix("${url}files/"))
        if (!uploaded) return@route refused("请先上传语音")
        record.feedbackMediaUrl = mediaUrl
        record.feedbackContent = call.params["feedbackContent"].orEmpty()
        record.feedbackTime = System.currentTimeMillis()
        ok(record.id.toString())
    }
}
