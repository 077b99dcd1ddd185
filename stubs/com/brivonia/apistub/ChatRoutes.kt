/*
 * Part of the API stand-in (see ApiServer): the chat's order endpoints. An order joins a client
 * (zxUser) and a counsellor (consultantuser), both users of the stand-in, for a time slot; the chat
 * opens for input 10 minutes before the slot starts and closes when it ends. The order info is
 * computed from that slot and the clock at each call; a party's online state is answered by the
 * messaging stand-in (MqttRoutes) from the broker's connected clients. A call's order timing: the
 * slots a counsellor opened that no order takes (their arrangement), an order's slots, the server's
 * time, and whether a client may book a free slot (of a counsellor at work).
 */
package com.brivonia.apistub

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.UUID
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap

/** One booked order between a client and a counsellor. */
class ChatOrder(
    val orderNo: String,
    val client: ApiServer.User,
    val clientName: String,
    val counsellor: ApiServer.User,
    val counsellorName: String,
    val startTime: Long,
    val endTime: Long,
    val businessType: Int,
)

/** The chat state of one API stand-in. */
class ChatState {
    val orders = ConcurrentHashMap<String, ChatOrder>()

    /** The slots each counsellor opened for booking (user key -> start and end times). */
    val openSlots = ConcurrentHashMap<String, MutableList<Pair<Long, Long>>>()
}

private val chatStates = WeakHashMap<ApiServer, ChatState>()

val ApiServer.chat: ChatState get() = synchronized(chatStates) { chatStates.getOrPut(this) { ChatState() } }

/** Books an order between the two users from startTime for the given minutes. */
fun ApiServer.addChatOrder(
    client: ApiServer.User, clientName: String,
    counsellor: ApiServer.User, counsellorName: String,
    startTime: Long, minutes: Int = 50, businessType: Int = 2,
): ChatOrder {
    val order = ChatOrder(
        "ZX" + UUID.randomUUID().toString().replace("-", "").take(16), client, clientName, counsellor,
        counsellorName, startTime, startTime + minutes * 60_000L, businessType,
    )
    chat.orders[order.orderNo] = order
    counsellors += counsellor.userKey
    return order
}

/** The counsellor opens a slot for booking from startTime for the given minutes. */
fun ApiServer.openSlot(counsellor: ApiServer.User, startTime: Long, minutes: Int = 50) {
    chat.openSlots.getOrPut(counsellor.userKey) { java.util.concurrent.CopyOnWriteArrayList() } += startTime to startTime + minutes * 60_000L
}

private const val NOT_LOGGED_IN = "900"
private const val OPEN_BEFORE_START = 10 * 60_000L

fun ApiServer.chatRoutes() {
    fun party(user: ApiServer.User, name: String) =
        mapOf("userKey" to user.userKey, "mobile" to user.mobile, "nickname" to name)

    /** The order the call names, if the caller is one of its parties. */
    fun orderOf(call: ApiServer.Call): Pair<ChatOrder?, ApiServer.Reply?> {
        val user = userOf(call) ?: return null to ApiServer.Reply(NOT_LOGGED_IN, "请先登录")
        val order = chat.orders[call.params["orderNo"].orEmpty()]
            ?: return null to ApiServer.Reply("1005", "订单不存在")
        if (user.userKey != order.client.userKey && user.userKey != order.counsellor.userKey) {
            return null to ApiServer.Reply("1006", "无权查看该订单")
        }
        return order to null
    }

    fun users(order: ChatOrder) = mapOf(
        // The client under the name the order gives them, as the counsellor's side shows it.
        "zxUser" to party(order.client, order.clientName) + ("extNickname" to order.clientName),
        "consultantuser" to party(order.counsellor, order.counsellorName),
        "userConfig" to mapOf("userId" to order.client.userKey, "teacherId" to order.counsellor.userKey),
    )

    fun orderInfo(order: ChatOrder): Map<String, Any?> {
        val now = System.currentTimeMillis()
        // The two's latest order that has ended, whose case notes may be written.
        val lastFinished = chat.orders.values.filter { it.client == order.client && it.counsellor == order.counsellor && it.endTime < now }
            .maxByOrNull { it.endTime }
        // 0 in service, 1 booked (not started), 2 ended.
        val state = when {
            now < order.startTime -> 1
            now <= order.endTime -> 0
            else -> 2
        }
        val canChat = now >= order.startTime - OPEN_BEFORE_START && now <= order.endTime
        val start = SimpleDateFormat("MMM d, yyyy h:mm:ss a", Locale.ENGLISH).format(order.startTime)
        return users(order) + mapOf(
            "orderNo" to order.orderNo,
            "businessType" to order.businessType,
            "canChat" to if (canChat) "1" else "0",
            "mOrderState" to state,
            "teacherName" to order.counsellorName,
            "lastFinishOrderNo" to lastFinished?.orderNo,
            "orderInfoRoomBean" to mapOf(
                "orderNo" to order.orderNo,
                "userId" to order.client.userKey,
                "consultantId" to order.counsellor.userKey,
                "startTime" to start,
                "startTimestamp" to order.startTime.toString(),
                "endTimestamp" to order.endTime.toString(),
                "teacher" to mapOf("id" to order.counsellor.userKey),
            ),
        )
    }

    for (path in listOf("order/zixunInfo", "order/info", "order/superVisionInfo")) {
        route("wwyy/zixun/mqttIm/$path") { call ->
            val (order, refused) = orderOf(call)
            refused ?: ApiServer.Reply("1", "success", orderInfo(order!!))
        }
    }
    route("wwyy/zixun/mqttIm/order/userInfo") { call ->
        val (order, refused) = orderOf(call)
        refused ?: ApiServer.Reply("1", "success", users(order!!))
    }

    fun time() = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
    fun booked(counsellor: String, slot: Pair<Long, Long>) =
        chat.orders.values.any { it.counsellor.userKey == counsellor && it.startTime < slot.second && slot.first < it.endTime }
    /** The counsellor's slots open for booking in the coming days that no order takes. */
    fun freeSlots(counsellor: String, days: Int): List<Pair<Long, Long>> {
        val now = System.currentTimeMillis()
        return chat.openSlots[counsellor].orEmpty().filter { it.first >= now - 60_000 && it.first < now + days * 86_400_000L && !booked(counsellor, it) }
            .sortedBy { it.first }
    }
    for ((path, field) in listOf("arrange" to "daySchedule", "consultArrange" to "consultDaySchedule")) {
        route("wwyy/zixun/mqttIm/$path") { call ->
            userOf(call) ?: return@route ApiServer.Reply(NOT_LOGGED_IN, "请先登录")
            val slots = freeSlots(call.params["teacherId"].orEmpty(), call.params["days"]?.toIntOrNull() ?: 7)
            ApiServer.Reply("1", "success", mapOf(field to slots.map { mapOf("startTime" to time().format(it.first), "endTime" to time().format(it.second)) }))
        }
    }
    route("wwyy/zixun/mqttIm/order/videoOrders") { call ->
        val user = userOf(call) ?: return@route ApiServer.Reply(NOT_LOGGED_IN, "请先登录")
        // The order named, or every order booked with the counsellor named, of which the caller is a party.
        val orders = chat.orders.values.filter {
            (it.client == user || it.counsellor == user) &&
                (it.orderNo == call.params["orderNo"] || call.params["orderNo"] == null && it.counsellor.userKey == call.params["teacherId"])
        }
        ApiServer.Reply("1", "success", orders.sortedBy { it.startTime }.map {
            mapOf("orderNo" to it.orderNo, "orderType" to "2", "status" to "1", "startTime" to time().format(it.startTime), "endTime" to time().format(it.endTime))
        })
    }
    route("wwyy/zixun/mqttIm/currentInfo") { ApiServer.Reply("1", "success", System.currentTimeMillis().toString()) }
    route("wwyy/zixun/mqttIm/order/userCanOrder") { call ->
        val user = userOf(call) ?: return@route ApiServer.Reply(NOT_LOGGED_IN, "请先登录")
        val teacher = call.params["teacherId"].orEmpty()
        if (user.userKey != call.params["userId"] && user.userKey != teacher) return@route ApiServer.Reply("1006", "无权预约")
        val start = runCatching { time().parse(call.params["startTime"].orEmpty())!!.time }.getOrNull()
        // A free slot of a counsellor at work ("1") may be booked.
        ApiServer.Reply("1", "success", start != null && workStates[teacher] == "1" && freeSlots(teacher, 7).any { it.first / 1000 == start / 1000 })
    }
}
