/*
 * Part of the API stand-in (see ApiServer): the backend's chat-menu endpoints (not available
 * here): deleting messages from one's own view of a conversation (the other party keeps them; the
 * history no longer gives them to the one who deleted them) and the counsellor's quick phrases
 * (list, create, edit, delete, each user's own). Callers are known by their login session.
 */
package com.brivonia.apistub

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger

/** A quick phrase of a user. */
class Word(val id: Int, @Volatile var message: String)

/** The chat menu's state besides the messages (MqttStandIn.messages). */
class MenuState {
    /** user key -> the messages that user deleted from their view. */
    val deleted = ConcurrentHashMap<String, MutableSet<String>>()

    /** user key -> that user's quick phrases, newest first. */
    val words = ConcurrentHashMap<String, CopyOnWriteArrayList<Word>>()

    val nextWordId = AtomicInteger(1)

    fun deletedBy(userKey: String): Set<String> = deleted[userKey].orEmpty()

    fun wordsOf(userKey: String): CopyOnWriteArrayList<Word> = words.getOrPut(userKey) { CopyOnWriteArrayList() }
}

private val menuStates = java.util.WeakHashMap<ApiServer, MenuState>()

val ApiServer.menu: MenuState get() = synchronized(menuStates) { menuStates.getOrPut(this) { MenuState() } }

/** The longest quick phrase the server keeps. */
private const val WORD_MAX_LENGTH = 200

fun ApiServer.menuRoutes() {
    val state = menu
    val notLoggedIn = ApiServer.Reply("900", "请先登录")

    route("wwyy/zixun/mqttIm/message/delete") { call ->
        val user = userOf(call)?.userKey ?: return@route notLoggedIn
        val target = call.params["targetId"].orEmpty()
        val uids = call.params["msgUids"].orEmpty().split(',').map { it.trim() }.filter { it.isNotEmpty() }.toSet()
        // Only messages of this conversation can be deleted from it.
        val found = mqtt.messages.map { it.get("msgUid").asString to it }.filter { (uid, m) ->
            uid in uids && m.get("targetId").asString.let { to ->
                val from = m.get("fromUserId").asString
                (from == user && to == target) || (from == target && to == user)
            }
        }.map { it.first }
        if (found.isEmpty()) return@route ApiServer.Reply("1004", "消息不存在")
        state.deleted.getOrPut(user) { ConcurrentHashMap.newKeySet() } += found
        ApiServer.Reply("1", "success", found.size.toString())
    }

    fun wordReply(word: Word) = mapOf("id" to word.id, "message" to word.message)

    fun checkedMessage(call: ApiServer.Call): String? =
        call.params["message"]?.trim()?.takeIf { it.isNotEmpty() && it.length <= WORD_MAX_LENGTH }

    route("wwyy/zixun/mqttIm/word/list") { call ->
        val user = userOf(call)?.userKey ?: return@route notLoggedIn
        ApiServer.Reply("1", "success", state.wordsOf(user).map(::wordReply))
    }
    route("wwyy/zixun/mqttIm/word/create") { call ->
        val user = userOf(call)?.userKey ?: return@route notLoggedIn
        val message = checkedMessage(call) ?: return@route ApiServer.Reply("1005", "常用语不能为空或超过${WORD_MAX_LENGTH}字")
        val word = Word(state.nextWordId.getAndIncrement(), message)
        state.wordsOf(user).add(0, word)
        ApiServer.Reply("1", "success", wordReply(word))
    }
    route("wwyy/zixun/mqttIm/word/update") { call ->
        val user = userOf(call)?.userKey ?: return@route notLoggedIn
        val word = state.wordsOf(user).firstOrNull { it.id.toString() == call.params["id"] }
            ?: return@route ApiServer.Reply("1006", "常用语不存在")
        word.message = checkedMessage(call) ?: return@route ApiServer.Reply("1005", "常用语不能为空或超过${WORD_MAX_LENGTH}字")
        ApiServer.Reply("1", "success", null)
    }
    route("wwyy/zixun/mqttIm/word/delete") { call ->
        val user = userOf(call)?.userKey ?: return@route notLoggedIn
        val words = state.wordsOf(user)
        val word = words.firstOrNull { it.id.toString() == call.params["id"] } ?: return@route ApiServer.Reply("1006", "常用语不存在")
        words.remove(word)
        ApiServer.Reply("1", "success", null)
    }
}
