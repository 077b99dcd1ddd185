/*
 * Part of the API stand-in (see ApiServer): the main screen's endpoints for the counsellor app.
 * The counsellor's conversations are the orders booked with them (ChatRoutes), each with the last
 * chat message (msgClassify 1: not a receipt, a call's signalling or a notice) exchanged over the
 * messaging stand-in (MqttRoutes) and the number of the client's messages that came after the
 * counsellor's last message of any kind (a reply or a read receipt reads what came before it). The
 * version check answers from the latest release the stand-in was told of.
 */
package com.brivonia.apistub

import java.text.SimpleDateFormat
import java.util.Locale

/** The latest release of the app: its version code and name, and whether older ones must update. */
class AppRelease(val versionCode: Long, val versionName: String, val force: Boolean = false, val content: String = "")

/** The main screen's state of one API stand-in. */
class MainState {
    @Volatile
    var latestRelease: AppRelease? = null
}

private val mainStates = java.util.WeakHashMap<ApiServer, MainState>()

val ApiServer.main: MainState get() = synchronized(mainStates) { mainStates.getOrPut(this) { MainState() } }

fun ApiServer.mainRoutes() {
    val notLoggedIn = ApiServer.Reply("900", "请先登录")

    /** One conversation row of the counsellor's list. */
    fun conversation(order: ChatOrder): Map<String, Any?> {
        val between = mqtt.messages.filter {
            val from = it.get("fromUserId").asString
            val to = it.get("targetId").asString
            (from == order.client.userKey && to == order.counsellor.userKey) ||
                (from == order.counsellor.userKey && to == order.client.userKey)
        }.sortedBy { it.get("sendTime").asLong }
        val lastReply = between.indexOfLast { it.get("fromUserId").asString == order.counsellor.userKey }
        val unread = between.drop(lastReply + 1).count { it.get("fromUserId").asString == order.client.userKey }
        val last = between.lastOrNull { it.get("msgClassify")?.asString == "1" }
        return mapOf(
            "orderNo" to order.orderNo,
            "userKey" to order.client.userKey,
            "userName" to order.clientName,
            "appointTime" to SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(order.startTime),
            "lastMsg" to last?.get("content")?.takeIf { !it.isJsonNull }?.asString,
            "lastMsgTime" to last?.get("sendTime")?.asLong?.toString(),
            "unReadNum" to unread.toString(),
        )
    }

    fun conversationsOf(counsellor: ApiServer.User) =
        chat.orders.values.filter { it.counsellor.userKey == counsellor.userKey }
            .map { conversation(it) }
            .sortedByDescending { (it["lastMsgTime"] as String?)?.toLong() ?: 0L }

    route("wwyy/talking/teacher/orders") { call ->
        val user = userOf(call) ?: return@route notLoggedIn
        ApiServer.Reply("1", "success", conversationsOf(user))
    }
    route("wwyy/article/userMsg/unreadCount") { call ->
        val user = userOf(call) ?: return@route notLoggedIn
        ApiServer.Reply("1", "success", conversationsOf(user).sumOf { (it["unReadNum"] as String).toInt() }.toString())
    }
    route("wwyy/article/app/checkAppUpdate") { call ->
        val installed = call.params["versionCode"]?.toLongOrNull() ?: 0L
        val release = main.latestRelease
        val newer = release != null && release.versionCode > installed
        ApiServer.Reply("1", "success", mapOf(
            "canUpdate" to newer,
            "needUpdate" to (newer && release!!.force),
            "force" to (newer && release!!.force),
            "versionName" to release?.versionName,
            "content" to release?.content,
            "appVersionCode" to release?.versionCode?.toString(),
            "url" to release?.let { "${url}media/app/${it.versionName}.apk" },
        ))
    }
    route("wwyy/article/user/refreshToken") { call ->
        // A fresh auth token for the device, as the splash's getAuthToken gives one.
        val token = java.util.UUID.randomUUID().toString().replace("-", "")
        authTokens += token
        ApiServer.Reply("1", "success", mapOf("authToken" to token))
    }
}
