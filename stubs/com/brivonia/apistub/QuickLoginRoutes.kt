/*
 * Part of the API stand-in (see ApiServer): the backend's biometric quick login (not available
 * here) and its counsellor checks (the counsellor's login and work state, which the counsellor
 * switches; the talk app admits counsellors only). Turning quick login on gives the server the secret the app keeps
 * behind the device's biometric prompt; a quick login proves it holds that secret by a signature
 * over the device's auth token, the login type, the request time and the secret:
 * md5(sha256(authToken) + type + time + secret), with time in whole seconds as milliseconds, sent as
 * "yyyy-MM-dd HH:mm:ss". A signature older than five minutes is refused.
 */
package com.brivonia.apistub

import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap

/** One account's quick login: its secret and the auth token of the device that turned it on. */
class QuickLogin(val secret: String, val deviceToken: String)

private val quickLogins = WeakHashMap<ApiServer, ConcurrentHashMap<String, QuickLogin>>()

/** The quick logins of this server by user key. */
val ApiServer.quickLogins: ConcurrentHashMap<String, QuickLogin>
    get() = synchronized(com.brivonia.apistub.quickLogins) {
        com.brivonia.apistub.quickLogins.getOrPut(this) { ConcurrentHashMap() }
    }

private val workStates = WeakHashMap<ApiServer, ConcurrentHashMap<String, String>>()

/** The counsellors' work states by user key ("0" off work until one is set). */
val ApiServer.workStates: ConcurrentHashMap<String, String>
    get() = synchronized(com.brivonia.apistub.workStates) {
        com.brivonia.apistub.workStates.getOrPut(this) { ConcurrentHashMap() }
    }

private val counsellors = WeakHashMap<ApiServer, MutableSet<String>>()

/** The accounts made counsellors (user keys, in the order they were made); orders are booked with them. */
val ApiServer.counsellors: MutableSet<String>
    get() = synchronized(com.brivonia.apistub.counsellors) {
        com.brivonia.apistub.counsellors.getOrPut(this) { java.util.Collections.synchronizedSet(LinkedHashSet()) }
    }

/** The account of the number (made if new) becomes a counsellor's. */
fun ApiServer.addCounsellor(mobile: String): ApiServer.User =
    (users.values.firstOrNull { it.mobile == mobile && !it.closed } ?: newUser(mobile)).also { counsellors += it.userKey }

private fun hex(algorithm: String, text: String) = MessageDigest.getInstance(algorithm)
    .digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

private const val SIGNATURE_AGE_MS = 5 * 60_000L

fun ApiServer.quickLoginRoutes() {
    val notLoggedIn = ApiServer.Reply("900", "登录已失效，请重新登录")
    route("wwyy/fun/fingerOrFace/collect") { call ->
        val user = userOf(call) ?: return@route notLoggedIn
        val secret = call.params["code"].orEmpty()
        if (secret.isEmpty()) return@route ApiServer.Reply("1002", "参数错误")
        quickLogins[user.userKey] = QuickLogin(secret, call.headers["authtoken"].orEmpty())
        ApiServer.Reply("1", "success")
    }
    route("wwyy/fun/fingerOrFace/delete") { call ->
        if (call.params["force"] == "1") {
            // Turned off in the settings: the account's own quick login.
            val user = userOf(call) ?: return@route notLoggedIn
            quickLogins.remove(user.userKey)
        } else {
            // The device can no longer use it: whatever this device turned on.
            val device = call.headers["authtoken"].orEmpty()
            quickLogins.entries.removeIf { it.value.deviceToken == device }
        }
        ApiServer.Reply("1", "success")
    }
    route("wwyy/fun/fingerOrFace/login") { call ->
        val authToken = call.headers["authtoken"].orEmpty()
        val type = call.params["type"].orEmpty()
        val time = runCatching { SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(call.params["date"].orEmpty())!!.time }
            .getOrNull() ?: return@route ApiServer.Reply("1002", "参数错误")
        if (Math.abs(System.currentTimeMillis() - time) > SIGNATURE_AGE_MS) return@route ApiServer.Reply("1041", "请求已过期，请重试")
        val signature = call.params["secret"].orEmpty()
        val userKey = quickLogins.entries.firstOrNull {
            hex("MD5", hex("SHA-256", authToken) + type + time + it.value.secret) == signature
        }?.key
        val user = userKey?.let { users[it] }?.takeIf { !it.closed }
            ?: return@route ApiServer.Reply("1040", "指纹登录已失效，请使用账号登录")
        sessions[authToken] = user.userKey
        ApiServer.Reply("1", "success", mapOf("userKey" to user.userKey))
    }
    route("wwyy/zixun/checkConsultantLogin") { call ->
        val user = userOf(call) ?: return@route notLoggedIn
        // A counsellor is one whom orders are booked with; one with orders has been approved.
        val counsellor = chat.orders.values.any { it.counsellor.userKey == user.userKey }
        ApiServer.Reply("1", "success", mapOf("role" to if (counsellor) "0" else "1", "auditState" to if (counsellor) "2" else "0"))
    }
    route("wwyy/talking/teacher/checkLogin") { call ->
        val user = userOf(call) ?: return@route notLoggedIn
        // Counsellors are numbered in the order they were made; any other account is refused.
        val id = synchronized(counsellors) { counsellors.indexOf(user.userKey) } + 1
        if (id == 0) return@route ApiServer.Reply("32034", "该账号不是咨询师，无法登录")
        ApiServer.Reply("1", "success", mapOf("id" to id, "workStatus" to (workStates[user.userKey] ?: "0")))
    }
    route("wwyy/talking/teacher/updateOnoffLine") { call ->
        val user = userOf(call) ?: return@route notLoggedIn
        val status = call.params["status"].orEmpty()
        if (status != "0" && status != "1") return@route ApiServer.Reply("1002", "参数错误")
        workStates[user.userKey] = status
        ApiServer.Reply("1", "success", mapOf("workStatus" to status))
    }
}
