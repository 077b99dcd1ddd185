/*
 * Stand-in for the backend's Q&A community endpoints (part of ApiServer, the app's backend
 * stand-in): question categories and tags, topics, publishing, reading and editing questions,
 * answers, and the file upload the editors use. State lives in memory for the server's life; a
 * caller is known by the login session its app token names.
 */
package com.brivonia.apistub

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/** The community's state in one server. */
class CommunityState {
    class Tag(val id: String, val name: String, val parentId: String?, val childList: List<Tag>?)
    class Topic(val id: String, val name: String, val childList: List<Topic>?)
    class Question(
        val id: String, val userKey: String, var title: String, var detail: String, var type: Int,
        var secondaryTagIds: List<String>, var topicId: Int?, var pictures: String
    )

    class Answer(val id: String, val questionId: String, val userKey: String, var content: String, var type: Int)

    val questions = ConcurrentHashMap<String, Question>()
    val answers = ConcurrentHashMap<String, Answer>()
    val uploads = ConcurrentHashMap<String, ByteArray>()
    val ids = AtomicInteger(100)

    val tags: List<Tag> = listOf(
        "情绪" to listOf("焦虑", "抑郁", "压力"),
        "情感" to listOf("恋爱", "婚姻", "失恋"),
        "成长" to listOf("自我认知", "职场", "学业", "人际", "原生家庭")
    ).mapIndexed { i, (name, children) ->
        val id = "${i + 1}"
        Tag(id, name, null, children.mapIndexed { j, child -> Tag("$id${j + 1}", child, id, null) })
    }

    val topics: List<Topic> = listOf(
        "日常" to listOf("今天的心情", "睡眠"),
        "关系" to listOf("和父母的相处", "朋友")
    ).mapIndexed { i, (name, children) ->
        Topic("${i + 1}", name, children.mapIndexed { j, child -> Topic("${(i + 1) * 10 + j + 1}", child, null) })
    }
}

fun ApiServer.communityRoutes() {
    val state = community
    fun user(call: ApiServer.Call): String? = userOf(call)?.userKey
    fun tokenInvalid() = ApiServer.Reply("900", "请先登录")
    fun ok(data: Any?) = ApiServer.Reply("1", "success", data)
    fun refused(message: String) = ApiServer.Reply("0", message)

    fun questionDetail(q: CommunityState.Question) = mapOf(
        "id" to q.id, "title" to q.title, "detail" to q.detail, "type" to q.type, "pictures" to q.pictures,
        "topicIdList" to listOfNotNull(q.topicId),
        "secondaryTags" to q.secondaryTagIds.map { id ->
            mapOf("id" to id, "parentId" to state.tags.firstOrNull { p -> p.childList.orEmpty().any { it.id == id } }?.id)
        }
    )

    fun answerBean(a: CommunityState.Answer) =
        mapOf("id" to a.id, "questionId" to a.questionId, "content" to a.content, "type" to a.type)

    /** The checks a question gets on publish and edit; null when it may be stored. */
    fun questionError(p: Map<String, String>): String? {
        val title = p["title"].orEmpty().trim()
        val tagIds = p["secondaryTagIds"].orEmpty().split(",").filter { it.isNotEmpty() }
        val childIds = state.tags.flatMap { it.childList.orEmpty() }.map { it.id }.toSet()
        return when {
            title.length !in 5..34 -> "问题需5~34个字"
            p["detail"].isNullOrBlank() -> "请填写内容"
            tagIds.isEmpty() || tagIds.size > 4 || !childIds.containsAll(tagIds) -> "请选择1~4个标签"
            else -> null
        }
    }

    route("wwyy/qa/question/tags") { ok(state.tags) }
    route("wwyy/qa/topic/list") { ok(state.topics) }
    route("wwyy/qa/question/detail") { call ->
        val q = state.questions[call.params["id"].orEmpty()] ?: return@route refused("问题不存在")
        ok(questionDetail(q))
    }
    route("wwyy/qa/question/publish") { call ->
        val userKey = user(call) ?: return@route tokenInvalid()
        questionError(call.params)?.let { return@route refused(it) }
        val p = call.params
        val q = CommunityState.Question(
            "${state.ids.incrementAndGet()}", userKey, p["title"].orEmpty().trim(), p["detail"].orEmpty(),
            p["type"]?.toIntOrNull() ?: 0, p["secondaryTagIds"].orEmpty().split(",").filter { it.isNotEmpty() },
            p["topicId"]?.toIntOrNull(), p["pictures"].orEmpty()
        )
        state.questions[q.id] = q
        ok(mapOf("qid" to q.id))
    }
    route("wwyy/qa/question/edit") { call ->
        val userKey = user(call) ?: return@route tokenInvalid()
        val q = state.questions[call.params["id"].orEmpty()] ?: return@route refused("问题不存在")
        if (q.userKey != userKey) return@route refused("只能修改自己的问题")
        questionError(call.params)?.let { return@route refused(it) }
        val p = call.params
        q.title = p["title"].orEmpty().trim()
        q.detail = p["detail"].orEmpty()
        q.type = p["type"]?.toIntOrNull() ?: 0
        q.secondaryTagIds = p["secondaryTagIds"].orEmpty().split(",").filter { it.isNotEmpty() }
        q.topicId = p["topicId"]?.toIntOrNull()
        q.pictures = p["pictures"].orEmpty()
        ok(q.id)
    }
    route("wwyy/qa/answer/detail") { call ->
        val a = state.answers[call.params["id"].orEmpty()] ?: return@route refused("回答不存在")
        ok(answerBean(a))
    }
    route("wwyy/qa/answer/publish") { call ->
        val userKey = user(call) ?: return@route tokenInvalid()
        val questionId = call.params["questionId"].orEmpty()
        if (!state.questions.containsKey(questionId)) return@route refused("问题不存在")
        val content = call.params["content"].orEmpty()
        if (content.isBlank()) return@route refused("请输入你的问答")
        val a = CommunityState.Answer("${state.ids.incrementAndGet()}", questionId, userKey, content, call.params["type"]?.toIntOrNull() ?: 0)
        state.answers[a.id] = a
        ok(answerBean(a))
    }
    route("wwyy/qa/answer/edit") { call ->
        val userKey = user(call) ?: return@route tokenInvalid()
        val a = state.answers[call.params["id"].orEmpty()] ?: return@route refused("回答不存在")
        if (a.userKey != userKey) return@route refused("只能修改自己的回答")
        val content = call.params["content"].orEmpty()
        if (content.isBlank()) return@route refused("请输入你的问答")
        a.content = content
        a.type = call.params["type"]?.toIntOrNull() ?: 0
        ok(a.id)
    }
    route("wwyy/course/uploadFile") { call ->
        if (user(call) == null) return@route tokenInvalid()
        val names = call.files.map { (name, bytes) ->
            val key = "${state.ids.incrementAndGet()}-$name"
            state.uploads[key] = bytes
            "${url}files/$key"
        }
        if (names.isEmpty()) refused("没有文件") else ok(names)
    }
}

/**
 * The file parts of a multipart body as (file name, bytes); plain fields go into params.
 */
internal fun multipartFiles(contentType: String, body: ByteArray, params: MutableMap<String, String>): List<Pair<String, ByteArray>> {
    val boundary = contentType.substringAfter("boundary=", "").trim('"')
    if (boundary.isEmpty()) return emptyList()
    val text = String(body, Charsets.ISO_8859_1)
    val files = ArrayList<Pair<String, ByteArray>>()
    text.split("--$boundary").forEach { part ->
        val headerEnd = part.indexOf("\r\n\r\n")
        if (headerEnd < 0) return@forEach
        val headers = part.substring(0, headerEnd)
        val content = part.substring(headerEnd + 4).removeSuffix("\r\n")
        val name = Regex("name=\"([^\"]*)\"").find(headers)?.groupValues?.get(1).orEmpty()
        val fileName = Regex("filename=\"([^\"]*)\"").find(headers)?.groupValues?.get(1)
        if (fileName != null) files += fileName to content.toByteArray(Charsets.ISO_8859_1)
        else if (name.isNotEmpty()) params[name] = String(content.toByteArray(Charsets.ISO_8859_1), Charsets.UTF_8)
    }
    return files
}
