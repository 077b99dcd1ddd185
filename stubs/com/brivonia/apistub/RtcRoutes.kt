/*
 * Part of the API stand-in (see ApiServer): the call endpoints of a chat order. A party of the
 * order starts a call (live/config) on a line; the other party takes it (live/receive) and gets the
 * same room; the lines the order's call may switch to (live/factoryType) and the network reports
 * the call screens send at a call's start and end (live/networkInfo) are kept. The call-event
 * messages themselves go through the messaging stand-in (MqttRoutes).
 */
package com.brivonia.apistub

import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger

/** One call of an order: who started it, its room and the line it runs on. */
class RtcCall(
    val orderNo: String,
    val caller: String,
    val roomId: String,
    var liveFactoryType: String,
    val liveType: String,
    val isRecord: Boolean,
    val callerClientType: String,
)

/** The call state of one API stand-in. */
class RtcState {
    /** The lines calls can run on: type -> name. */
    val lines = LinkedHashMap(mapOf("1" to "线路一", "2" to "线路二"))
    val calls = ConcurrentHashMap<String, RtcCall>()
    val reports = CopyOnWriteArrayList<Map<String, String>>()
    val rooms = AtomicInteger()
}

private val rtcStates = WeakHashMap<ApiServer, RtcState>()

val ApiServer.rtc: RtcState get() = synchronized(rtcStates) { rtcStates.getOrPut(this) { RtcState() } }

fun ApiServer.rtcRoutes() {
    /** The order the call names, if the caller is logged in and one of its parties. */
    fun partyOrder(call: ApiServer.Call): Pair<ChatOrder?, ApiServer.Reply?> {
        val user = userOf(call) ?: return null to ApiServer.Reply("900", "请先登录")
        val order = chat.orders[call.params["orderNo"].orEmpty()] ?: return null to ApiServer.Reply("1005", "订单不存在")
        if (user.userKey != order.client.userKey && user.userKey != order.counsellor.userKey) {
            return null to ApiServer.Reply("1006", "无权查看该订单")
        }
        return order to null
    }

    fun config(order: ChatOrder, live: RtcCall, clientType: String, toClientType: String) = mapOf(
        "orderNo" to order.orderNo, "businessType" to order.businessType, "liveFactoryType" to live.liveFactoryType,
        "liveType" to live.liveType, "roomId" to live.roomId, "isRecord" to live.isRecord,
        "mqttClientType" to clientType, "toClientType" to toClientType,
    )

    route("wwyy/zixun/mqttIm/live/config") { call ->
        val (order, refused) = partyOrder(call)
        if (refused != null) return@route refused
        order!!
        if (System.currentTimeMillis() > order.endTime) return@route ApiServer.Reply("1039", "订单已结束，无法发起通话")
        val line = call.params["liveFactoryType"].takeUnless { it.isNullOrEmpty() } ?: rtc.lines.keys.firstOrNull()
            ?: return@route ApiServer.Reply("1041", "暂无可用线路")
        if (line !in rtc.lines) return@route ApiServer.Reply("1042", "线路不存在")
        val clientType = call.params["mqttClientType"].orEmpty()
        val running = rtc.calls[order.orderNo]
        val live = if (running != null && running.liveType == call.params["liveType"]) {
            // A config asked for during a call moves the call onto the line asked for.
            running.also { it.liveFactoryType = line }
        } else {
            RtcCall(
                order.orderNo, userOf(call)!!.userKey, "room_${order.orderNo}_${rtc.rooms.incrementAndGet()}", line,
                call.params["liveType"] ?: "0", call.params["isRecord"] == "1", clientType,
            ).also { rtc.calls[order.orderNo] = it }
        }
        ApiServer.Reply("1", "success", config(order, live, clientType, clientType))
    }
    route("wwyy/zixun/mqttIm/live/receive") { call ->
        val (order, refused) = partyOrder(call)
        if (refused != null) return@route refused
        val live = rtc.calls[order!!.orderNo] ?: return@route ApiServer.Reply("1040", "通话已结束")
        if (live.caller == userOf(call)!!.userKey) return@route ApiServer.Reply("1043", "不能接听自己发起的通话")
        val clientType = call.params["mqttClientType"].orEmpty()
        ApiServer.Reply("1", "success", config(order, live, clientType, live.callerClientType))
    }
    route("wwyy/zixun/mqttIm/live/factoryType") { call ->
        val (order, refused) = partyOrder(call)
        if (refused != null) return@route refused
        val current = rtc.calls[order!!.orderNo]?.liveFactoryType
        ApiServer.Reply("1", "success", rtc.lines.map { (type, name) ->
            mapOf("liveFactoryType" to type, "name" to name, "isSelect" to (type == current))
        })
    }
    route("wwyy/zixun/mqttIm/live/networkInfo") { call ->
        val (order, refused) = partyOrder(call)
        if (refused != null) return@route refused
        rtc.reports += call.params
        // The end report closes the order's call.
        if (call.params["infoType"] == "0") rtc.calls.remove(order!!.orderNo)
        ApiServer.Reply("1", "success", null)
    }
}
