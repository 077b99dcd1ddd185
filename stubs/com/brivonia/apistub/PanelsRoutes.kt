/*
 * Part of the API stand-in (see ApiServer): the chat's agreement, consultant-profile and greeting
 * endpoints. A party of an order creates the order's agreement of a kind (type "0" the no-harm
 * agreement, "1" the consent form for minors, "3"/"5" the recording consent, others the service
 * agreement) and reads the order's agreements of a kind, which marks them read by the reader. A
 * consultant's profile is what was published for them (addConsultantProfile); a counsellor's
 * greetings (setGreetings) are handed out for an order as messages from the counsellor to the
 * client.
 */
package com.brivonia.apistub

import java.util.UUID
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/** One agreement of an order. */
class ChatAgreement(val uuid: String, val orderNo: String, val type: String, val name: String, val createdBy: String) {
    val contractNo = "HT" + uuid.take(10).uppercase()
    val readBy: MutableSet<String> = ConcurrentHashMap.newKeySet()
}

/** A consultant's published profile. */
class ConsultantProfile(
    val id: String, val name: String, val photo: String, val feeFen: Int, val types: List<String>,
    val address: String, val remark: String, val studios: List<Pair<String, String>> = emptyList(),
)

/** The agreement, profile and greeting state of one API stand-in. */
class PanelsState {
    val agreements = CopyOnWriteArrayList<ChatAgreement>()
    val consultants = ConcurrentHashMap<String, ConsultantProfile>()
    val greetings = ConcurrentHashMap<String, List<String>>()
}

private val panelsStates = WeakHashMap<ApiServer, PanelsState>()

val ApiServer.panels: PanelsState get() = synchronized(panelsStates) { panelsStates.getOrPut(this) { PanelsState() } }

/** Publishes a consultant's profile (studios: type to short name). */
fun ApiServer.addConsultantProfile(profile: ConsultantProfile) {
    panels.consultants[profile.id] = profile
}

/** Sets the greetings a counsellor sends before an order's chat. */
fun ApiServer.setGreetings(counsellor: ApiServer.User, texts: List<String>) {
    panels.greetings[counsellor.userKey] = texts
}

fun ApiServer.panelsRoutes() {
    fun agreementName(type: String) = when (type) {
        "0" -> "不伤害协议书"
        "1" -> "心理咨询同意书-未成年人版"
        "3", "5" -> "录制同意书"
        else -> "服务协议"
    }

    fun json(a: ChatAgreement, reader: String) = mapOf(
        "agreement_uuid" to a.uuid,
        "contractNo" to a.contractNo,
        "name" to a.name,
        "type" to a.type,
        "contractUrl" to "#/contract?contractNo=${a.contractNo}",
        // 0 created, 1 read by the asker.
        "status" to if (reader in a.readBy) "1" else "0",
        "msgContent" to "请签署《${a.name}》",
    )

    /** The caller and the order the call names, if the caller is one of its parties. */
    fun partyOf(call: ApiServer.Call): Pair<Pair<ApiServer.User, ChatOrder>?, ApiServer.Reply?> {
        val user = userOf(call) ?: return null to ApiServer.Reply("900", "请先登录")
        val order = chat.orders[call.params["orderNo"].orEmpty()]
            ?: return null to ApiServer.Reply("1005", "订单不存在")
        if (user.userKey != order.client.userKey && user.userKey != order.counsellor.userKey) {
            return null to ApiServer.Reply("1006", "无权查看该订单")
        }
        return (user to order) to null
    }

    route("wwyy/zixun/mqttIm/agreement/create") { call ->
        val (party, refused) = partyOf(call)
        if (refused != null) return@route refused
        val (user, order) = party!!
        val type = call.params["type"].orEmpty().ifEmpty { "0" }
        val agreement = ChatAgreement(UUID.randomUUID().toString().replace("-", ""), order.orderNo, type, agreementName(type), user.userKey)
        panels.agreements += agreement
        ApiServer.Reply("1", "success", json(agreement, user.userKey))
    }
    route("wwyy/zixun/mqttIm/agreement/read") { call ->
        val (party, refused) = partyOf(call)
        if (refused != null) return@route refused
        val (user, order) = party!!
        val type = call.params["type"].orEmpty()
        val found = panels.agreements.filter { it.orderNo == order.orderNo && it.type == type }
        found.forEach { it.readBy += user.userKey }
        ApiServer.Reply("1", "success", found.map { json(it, user.userKey) })
    }
    route("wwyy/zixun/consultant/detail") { call ->
        val p = panels.consultants[call.params["consultantId"].orEmpty()]
            ?: return@route ApiServer.Reply("1007", "咨询师不存在")
        ApiServer.Reply(
            "1", "success", mapOf(
                "consultantBaseInfoVo" to mapOf(
                    "id" to p.id, "name" to p.name, "personPhoto" to p.photo, "consultingFee" to p.feeFen.toString(),
                    "typeList" to p.types, "address" to p.address, "remark" to p.remark,
                ),
                "subStudioVoList" to p.studios.map { mapOf("type" to it.first, "shortName" to it.second) },
            )
        )
    }
    route("wwyy/zixun/mqttIm/message/preGreetings") { call ->
        val (party, refused) = partyOf(call)
        if (refused != null) return@route refused
        val order = party!!.second
        val now = System.currentTimeMillis()
        val list = panels.greetings[order.counsellor.userKey].orEmpty().mapIndexed { i, text ->
            mapOf(
                "msgUid" to UUID.nameUUIDFromBytes("${order.orderNo}/greeting/$i".toByteArray()).toString().replace("-", ""),
                "msgClassify" to "1", "msgType" to "1", "fromUserId" to order.counsellor.userKey,
                "targetId" to order.client.userKey, "isOwn" to if (party.first.userKey == order.counsellor.userKey) "1" else "0",
                "rawContent" to com.google.gson.Gson().toJson(mapOf("content" to text, "extra" to mapOf("orderNo" to order.orderNo))),
                "content" to text, "msgTimestamp" to (now + i).toString(), "status" to "1",
            )
        }
        ApiServer.Reply("1", "success", list)
    }
}
