/*
 * Part of the API stand-in (see ApiServer): the backend's account-settings endpoints (not
 * available here): nickname and avatar, the bound phone (a code to the new number, a check of the
 * old one, the change or first binding), the bound WeChat (bind with a code WeChat issued, the
 * bound WeChat user, unbind), logout, and the log file the backend asks a user's app to send.
 * Codes go out through the server's SMS gateway (ApiServer.sendSms, the log).
 */
package com.brivonia.apistub

import java.util.concurrent.ConcurrentHashMap

/** The settings' own state besides the server's users and codes. */
class SettingState {
    /** When each user last proved the current phone with a code (user key -> millis). */
    val phoneVerified = ConcurrentHashMap<String, Long>()

    /** Log files the backend asks users' apps to send (user key -> path on the device). */
    val logRequests = ConcurrentHashMap<String, String>()
}

private val settingStates = java.util.WeakHashMap<ApiServer, SettingState>()

val ApiServer.setting: SettingState get() = synchronized(settingStates) { settingStates.getOrPut(this) { SettingState() } }

/** How long a check of the old phone allows the change to a new one. */
private const val PHONE_CHECK_LIFETIME_MS = 10 * 60 * 1000L

private fun ok(data: Any?) = ApiServer.Reply("1", "success", data)

private fun fail(code: String, message: String) = ApiServer.Reply(code, message)

private val notLoggedIn = fail("900", "请先登录")

/** The WeChat user (openId) bound to the account, if any. */
internal fun ApiServer.wechatOf(user: ApiServer.User): String? =
    loginAuth.wechatUsers.entries.firstOrNull { it.value == user.userKey }?.key

/** The nickname of a WeChat user, as WeChat tells it to the server. */
internal fun wechatNickname(openId: String) = "微信用户" + openId.take(4)

fun ApiServer.settingRoutes() {
    val state = setting

    /** Refusal of a number that is malformed or already another account's; null when it may be bound. */
    fun refuseNumber(user: ApiServer.User, mobile: String): ApiServer.Reply? = when {
        !Regex("1\\d{10}").matches(mobile) -> fail("1003", "请输入正确的手机号")
        users.values.any { it.mobile == mobile && it.userKey != user.userKey && !it.closed } -> fail("1019", "该手机号已绑定其他账号")
        else -> null
    }

    /** Checks the code sent to mobile; a right code counts once. */
    fun codeFits(mobile: String, code: String?): Boolean =
        mobile.isNotEmpty() && code != null && smsCodes[mobile] == code && smsCodes.remove(mobile, code)

    route("wwyy/article/user/updateNickname") { call ->
        val user = userOf(call) ?: return@route notLoggedIn
        val nickname = call.params["nickname"].orEmpty().trim()
        if (nickname.isEmpty()) return@route fail("1040", "昵称不能为空")
        user.nickname = nickname
        ok(null)
    }
    route("wwyy/article/user/updateAvatar") { call ->
        val user = userOf(call) ?: return@route notLoggedIn
        val avatar = call.params["avatar"].orEmpty()
        if (avatar.isEmpty()) return@route fail("1041", "头像不能为空")
        user.avatar = avatar
        ok(avatar)
    }
    route("wwyy/article/user/bindCode") { call ->
        val user = userOf(call) ?: return@route notLoggedIn
        val mobile = call.params["mobile"].orEmpty()
        refuseNumber(user, mobile)?.let { return@route it }
        sendSms(mobile)
        ok(null)
    }
    route("wwyy/article/user/verifyLoginCode") { call ->
        val user = userOf(call) ?: return@route notLoggedIn
        if (!codeFits(user.mobile, call.params["code"])) return@route fail("1015", "验证码错误")
        state.phoneVerified[user.userKey] = System.currentTimeMillis()
        ok(true)
    }
    route("wwyy/article/user/changeBindMobile") { call ->
        val user = userOf(call) ?: return@route notLoggedIn
        val verified = state.phoneVerified[user.userKey]
        if (verified == null || System.currentTimeMillis() - verified > PHONE_CHECK_LIFETIME_MS) {
            return@route fail("1018", "请先验证原手机号")
        }
        val mobile = call.params["mobile"].orEmpty()
        refuseNumber(user, mobile)?.let { return@route it }
        if (!codeFits(mobile, call.params["code"])) return@route fail("1015", "验证码错误")
        state.phoneVerified.remove(user.userKey)
        user.mobile = mobile
        ok(null)
    }
    route("wwyy/article/user/bindMobile") { call ->
        val user = userOf(call) ?: return@route notLoggedIn
        if (user.mobile.isNotEmpty()) return@route fail("1020", "已绑定手机号")
        val mobile = call.params["mobile"].orEmpty()
        refuseNumber(user, mobile)?.let { return@route it }
        if (!codeFits(mobile, call.params["code"])) return@route fail("1015", "验证码错误")
        user.mobile = mobile
        ok(null)
    }
    route("wwyy/article/appBindWeChat") { call ->
        val user = userOf(call) ?: return@route notLoggedIn
        val openId = wechatOpenId(call.params["code"].orEmpty()) ?: return@route fail("1031", "微信授权已失效，请重试")
        val owner = loginAuth.wechatUsers[openId]
        if (owner != null && owner != user.userKey && users[owner]?.closed == false) {
            return@route fail("1032", "该微信已绑定其他账号")
        }
        wechatOf(user)?.let { loginAuth.wechatUsers.remove(it) }
        loginAuth.wechatUsers[openId] = user.userKey
        ok(openId)
    }
    route("wwyy/article/user/getLatestWechatUser") { call ->
        val user = userOf(call) ?: return@route notLoggedIn
        val openId = wechatOf(user) ?: return@route fail("1033", "未绑定微信")
        ok(mapOf("unionid" to openId, "nickname" to wechatNickname(openId)))
    }
    route("wwyy/article/user/appUnBindWeChat") { call ->
        val user = userOf(call) ?: return@route notLoggedIn
        val openId = wechatOf(user) ?: return@route fail("1033", "未绑定微信")
        loginAuth.wechatUsers.remove(openId)
        ok(true)
    }
    route("wwyy/article/user/logout") { call ->
        listOf("apptoken", "authtoken").mapNotNull { call.headers[it]?.takeIf { t -> t.isNotEmpty() } }
            .forEach { sessions.remove(it) }
        ok(null)
    }
    route("wwyy/fun/getNeedUploadFilePath") { call ->
        val user = userOf(call) ?: return@route notLoggedIn
        ok(state.logRequests[user.userKey].orEmpty())
    }
}
