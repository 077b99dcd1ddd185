/*
 * The talk app's HTTP side of messaging, the MqttServiceProvider the app gets (route
 * /commontalk/mqttservicetalk). What the base library's HttpMqttCommonService serves is handed on
 * to it; the counsellor's login check and work-state switch and a call's order timing (the
 * counsellor's free slots, the order's slots, the server's time, whether the client may book the
 * next slot), which that service answers with an empty string, are requests here.
 */
package com.brivonia.commontalk.http

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.melrenia.des.common.arouter.MqttServiceProvider
import com.melrenia.des.common.http.HttpMqttCommonService
import com.melrenia.des.common.http.getMqttTalkService
import io.reactivex.Observable

@Route(path = "/commontalk/mqttservicetalk")
class HttpMqttService : MqttServiceProvider by HttpMqttCommonService() {

    override fun init(context: Context?) {}

    override fun checkLogin(parammap: HashMap<String, String>): Observable<String> =
        getMqttTalkService().checkLogin(parammap)

    override fun arrange(parammap: HashMap<String, String>): Observable<String> =
        getMqttTalkService().arrange(parammap)

    override fun consultArrange(parammap: HashMap<String, String>): Observable<String> =
        getMqttTalkService().consultArrange(parammap)

    override fun currentInfo(parammap: HashMap<String, String>): Observable<String> =
        getMqttTalkService().currentInfo(parammap)

    override fun myVideoOrders(parammap: HashMap<String, String>): Observable<String> =
        getMqttTalkService().myVideoOrders(parammap)

    override fun updateOnoffLine(parammap: HashMap<String, String>): Observable<String> =
        getMqttTalkService().updateOnoffLine(parammap)

    override fun userCanOrder(parammap: HashMap<String, String>): Observable<String> =
        getMqttTalkService().userCanOrder(parammap)
}
