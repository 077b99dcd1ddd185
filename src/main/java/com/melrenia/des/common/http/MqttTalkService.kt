/*
 * The Retrofit endpoints of chat messaging and calls (HttpMqttCommonService forwards to them): relative
 * paths under the configured base URL, each returning the raw response body. GETs send their map as
 * the query string, POSTs as a form body.
 */
package com.melrenia.des.common.http

import io.reactivex.Observable
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

interface MqttTalkService {
    /**
     * 创建协议消息
     */
    @FormUrlEncoded
    @POST("wwyy/zixun/mqttIm/agreement/create")
    fun agreementCreate(@FieldMap parammap: HashMap<String, String>): Observable<String>

    /**
     * 协议消息已读
     */
    @FormUrlEncoded
    @POST("wwyy/zixun/mqttIm/agreement/read")
    fun agreementRead(@FieldMap parammap: HashMap<String, String>): Observable<String>

    /**
     * 咨询师的可约时段（倾诉订单）
     */
    @GET("wwyy/zixun/mqttIm/arrange")
    fun arrange(@QueryMap parammap: HashMap<String, String>): Observable<String>

    /**
     * 咨询端登录校验（工作状态）
     */
    @GET("wwyy/talking/teacher/checkLogin")
    fun checkLogin(@QueryMap parammap: HashMap<String, String>): Observable<String>

    /**
     * 咨询师的可约时段（咨询订单）
     */
    @GET("wwyy/zixun/mqttIm/consultArrange")
    fun consultArrange(@QueryMap parammap: HashMap<String, String>): Observable<String>

    /**
     * 咨询师详情
     */
    @GET("wwyy/zixun/consultant/detail")
    fun consultantDetail(@QueryMap parammap: HashMap<String, String>): Observable<String>

    /**
     * 新增常用语
     */
    @FormUrlEncoded
    @POST("wwyy/zixun/mqttIm/word/create")
    fun createWord(@FieldMap parammap: HashMap<String, String>): Observable<String>

    /**
     * 服务器当前时间
     */
    @GET("wwyy/zixun/mqttIm/currentInfo")
    fun currentInfo(@QueryMap parammap: HashMap<String, String>): Observable<String>

    /**
     * 删除常用语
     */
    @FormUrlEncoded
    @POST("wwyy/zixun/mqttIm/word/delete")
    fun deleteWord(@FieldMap parammap: HashMap<String, String>): Observable<String>

    /**
     * 可切换的通话线路
     */
    @GET("wwyy/zixun/mqttIm/live/factoryType")
    fun factoryType(@QueryMap parammap: HashMap<String, String>): Observable<String>

    /**
     * 发起通话的配置
     */
    @GET("wwyy/zixun/mqttIm/live/config")
    fun getLiveConfig(@QueryMap parammap: HashMap<String, String>): Observable<String>

    /**
     * 接听通话
     */
    @GET("wwyy/zixun/mqttIm/live/receive")
    fun getLiveReceive(@QueryMap parammap: HashMap<String, String>): Observable<String>

    /**
     * MQTT连接配置
     */
    @GET("wwyy/zixun/mqttIm/config")
    fun getMqttConfig(@QueryMap parammap: HashMap<String, String>): Observable<String>

    /**
     * 上报MQTT连接状态
     */
    @GET("wwyy/zixun/mqttIm/status")
    fun getMqttStatus(@QueryMap parammap: HashMap<String, String>): Observable<String>

    /**
     * 订单信息
     */
    @GET("wwyy/zixun/mqttIm/order/info")
    fun getOrderInfo(@QueryMap parammap: HashMap<String, String>): Observable<String>

    /**
     * 督导订单信息
     */
    @GET("wwyy/zixun/mqttIm/order/superVisionInfo")
    fun getOrderInfoSuperVision(@QueryMap parammap: HashMap<String, String>): Observable<String>

    /**
     * 咨询订单信息
     */
    @GET("wwyy/zixun/mqttIm/order/zixunInfo")
    fun getOrderInfoZiXun(@QueryMap parammap: HashMap<String, String>): Observable<String>

    /**
     * 刻意练习的MQTT连接配置
     */
    @GET("wwyy/course/dp/mqttIm/config")
    fun getPbMqttConfig(@QueryMap parammap: HashMap<String, String>): Observable<String>

    /**
     * 订单双方的用户信息
     */
    @GET("wwyy/zixun/mqttIm/order/userInfo")
    fun getUserInfoByOrderNo(@QueryMap parammap: HashMap<String, String>): Observable<String>

    /**
     * 常用语列表
     */
    @GET("wwyy/zixun/mqttIm/word/list")
    fun getWords(@QueryMap parammap: HashMap<String, String>): Observable<String>

    /**
     * 会话前的问候消息
     */
    @GET("wwyy/zixun/mqttIm/message/preGreetings")
    fun initPreImGreetings(@QueryMap parammap: HashMap<String, String>): Observable<String>

    /**
     * 发起通话
     */
    @FormUrlEncoded
    @POST("wwyy/zixun/mqttIm/live/launch")
    fun laucherTalk(@FieldMap parammap: HashMap<String, String>): Observable<String>

    /**
     * 历史消息
     */
    @GET("wwyy/zixun/mqttIm/message/history")
    fun mqttHistoryMsg(@QueryMap parammap: HashMap<String, String>): Observable<String>

    /**
     * 发送消息
     */
    @FormUrlEncoded
    @POST("wwyy/zixun/mqttIm/message/send")
    fun mqttSentMsg(@FieldMap parammap: HashMap<String, String>): Observable<String>

    /**
     * 订单的通话时段
     */
    @GET("wwyy/zixun/mqttIm/order/videoOrders")
    fun myVideoOrders(@QueryMap parammap: HashMap<String, String>): Observable<String>

    /**
     * 通话开始与结束的网络信息
     */
    @FormUrlEncoded
    @POST("wwyy/zixun/mqttIm/live/networkInfo")
    fun networkinfo(@FieldMap parammap: HashMap<String, String>): Observable<String>

    /**
     * 查询客户端是否在线
     */
    @GET("wwyy/zixun/mqttIm/client/onlineStatus")
    fun queryClientOnlineStatus(@QueryMap parammap: HashMap<String, String>): Observable<String>

    /**
     * 用户能否续约下一时段
     */
    @GET("wwyy/zixun/mqttIm/order/userCanOrder")
    fun userCanOrder(@QueryMap parammap: HashMap<String, String>): Observable<String>

    /**
     * 咨询师切换工作状态（status 1 上线）
     */
    @GET("wwyy/talking/teacher/updateOnoffLine")
    fun updateOnoffLine(@QueryMap parammap: HashMap<String, String>): Observable<String>

    /**
     * 修改常用语
     */
    @FormUrlEncoded
    @POST("wwyy/zixun/mqttIm/word/update")
    fun updateWord(@FieldMap parammap: HashMap<String, String>): Observable<String>
}
