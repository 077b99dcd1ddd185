/*
 * Stand-in for the backend's account part (not available here): users, SMS and e-mail codes,
 * and the sessions a login opens. A session is the auth token the app got at its start, bound to
 * a user by a login; codes go to the server's log, as an SMS or e-mail gateway would deliver
 * them, and are kept in smsLog/mailLog for whoever reads them.
 */
package com.brivonia.apistub

import com.google.gson.JsonParser
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/** The user state the login endpoints keep. */
class LoginState {
    class User(val userKey: String, var mobile: String? = null) {
        var email: String? = null
        var nickname: String? = null
        var avatar: String? = null
        var userType: String = "99"
        var pswHash: String? = null

        /** False while an e-mail registration waits for its confirmation link. */
        var confirmed = true
    }

    /** One message a gateway delivered: to whom, and the code in it. */
    class Sent(val to: String, val code: String)

    val users = CopyOnWriteArrayList<User>()
    val sessions = ConcurrentHashMap<String, String>()
    val smsCodes = ConcurrentHashMap<String, String>()
    val smsRequests = ConcurrentHashMap<String, Int>()
    val smsLog = CopyOnWriteArrayList<Sent>()
    val pushBindings = ConcurrentHashMap<String, String>()
    val mailLog = CopyOnWriteArrayList<Sent>()

    /** E-mail codes by "type:address"; type 1 resets a password, type 2 binds the address. */
    val emailCodes = ConcurrentHashMap<String, String>()

    /** Confirmation tokens of e-mail registrations, to the user they confirm. */
    val confirmations = ConcurrentHashMap<String, User>()

    fun hash(psw: String): String = java.security.MessageDigest.getInstance("SHA-256")
        .digest(("listener-stub:" + psw).toByteArray()).joinToString("") { "%02x".format(it) }

    /** Mails code to address through the gateway: the server's log. */
    fun mail(address: String, code: String, what: String) {
        mailLog += Sent(address, code)
        println("mail-gateway to $address: $what $code")
    }

    fun userOf(call: ApiServer.Call): User? =
        sessions[call.headers["authtoken"].orEmpty()]?.let { key -> users.firstOrNull { it.userKey == key } }

    fun newUser(mobile: String? = null): User =
        User(UUID.randomUUID().toString().replace("-", ""), mobile).also {
            it.nickname = "用户" + it.userKey.take(6)
            users += it
        }

    /** A login: the caller's auth token now stands for user. */
    fun open(call: ApiServer.Call, user: User) {
        sessions[call.headers["authtoken"].orEmpty()] = user.userKey
    }

    fun userJson(user: User, firstRegister: Boolean = false): Map<String, Any?> = mapOf(
        "userKey" to user.userKey, "mobile" to user.mobile, "email" to user.email,
        "nickname" to user.nickname, "avatar" to user.avatar, "userType" to user.userType,
        "firstRegister" to if (firstRegister) "1" else "0"
    )
}

private fun ok(data: Any?) = ApiServer.Reply("1", "success", data)

private fun fail(code: String, message: String) = ApiServer.Reply(code, message)

/** A code request for the same number more often than this needs the captcha first. */
private const val FREE_CODE_REQUESTS = 2
private const val CAPTCHA_WIDTH = 300
private const val CAPTCHA_HEIGHT = 150

fun ApiServer.loginRoutes() {
    val state = login
    route("wwyy/article/getPreAuthInfo") { call ->
        val mobile = call.params["mobile"].orEmpty()
        ok(mapOf(
            "needPreCode" to ((state.smsRequests[mobile] ?: 0) >= FREE_CODE_REQUESTS),
            "bgImageWidth" to "$CAPTCHA_WIDTH", "bgImageHeight" to "$CAPTCHA_HEIGHT"
        ))
    }
    route("wwyy/article/sendRegCode") { call ->
        val mobile = call.params["mobile"].orEmpty()
        val current = state.userOf(call)
        when {
            !Regex("1\\d{10}").matches(mobile) -> fail("1002", "手机号格式不正确")
            current != null && current.mobile == mobile -> fail("904", "已登录")
            (state.smsRequests[mobile] ?: 0) >= FREE_CODE_REQUESTS && !trackPasses(call.params["trackList"]) ->
                fail("2001", "请完成安全验证")
            else -> {
                val code = (1000 + java.security.SecureRandom().nextInt(9000)).toString()
                state.smsCodes[mobile] = code
                state.smsRequests.merge(mobile, 1, Int::plus)
                state.smsLog += LoginState.Sent(mobile, code)
                println("sms-gateway to $mobile: 验证码 $code")
                fail("1016", "验证码已发送")
            }
        }
    }
    route("wwyy/article/mobileLogin") { call ->
        val mobile = call.params["mobile"].orEmpty()
        val code = call.params["code"].orEmpty()
        if (code.isEmpty() || state.smsCodes[mobile] != code) return@route fail("1003", "验证码错误，请重新输入")
        state.smsCodes.remove(mobile)
        state.smsRequests.remove(mobile)
        val existing = state.users.firstOrNull { it.mobile == mobile }
        val user = existing ?: state.newUser(mobile)
        state.open(call, user)
        ok(state.userJson(user, firstRegister = existing == null))
    }
    for (section in listOf("activity", "fun", "article", "meditation", "talking", "qa")) {
        route("wwyy/$section/user/info") { call ->
            val user = state.userOf(call) ?: return@route fail("900", "登录已失效，请重新登录")
            ok(state.userJson(user))
        }
    }
    route("wwyy/article/user/email/register") { call ->
        val email = call.params["email"].orEmpty()
        val psw = call.params["psw"].orEmpty()
        when {
            !email.contains("@") || email.length > 64 -> fail("1018", "邮箱格式不正确")
            psw.length !in 8..30 -> fail("1022", "密码需为8-30位")
            state.users.any { it.email.equals(email, true) } -> fail("1019", "该邮箱已注册")
            else -> {
                val user = state.newUser()
                user.email = email
                user.pswHash = state.hash(psw)
                user.confirmed = false
                val token = UUID.randomUUID().toString().replace("-", "")
                state.confirmations[token] = user
                state.mail(email, "${url}wwyy/article/user/email/confirm?token=$token", "确认注册")
                ok(true)
            }
        }
    }
    route("wwyy/article/user/email/confirm") { call ->
        val user = state.confirmations.remove(call.params["token"].orEmpty()) ?: return@route fail("1023", "链接已失效")
        user.confirmed = true
        ok(true)
    }
    route("wwyy/article/user/email/login") { call ->
        val email = call.params["email"].orEmpty()
        val user = state.users.firstOrNull { it.email.equals(email, true) }
        when {
            user == null || user.pswHash != state.hash(call.params["psw"].orEmpty()) -> fail("1020", "邮箱或密码错误")
            !user.confirmed -> fail("1021", "请先到邮箱确认账号")
            else -> {
                state.open(call, user)
                ok(state.userJson(user))
            }
        }
    }
    route("wwyy/article/user/email/checkExist") { call ->
        val email = call.params["email"].orEmpty()
        if (state.users.any { it.email.equals(email, true) }) ok(true) else fail("1024", "该邮箱未注册")
    }
    route("wwyy/article/user/email/sendCode") { call ->
        val email = call.params["email"].orEmpty()
        val type = call.params["type"].orEmpty()
        when {
            !email.contains("@") || email.length > 64 -> fail("1018", "邮箱格式不正确")
            type == "1" && state.users.none { it.email.equals(email, true) } -> fail("1024", "该邮箱未注册")
            type != "1" && type != "2" -> fail("1026", "类型错误")
            else -> {
                val code = (1000 + java.security.SecureRandom().nextInt(9000)).toString()
                state.emailCodes["$type:${email.lowercase()}"] = code
                state.mail(email, code, if (type == "1") "重置密码验证码" else "绑定邮箱验证码")
                ok(true)
            }
        }
    }
    fun codeMatches(call: ApiServer.Call, type: String): Boolean {
        val code = call.params["code"].orEmpty()
        return code.isNotEmpty() && state.emailCodes["$type:${call.params["email"].orEmpty().lowercase()}"] == code
    }
    route("wwyy/article/user/email/checkSendCode") { call ->
        if (codeMatches(call, call.params["type"].orEmpty())) ok(true) else fail("1025", "验证码错误")
    }
    route("wwyy/article/user/bindEmail") { call ->
        val user = state.userOf(call) ?: return@route fail("900", "登录已失效，请重新登录")
        val email = call.params["email"].orEmpty()
        if (!codeMatches(call, "2")) return@route fail("1025", "验证码错误")
        state.emailCodes.remove("2:${email.lowercase()}")
        val psw = call.params["psw"]
        if (!psw.isNullOrEmpty()) user.pswHash = state.hash(psw)
        state.users.filter { it !== user && it.email.equals(email, true) }.forEach { it.email = null }
        user.email = email
        ok(true)
    }
    route("wwyy/article/user/email/resetPsw") { call ->
        val email = call.params["email"].orEmpty()
        val user = state.users.firstOrNull { it.email.equals(email, true) } ?: return@route fail("1024", "该邮箱未注册")
        val psw = call.params["newPsw"].orEmpty()
        when {
            !codeMatches(call, "1") -> fail("1025", "验证码错误")
            psw.length !in 8..30 -> fail("1022", "密码需为8-30位")
            else -> {
                state.emailCodes.remove("1:${email.lowercase()}")
                user.pswHash = state.hash(psw)
                user.confirmed = true
                ok(true)
            }
        }
    }
    route("wwyy/article/push/bind") { call ->
        val user = state.userOf(call) ?: return@route fail("900", "登录已失效，请重新登录")
        state.pushBindings[call.params["deviceId"].orEmpty()] = user.userKey
        ok(null)
    }
}

/** The captcha passes when the track holds at least one tap, all inside the picture. */
private fun trackPasses(trackList: String?): Boolean {
    if (trackList.isNullOrEmpty()) return false
    val points = JsonParser.parseString(trackList).takeIf { it.isJsonArray }?.asJsonArray ?: return false
    return points.size() > 0 && points.all {
        val p = it.asJsonObject
        val x = p.get("x")?.asInt ?: -1
        val y = p.get("y")?.asInt ?: -1
        x in 0..CAPTCHA_WIDTH && y in 0..CAPTCHA_HEIGHT
    }
}
