/*
 * Exposes the HTTP side of messaging as an ARouter IProvider service. Each method takes its
 * request parameters as a string map and returns an RxJava Observable. Most methods emit the raw
 * response text. factoryType, initPreImGreetings and queryClientOnlineStatus instead emit parsed
 * BaseResult values, although the MqttTalkService endpoints with the same names declare
 * Observable<String>.
 */
package com.melrenia.des.common.arouter

import com.alibaba.android.arouter.facade.template.IProvider
import com.melrenia.des.base.BaseResult
import com.melrenia.des.common.model.LineFactoryBean
import com.melrenia.des.common.model.MsgInfoBean
import com.melrenia.des.common.model.OnlineStatusBean
import io.reactivex.Observable

/** The HTTP side of messaging. */
interface MqttServiceProvider : IProvider {
    /**
     * Same name as MqttTalkService's POST to agreement/create, which sends the map as a form body.
     * agreementRead below matches agreement/read in the same way.
     */
    fun agreementCreate(parammap: HashMap<String, String>): Observable<String>
    fun agreementRead(parammap: HashMap<String, String>): Observable<String>
    fun arrange(parammap: HashMap<String, String>): Observable<String>
    fun consultArrange(parammap: HashMap<String, String>): Observable<String>
    /**
     * checkLogin and updateOnoffLine share their names with MqttTalkService GETs under
     * wwyy/talking/teacher rather than wwyy/zixun/mqttIm.
     */
    fun checkLogin(parammap: HashMap<String, String>): Observable<String>
    fun consultantDetail(parammap: HashMap<String, String>): Observable<String>
    fun createWord(parammap: HashMap<String, String>): Observable<String>
    fun currentInfo(parammap: HashMap<String, String>): Observable<String>
    fun delete(parammap: HashMap<String, String>): Observable<String>
    fun deleteIM(parammap: HashMap<String, String>): Observable<String>
    fun deleteWord(parammap: HashMap<String, String>): Observable<String>
    /**
     * Its parameter is named map, as in getConfig, and its item is a BaseResult whose payload is
     * the list of lines.
     */
    fun factoryType(map: HashMap<String, String>): Observable<BaseResult<List<LineFactoryBean>>>
    fun forwardMessage(parammap: HashMap<String, String>): Observable<String>
    fun getConfig(map: HashMap<String, String>): Observable<String>
    fun getList(parammap: HashMap<String, String>): Observable<String>
    fun getLiveConfig(parammap: HashMap<String, String>): Observable<String>
    fun getLiveReceive(parammap: HashMap<String, String>): Observable<String>
    /**
     * getMqttConfig and getPbMqttConfig share their names with two GETs on different paths,
     * wwyy/zixun/mqttIm/config and wwyy/course/dp/mqttIm/config.
     */
    fun getMqttConfig(parammap: HashMap<String, String>): Observable<String>
    fun getMqttStatus(parammap: HashMap<String, String>): Observable<String>
    fun getOrderInfo(parammap: HashMap<String, String>): Observable<String>
    fun getOrderInfoSuperVision(parammap: HashMap<String, String>): Observable<String>
    fun getOrderInfoZiXun(parammap: HashMap<String, String>): Observable<String>
    fun getPbMqttConfig(parammap: HashMap<String, String>): Observable<String>
    fun getTalkingUser(parammap: HashMap<String, String>): Observable<String>
    fun getUserInfoByOrderNo(parammap: HashMap<String, String>): Observable<String>
    fun getUserOrders(parammap: HashMap<String, String>): Observable<String>
    fun getWords(parammap: HashMap<String, String>): Observable<String>
    fun initPreImGreetings(parammap: HashMap<String, String>): Observable<BaseResult<List<MsgInfoBean>>>
    fun joining(parammap: HashMap<String, String>): Observable<String>
    /**
     * Same name as the POST to live/launch. getLiveConfig and getLiveReceive match GETs on
     * live/config and live/receive.
     */
    fun laucherTalk(parammap: HashMap<String, String>): Observable<String>
    fun mqttHistoryMsg(parammap: HashMap<String, String>): Observable<String>
    fun mqttSentMsg(parammap: HashMap<String, String>): Observable<String>
    fun myVideoOrders(parammap: HashMap<String, String>): Observable<String>
    fun networkinfo(parammap: HashMap<String, String>): Observable<String>
    /**
     * Emits a BaseResult of OnlineStatusBean. The MqttTalkService GET with this name reads
     * client/onlineStatus.
     */
    fun queryClientOnlineStatus(parammap: HashMap<String, String>): Observable<BaseResult<OnlineStatusBean>>
    fun recall(parammap: HashMap<String, String>): Observable<String>
    fun recordSwitch(parammap: HashMap<String, String>): Observable<String>
    fun remindConsultant(parammap: HashMap<String, String>): Observable<String>
    fun startingChat(parammap: HashMap<String, String>): Observable<String>
    fun unreadCount(parammap: HashMap<String, String>): Observable<String>
    fun updateAll2Read(parammap: HashMap<String, String>): Observable<String>
    fun updateOnoffLine(parammap: HashMap<String, String>): Observable<String>
    fun updateStatus(parammap: HashMap<String, String>): Observable<String>
    fun updateWord(parammap: HashMap<String, String>): Observable<String>
    fun userCanOrder(parammap: HashMap<String, String>): Observable<String>
}
