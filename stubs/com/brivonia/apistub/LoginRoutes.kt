/*
 * Part of the API stand-in (see ApiServer): the login endpoints of the backend (not available
 * here): SMS-code and e-mail login, e-mail registration, binding and password reset. A login binds
 * the auth token the app got at its start to the user (ApiServer.sessions); codes go to the
 * server's log, as an SMS or e-mail gateway would deliver them (ApiServer.smsCodes, mailLog).
 */
package com.brivonia.apistub

import com.google.gson.JsonParser
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/** The account state the login endpoints keep besides the server's users and sessions. */
class LoginState {
    /** One message a gateway delivered: to whom, and the code in it. */
    class Sent(val to: String, val code: String)

    val smsRequests = ConcurrentHashMap<String, Int>()
    val pushBindings = ConcurrentHashMap<String, String>()
    val mailLog = CopyOnWriteArrayList<Sent>()

    /** E-mail codes by "type:address"; type 1 resets a password, type 2 binds the address. */
    val emailCodes = ConcurrentHashMap<String, String>()

    /** Confirmation tokens of e-mail registrations, to the user they confirm. */
    val confirmations = ConcurrentHashMap<String, ApiServer.User>()

    fun hash(psw: String): String = java.security.MessageDigest.getInstance("SHA-256")
        .digest(("listener-stub:" + psw).toByteArray()).joinToString("") { "%02x".format(it) }

    /** Mails code to address through the gateway: the server's log. */
    fun mail(address: String, code: String, what: String) {
        mailLog += Sent(address, code)
        println("mail-gateway to $address: $what $code")
    }
}

/** A new account, known to the server. */
fun ApiServer.newUser(mobile: String = ""): ApiServer.User =
    ApiServer.User(UUID.randomUUID().toString().replace("-", ""), mobile, "99").also {
        it.nickname = "用户" + it.userKey.take(6)
        users[it.userKey] = it
    }

/** A login from the app's screens: the auth token the call carries now stands for user. */
internal fun ApiServer.open(call: ApiServer.Call, user: ApiServer.User) {
    sessions[call.headers["authtoken"].orEmpty()] = user.userKey
}

/** The user as the server describes it; unionid and wechatName are those of the bound WeChat, if any. */
internal fun ApiServer.userJson(user: ApiServer.User, firstRegister: Boolean = false): Map<String, Any?> = mapOf(
    "userKey" to user.userKey, "mobile" to user.mobile, "email" to user.email,
    "nickname" to user.nickname, "avatar" to user.avatar, "userType" to user.userType,
    "unionid" to wechatOf(user), "wechatName" to wechatOf(user)?.let(::wechatNickname),
    "firstRegister" to if (firstRegister) "1" else "0"
)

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
        val current = userOf(call)
        when {
            !Regex("1\\d{10}").matches(mobile) -> fail("1002", "手机号格式不正确")
            current != null && current.mobile == mobile -> fail("904", "已登录")
            (state.smsRequests[mobile] ?: 0) >= FREE_CODE_REQUESTS && !trackPasses(call.params["trackList"]) ->
                fail("2001", "请完成安全验证")
            else -> {
                sendSms(mobile)
                state.smsRequests.merge(mobile, 1, Int::plus)
                fail("1016", "验证码已发送")
            }
        }
    }
    route("wwyy/article/mobileLogin") { call ->
        val mobile = call.params["mobile"].orEmpty()
        val code = call.params["code"].orEmpty()
        if (code.isEmpty() || smsCodes[mobile] != code) return@route fail("1003", "验证码错误，请重新输入")
        smsCodes.remove(mobile)
        state.smsRequests.remove(mobile)
        val existing = users.values.firstOrNull { it.mobile == mobile }
        val user = existing ?: newUser(mobile)
        open(call, user)
        ok(userJson(user, firstRegister = existing == null))
    }
    for (section in listOf("activity", "fun", "article", "meditation", "talking", "qa")) {
        route("wwyy/$section/user/info") { call ->
            val user = userOf(call) ?: return@route fail("900", "登录已失效，请重新登录")
            ok(userJson(user))
        }
    }
    route("wwyy/article/user/email/register") { call ->
        val email = call.params["email"].orEmpty()
        val psw = call.params["psw"].orEmpty()
        when {
            !email.contains("@") || email.length > 64 -> fail("1018", "邮箱格式不正确")
            psw.length !in 8..30 -> fail("1022", "密码需为8-30位")
            users.values.any { it.email.equals(email, true) } -> fail("1019", "该邮箱已注册")
            else -> {
                val user = newUser()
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
        val user = users.values.firstOrNull { it.email.equals(email, true) }
        when {
            user == null || user.pswHash != state.hash(call.params["psw"].orEmpty()) -> fail("1020", "邮箱或密码错误")
            !user.confirmed -> fail("1021", "请先到邮箱确认账号")
            else -> {
                open(call, user)
                ok(userJson(user))
            }
        }
    }
    route("wwyy/article/user/email/checkExist") { call ->
        val email = call.params["email"].orEmpty()
        if (users.values.any { it.email.equals(email, true) }) ok(true) else fail("1024", "该邮箱未注册")
    }
    route("wwyy/article/user/email/sendCode") { call ->
        val email = call.params["email"].orEmpty()
        val type = call.params["type"].orEmpty()
        when {
            !email.contains("@") || email.length > 64 -> fail("1018", "邮箱格式不正确")
            type == "1" && users.values.none { it.email.equals(email, true) } -> fail("1024", "该邮箱未注册")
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
        val user = userOf(call) ?: return@route fail("900", "登录已失效，请重新登录")
        val email = call.params["email"].orEmpty()
        if (!codeMatches(call, "2")) return@route fail("1025", "验证码错误")
        state.emailCodes.remove("2:${email.lowercase()}")
        val psw = call.params["psw"]
        if (!psw.isNullOrEmpty()) user.pswHash = state.hash(psw)
        users.values.filter { it !== user && it.email.equals(email, true) }.forEach { it.email = null }
        user.email = email
        ok(true)
    }
    route("wwyy/article/user/email/resetPsw") { call ->
        val email = call.params["email"].orEmpty()
        val user = users.values.firstOrNull { it.email.equals(email, true) } ?: return@route fail("1024", "该邮箱未注册")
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
        val user = userOf(call) ?: return@route fail("900", "登录已失效，请重新登录")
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
