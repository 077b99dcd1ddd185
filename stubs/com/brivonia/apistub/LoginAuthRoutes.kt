/*
 * Part of the API stand-in (see ApiServer): the backend's one-tap and WeChat login endpoints (not
 * available here), and the two outside services behind them. The carrier login's app secret is
 * issued to the app in each channel's info (configInfo.dypnsAppSecret); the phone-number auth
 * SDK (its stand-in, com.mobile.auth.gatewayauth) signs its token for the phone's number with it,
 * and loginByVerifyToken checks the signature, age and single use before it logs the number in.
 * WeChat's OAuth side: wechatAuthorize is what WeChat does when its user agrees to a login (a
 * code for the user's openId, handed to the app through WXEntryActivity); weChatLoginApp
 * exchanges the code once, within five minutes, and logs in the account bound to the openId.
 * A subscribe message: wechatSubscribeGrant is what WeChat does when its user accepts one (a grant
 * of one message of the template); sendSubscribeTemplateMsg spends it and keeps what WeChat would
 * deliver in subscribeMessages.
 */
package com.brivonia.apistub

import java.nio.charset.StandardCharsets
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/** The state of the one-tap and WeChat logins. */
class LoginAuthState {
    /** The carrier login's app secret, issued to the app in the channel info. */
    val appSecret: String = UUID.randomUUID().toString().replace("-", "")

    /** One-tap tokens already used. */
    val usedTokens: MutableSet<String> = ConcurrentHashMap.newKeySet()

    /** WeChat codes not yet exchanged: code -> openId and when WeChat issued it. */
    val wechatCodes = ConcurrentHashMap<String, Pair<String, Long>>()

    /** Accounts bound to a WeChat user: openId -> userKey. */
    val wechatUsers = ConcurrentHashMap<String, String>()

    /** Subscribe messages WeChat users accepted, one message each: "openId|templateId|scene". */
    val subscribeGrants: MutableSet<String> = ConcurrentHashMap.newKeySet()

    /** Subscribe messages sent: openId, templateId and the page they open. */
    val subscribeMessages = CopyOnWriteArrayList<List<String>>()
}

private const val TOKEN_LIFETIME_MS = 10 * 60 * 1000L
private const val WECHAT_CODE_LIFETIME_MS = 5 * 60 * 1000L

/** WeChat's side of a login its user agreed to: a one-time code for the user's openId. */
fun ApiServer.wechatAuthorize(openId: String): String {
    val code = UUID.randomUUID().toString().replace("-", "")
    loginAuth.wechatCodes[code] = openId to System.currentTimeMillis()
    return code
}

/** WeChat's side of a subscribe message its user accepted: one message of the template, in that scene. */
fun ApiServer.wechatSubscribeGrant(openId: String, templateId: String, scene: String) {
    loginAuth.subscribeGrants += "$openId|$templateId|$scene"
}

/** The openId a WeChat code stands for; a code counts once and only while fresh. */
fun ApiServer.wechatOpenId(code: String): String? =
    loginAuth.wechatCodes.remove(code)?.takeIf { System.currentTimeMillis() - it.second < WECHAT_CODE_LIFETIME_MS }?.first

private fun hmac(secret: String, payload: String): String {
    val mac = Mac.getInstance("HmacSHA256")
    mac.init(SecretKeySpec(secret.toByteArray(StandardCharsets.UTF_8), "HmacSHA256"))
    return mac.doFinal(payload.toByteArray(StandardCharsets.UTF_8)).joinToString("") { "%02x".format(it) }
}

/** The phone number a one-tap token was signed for, if it is genuine, fresh and unused. */
private fun LoginAuthState.numberOf(token: String): String? {
    val dot = token.lastIndexOf('.')
    if (dot <= 0) return null
    val payload = runCatching { String(Base64.getUrlDecoder().decode(token.substring(0, dot)), StandardCharsets.UTF_8) }
        .getOrNull() ?: return null
    if (hmac(appSecret, payload) != token.substring(dot + 1)) return null
    val parts = payload.split('|')
    val issued = parts.getOrNull(1)?.toLongOrNull() ?: return null
    if (System.currentTimeMillis() - issued > TOKEN_LIFETIME_MS || !usedTokens.add(token)) return null
    return parts[0].takeIf { Regex("1\\d{10}").matches(it) }
}

private fun ok(data: Any?) = ApiServer.Reply("1", "success", data)

private fun fail(code: String, message: String) = ApiServer.Reply(code, message)

fun ApiServer.loginAuthRoutes() {
    val state = loginAuth
    for (section in listOf("activity", "fun", "article", "meditation", "talking", "qa")) {
        route("wwyy/$section/channelInfo") {
            ok(mapOf("configInfo" to mapOf("dypnsAppSecret" to state.appSecret)))
        }
    }
    route("wwyy/article/user/loginByVerifyToken") { call ->
        val mobile = state.numberOf(call.params["verifyToken"].orEmpty())
            ?: return@route fail("1030", "一键登录失败，请使用其他方式登录")
        val existing = users.values.firstOrNull { it.mobile == mobile && !it.closed }
        val user = existing ?: newUser(mobile)
        open(call, user)
        ok(userJson(user, firstRegister = existing == null))
    }
    route("wwyy/course/sendSubscribeTemplateMsg") { call ->
        userOf(call) ?: return@route fail("900", "请先登录")
        val p = call.params
        if (!state.subscribeGrants.remove("${p["openId"]}|${p["templateId"]}|${p["scene"]}")) {
            return@route fail("1035", "订阅已失效，请重新订阅")
        }
        state.subscribeMessages += listOf(p["openId"].orEmpty(), p["templateId"].orEmpty(), p["qrcodeUrl"].orEmpty())
        ok(null)
    }
    route("wwyy/article/weChatLoginApp") { call ->
        val openId = wechatOpenId(call.params["code"].orEmpty())
            ?: return@route fail("1031", "微信授权已失效，请重新登录")
        val existing = state.wechatUsers[openId]?.let { users[it] }?.takeIf { !it.closed }
        val user = existing ?: newUser().also {
            it.nickname = "微信用户" + it.userKey.take(4)
            state.wechatUsers[openId] = it.userKey
        }
        open(call, user)
        ok(userJson(user, firstRegister = existing == null))
    }
}
