/*
 * Stand-in for the app's backend (not available here): a small HTTP server on this machine that
 * answers the app's relative "wwyy/..." paths from in-memory state, in the app's BaseResult shape
 * ({"code": "1", "message": ..., "data": ...}; "1" is success). What it answers is computed from
 * what it was sent. Tests start it in-process; `main` starts it on its own (port from the first
 * argument, 8787 by default).
 */
package com.brivonia.apistub

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors

class ApiServer(port: Int = 0) {
    /** One call as the server saw it: path, merged query/form/JSON parameters, headers and uploaded files. */
    class Call(
        val path: String, val params: Map<String, String>, val headers: Map<String, String>,
        val files: List<Pair<String, ByteArray>> = emptyList()
    )

    class Reply(val code: String, val message: String, val data: Any? = null)

    private val gson = Gson()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    private val routes = LinkedHashMap<String, (Call) -> Reply>()

    /** While on, every call is refused with code "503", as during the server's maintenance. */
    @Volatile
    var maintenance = false

    val calls = CopyOnWriteArrayList<Call>()
    val authTokens: MutableSet<String> = java.util.concurrent.ConcurrentHashMap.newKeySet()
    val logs = CopyOnWriteArrayList<Map<String, String>>()
    val mqtt = MqttStandIn()

    /** A user of the app; mobile may be empty (a user who signed in another way). */
    class User(val userKey: String, var mobile: String = "", var userType: String = "1") {
        var closed = false
        var qaMsgNotify = true
        var email: String? = null
        var nickname: String? = null
        var avatar: String? = null
        var pswHash: String? = null

        /** False while an e-mail registration waits for its confirmation link. */
        var confirmed = true
    }

    val users = java.util.concurrent.ConcurrentHashMap<String, User>()

    /**
     * Login sessions: app token -> user key. A login from the app's own screens binds the auth
     * token the app got at its start (the app keeps no app token after such a login).
     */
    val sessions = java.util.concurrent.ConcurrentHashMap<String, String>()

    /**
     * The platform's configuration entries by key, each a JSON text: the device-identifier
     * certificate this server issues to each channel.
     */
    val configurations = java.util.concurrent.ConcurrentHashMap<String, String>(
        mapOf(
            "wwyy_app_cert_key" to gson.toJson(
                mapOf("certs" to listOf(mapOf("type" to "oaid", "channel" to "official", "cert" to "cert-" + UUID.randomUUID())))
            )
        )
    )

    /** The last SMS code sent to each phone number. */
    val smsCodes = java.util.concurrent.ConcurrentHashMap<String, String>()

    /** The user whose session the call carries, if any. */
    fun userOf(call: Call): User? = listOf("apptoken", "authtoken").firstNotNullOfOrNull { h ->
        call.headers[h]?.takeIf { it.isNotEmpty() }?.let { sessions[it] }
    }?.let { users[it] }?.takeIf { !it.closed }

    /** Opens a session for the user and returns its app token. */
    fun openSession(user: User): String {
        val token = UUID.randomUUID().toString().replace("-", "")
        users[user.userKey] = user
        sessions[token] = user.userKey
        return token
    }

    /** Sends an SMS code: kept for the check and written to the log, as an SMS gateway would. */
    fun sendSms(mobile: String): String {
        val code = (1000..9999).random().toString()
        smsCodes[mobile] = code
        println("api-stub SMS to $mobile: $code")
        return code
    }

    val community = CommunityState()
    val login = LoginState()
    val play = PlayState()
    val loginAuth = LoginAuthState()

    init {
        route("wwyy/article/getAuthToken") {
            val token = UUID.randomUUID().toString().replace("-", "")
            authTokens += token
            ok(mapOf("authToken" to token))
        }
        for (section in listOf("zixun", "meditation", "fun", "talking")) {
            route("wwyy/$section/appLog") { logs += it.params; ok(null) }
        }
        for (section in listOf("meditation", "fun", "talking", "qa", "activity")) {
            route("wwyy/$section/statistics/log") { logs += it.params; ok(null) }
        }
        accountRoutes()
        mqttRoutes()
        communityRoutes()
        chatRoutes()
        rtcRoutes()
        mainRoutes()
        loginRoutes()
        playRoutes()
        loginAuthRoutes()
        settingRoutes()
        quickLoginRoutes()
        menuRoutes()
        panelsRoutes()
        server.createContext("/media/") { exchange -> serveMedia(exchange) }
        server.createContext("/") { exchange -> handle(exchange) }
        server.executor = Executors.newFixedThreadPool(4) { r -> Thread(r, "api-stub").apply { isDaemon = true } }
    }

    val port: Int get() = server.address.port

    val url: String get() = "http://127.0.0.1:$port/"

    fun route(path: String, handler: (Call) -> Reply) {
        routes[path] = handler
    }

    fun start(): ApiServer {
        mqtt.start()
        server.start()
        return this
    }

    fun stop() {
        server.stop(0)
        mqtt.stop()
    }

    private fun ok(data: Any?) = Reply("1", "success", data)

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path.trimStart('/')
        val params = LinkedHashMap<String, String>()
        parseForm(exchange.requestURI.rawQuery, params)
        val type = exchange.requestHeaders.getFirst("Content-Type").orEmpty()
        val raw = exchange.requestBody.readBytes()
        val files = if (type.startsWith("multipart/")) multipartFiles(type, raw, params) else emptyList()
        val body = if (files.isEmpty()) raw.toString(Charsets.UTF_8) else ""
        if (body.isNotEmpty()) {
            if (type.contains("json")) {
                val json = JsonParser.parseString(body)
                if (json.isJsonObject) json.asJsonObject.entrySet().forEach { (k, v) ->
                    params[k] = if (v.isJsonPrimitive) v.asString else v.toString()
                } else params["body"] = body
            } else parseForm(body, params)
        }
        val headers = exchange.requestHeaders.mapValues { it.value.firstOrNull().orEmpty() }
            .mapKeys { it.key.lowercase() }
        val call = Call(path, params, headers, files)
        calls += call
        val handler = routes[path]
        val (status, reply) = when {
            maintenance -> 200 to Reply("503", "服务维护中，请稍后再试")
            handler == null -> 404 to Reply("404", "no such endpoint: $path")
            else -> 200 to handler(call)
        }
        println("api-stub ${exchange.requestMethod} /$path $params -> ${reply.code}")
        val bytes = gson.toJson(mapOf("code" to reply.code, "message" to reply.message, "data" to reply.data))
            .toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    /**
     * The media files the app downloads (audio, video): each is made from its name, a few KB of
     * bytes that the same name always gives again.
     */
    private fun serveMedia(exchange: HttpExchange) {
        val seed = exchange.requestURI.path.hashCode()
        val bytes = ByteArray(16 * 1024) { (seed + it * 31).toByte() }
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun parseForm(text: String?, into: MutableMap<String, String>) {
        text?.split('&')?.filter { it.isNotEmpty() }?.forEach {
            val i = it.indexOf('=')
            val k = if (i < 0) it else it.substring(0, i)
            val v = if (i < 0) "" else it.substring(i + 1)
            into[URLDecoder.decode(k, "UTF-8")] = URLDecoder.decode(v, "UTF-8")
        }
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            val server = ApiServer(args.firstOrNull()?.toInt() ?: 8787).start()
            println("api-stub listening on ${server.url}, MQTT broker on 127.0.0.1:${server.mqtt.port}")
        }
    }
}
