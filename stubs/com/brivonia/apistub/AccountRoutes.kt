/*
 * Part of the API stand-in (see ApiServer): the account endpoints of the logged-in user.
 */
package com.brivonia.apistub

/** Code the app's endpoints answer when the call carries no valid session. */
private const val NOT_LOGGED_IN = "900"

fun ApiServer.accountRoutes() {
    route("wwyy/article/user/sendLoginCode") { call ->
        val user = userOf(call) ?: return@route ApiServer.Reply(NOT_LOGGED_IN, "请先登录")
        if (user.mobile.isEmpty()) return@route ApiServer.Reply("1017", "未绑定手机号")
        sendSms(user.mobile)
        ApiServer.Reply("1", "验证码已发送")
    }
    route("wwyy/fun/platform/configurations") { call ->
        val key = call.params["key"].orEmpty()
        val value = configurations[key] ?: return@route ApiServer.Reply("1404", "没有该配置")
        ApiServer.Reply("1", "success", mapOf(key to value))
    }
    route("wwyy/fun/platform/configuration") { call ->
        val key = call.params["key"].orEmpty()
        ApiServer.Reply("1", "success", configurations[key])
    }
    route("wwyy/meditation/getPeriodPlayUrl") { call ->
        userOf(call) ?: return@route ApiServer.Reply(NOT_LOGGED_IN, "请先登录")
        val periodId = call.params["periodId"]?.toLongOrNull() ?: return@route ApiServer.Reply("1001", "课时不存在")
        val meditationId = call.params["parentMeditationId"]?.toLongOrNull() ?: periodId / 100
        val format = call.params["formats"] ?: "mp3"
        ApiServer.Reply(
            "1", "success", mapOf(
                "periodId" to periodId, "meditationId" to meditationId,
                "playUrl" to "${url}media/meditation/$meditationId/$periodId.$format",
                "period" to mapOf("periodId" to periodId, "title" to "第${periodId % 100}课")
            )
        )
    }
    route("wwyy/qa/user/setting") { call ->
        val user = userOf(call) ?: return@route ApiServer.Reply(NOT_LOGGED_IN, "请先登录")
        ApiServer.Reply("1", "success", mapOf("msgNotify" to user.qaMsgNotify))
    }
    route("wwyy/qa/user/updateSetting") { call ->
        val user = userOf(call) ?: return@route ApiServer.Reply(NOT_LOGGED_IN, "请先登录")
        call.params["msgNotify"]?.let { user.qaMsgNotify = it.toBoolean() }
        ApiServer.Reply("1", "success", mapOf("msgNotify" to user.qaMsgNotify))
    }
    route("wwyy/article/user/close") { call ->
        val user = userOf(call) ?: return@route ApiServer.Reply(NOT_LOGGED_IN, "请先登录")
        if (user.mobile.isNotEmpty() && call.params["code"] != smsCodes[user.mobile]) {
            return@route ApiServer.Reply("1015", "验证码错误")
        }
        user.closed = true
        smsCodes.remove(user.mobile)
        ApiServer.Reply("1", "账号已注销")
    }
}
