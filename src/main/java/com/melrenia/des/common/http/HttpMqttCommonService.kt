/*
 * Implements the MqttServiceProvider contract as an ARouter-registered service whose methods each
 * return an RxJava Observable. Most calls pass the caller's map unchanged to getMqttTalkService()
 * or getUserService() and hand back the raw response string. Many others make no request and only
 * emit an empty string. Three calls decode the JSON string into BaseResult models with a fresh
 * Gson instance, and getPbMqttConfig builds its own parameters. The class holds no fields, so
 * calls can be made in any order.
 */
package com.melrenia.des.common.http

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.melrenia.des.base.BaseResult
import com.melrenia.des.common.Constants
import com.melrenia.des.common.arouter.MqttServiceProvider
import com.melrenia.des.common.model.LineFactoryBean
import com.melrenia.des.common.model.MsgInfoBean
import com.melrenia.des.common.model.OnlineStatusBean
import com.melrenia.des.utils.PresenterUtils
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

/**
 * ARouter finds this provider by this exact path string, so a caller that asks for any other path
 * will not reach this class.
 */
@Route(path = "/mylib/mqttservice")
class HttpMqttCommonService : MqttServiceProvider {

    /**
     * Left empty because the class keeps no fields and fetches its service objects on each call,
     * so it has nothing to set up from the Context.
     */
    override fun init(context: Context?) {}

    override fun agreementCreate(parammap: HashMap<String, String>): Observable<String> {
        return getMqttTalkService().agreementCreate(parammap)
    }

    override fun agreementRead(parammap: HashMap<String, String>): Observable<String> {
        return getMqttTalkService().agreementRead(parammap)
    }

    /**
     * Emits one empty string and completes straight away, with no network call. Every method here
     * that returns Observable.just("") behaves the same way, so subscribers get onNext("") instead
     * of a server response or an error.
     */
    override fun arrange(parammap: HashMap<String, String>): Observable<String> {
        return Observable.just("")
    }

    override fun consultArrange(parammap: HashMap<String, String>): Observable<String> {
        return Observable.just("")
    }

    override fun checkLogin(parammap: HashMap<String, String>): Observable<String> {
        return Observable.just("")
    }
    override fun consultantDetail(parammap: HashMap<String, String>): Observable<String> {
        return getMqttTalkService().consultantDetail(parammap)
    }

    override fun createWord(parammap: HashMap<String, String>): Observable<String> {
        return getMqttTalkService().createWord(parammap)
    }
    override fun currentInfo(parammap: HashMap<String, String>): Observable<String> {
        return Observable.just("")
    }
    override fun delete(parammap: HashMap<String, String>): Observable<String> {
        // The user-message calls (delete, deleteIM, getList, recall, unreadCount, updateAll2Read,
        // updateStatus) go through getUserService() rather than getMqttTalkService(), with the map
        // passed through as is.
        return getUserService().delete(parammap)
    }

    override fun deleteIM(parammap: HashMap<String, String>): Observable<String> {
        return getUserService().deleteIM(parammap)
    }

    override fun deleteWord(parammap: HashMap<String, String>): Observable<String> {
        return getMqttTalkService().deleteWord(parammap)
    }

    override fun factoryType(map: HashMap<String, String>): Observable<BaseResult<List<LineFactoryBean>>> {
        // subscribeOn(Schedulers.io()) makes both the request and the decode in map run on an IO
        // thread. Results reach the subscriber on that thread unless it adds its own observeOn.
        return getMqttTalkService().factoryType(map).subscribeOn(Schedulers.io()).map {
            // The anonymous TypeToken subclass keeps the generic arguments at runtime. With a
            // plain class literal, Gson would decode the list items as LinkedTreeMap instead of
            // LineFactoryBean. Malformed JSON makes fromJson throw, and map delivers that as
            // onError.
            Gson().fromJson<BaseResult<List<LineFactoryBean>>>(it, object : TypeToken<BaseResult<List<LineFactoryBean>>>() {}.type)
        }
    }

    override fun forwardMessage(parammap: HashMap<String, String>): Observable<String> {
        return Observable.just("")
    }

    override fun getConfig(map: HashMap<String, String>): Observable<String> {
        return Observable.just("")
    }

    override fun getList(parammap: HashMap<String, String>): Observable<String> {
        return getUserService().getList(parammap)
    }

    override fun getLiveConfig(parammap: HashMap<String, String>): Observable<String> {
        return getMqttTalkService().getLiveConfig(parammap)
    }

    override fun getLiveReceive(parammap: HashMap<String, String>): Observable<String> {
        return getMqttTalkService().getLiveReceive(parammap)
    }

    override fun getMqttConfig(parammap: HashMap<String, String>): Observable<String> {
        return getMqttTalkService().getMqttConfig(parammap)
    }
    /**
     * 获取MQTT的状态
     */
    override fun getMqttStatus(parammap: HashMap<String, String>): Observable<String> {
        return getMqttTalkService().getMqttStatus(parammap)
    }

    override fun getOrderInfo(parammap: HashMap<String, String>): Observable<String> {
       return getMqttTalkService().getOrderInfo(parammap)
    }

    override fun getOrderInfoSuperVision(parammap: HashMap<String, String>): Observable<String> {
        return getMqttTalkService().getOrderInfoSuperVision(parammap)
    }

    override fun getOrderInfoZiXun(parammap: HashMap<String, String>): Observable<String> {
        return getMqttTalkService().getOrderInfoZiXun(parammap)
    }

    override fun getPbMqttConfig(parammap: HashMap<String, String>): Observable<String> {
        // The caller's map is ignored. A new map holding only mqttClientType from Constants is
        // sent, so any keys passed in never reach the request.
        val params = hashMapOf<String, String>()
        params["mqttClientType"] = Constants.getMqttClientType()
        // onErrorReturnItem turns any error from the request into a single "" emission followed by
        // completion. Subscribers therefore never see onError and have to read an empty string as
        // "no configuration".
        return getMqttTalkService().getPbMqttConfig(params).onErrorReturnItem("")
    }

    override fun getTalkingUser(parammap: HashMap<String, String>): Observable<String> {
        return Observable.just("")
    }

    override fun getUserInfoByOrderNo(parammap: HashMap<String, String>): Observable<String> {
        return getMqttTalkService().getUserInfoByOrderNo(parammap)
    }

    override fun getUserOrders(parammap: HashMap<String, String>): Observable<String> {
        return Observable.just("")
    }

    override fun getWords(parammap: HashMap<String, String>): Observable<String> {
        return getMqttTalkService().getWords(parammap)
    }

    override fun initPreImGreetings(parammap: HashMap<String, String>): Observable<BaseResult<List<MsgInfoBean>>> {
        // The request is passed through PresenterUtils.asyncAndHandle before decoding. The Gson
        // step in map sits downstream of that wrapper, so a decode failure is emitted as onError
        // after it.
        return PresenterUtils.run { getMqttTalkService().initPreImGreetings(parammap).subscribeOn(Schedulers.io()).asyncAndHandle() }
            .map {
                // Uses a TypeToken for the same erasure reason as factoryType, producing
                // BaseResult<List<MsgInfoBean>>.
                Gson().fromJson<BaseResult<List<MsgInfoBean>>>(it, object : TypeToken<BaseResult<List<MsgInfoBean>>>() {}.type)
            }
    }

    override fun joining(parammap: HashMap<String, String>): Observable<String> {
       return Observable.just("")
    }

    override fun laucherTalk(parammap: HashMap<String, String>): Observable<String> {
        return getMqttTalkService().laucherTalk(parammap)
    }

    override fun mqttHistoryMsg(parammap: HashMap<String, String>): Observable<String> {
        return getMqttTalkService().mqttHistoryMsg(parammap)
    }

    override fun mqttSentMsg(parammap: HashMap<String, String>): Observable<String> {
        return getMqttTalkService().mqttSentMsg(parammap)
    }

    override fun myVideoOrders(parammap: HashMap<String, String>): Observable<String> {
       return Observable.just("")
    }

    override fun networkinfo(parammap: HashMap<String, String>): Observable<String> {
        return getMqttTalkService().networkinfo(parammap)
    }
    /**
     * http查询客户是否在线
     */
    override fun queryClientOnlineStatus(parammap: HashMap<String, String>): Observable<BaseResult<OnlineStatusBean>> {
        // In RxJava the subscribeOn nearest the source decides the subscription thread, so the
        // request starts on Schedulers.io(). observeOn(Schedulers.io()) then moves the decode and
        // every downstream callback onto an IO thread. UI callers must therefore switch threads
        // themselves before touching views.
        return PresenterUtils.run { getMqttTalkService().queryClientOnlineStatus(parammap).subscribeOn(Schedulers.io()).asyncAndHandle() }
            .subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
            .map {
                Gson().fromJson<BaseResult<OnlineStatusBean>>(it, object : TypeToken<BaseResult<OnlineStatusBean>>() {}.type)
            }
    }

    override fun recall(parammap: HashMap<String, String>): Observable<String> {
        return getUserService().recall(parammap)
    }

    override fun recordSwitch(parammap: HashMap<String, String>): Observable<String> {
       return Observable.just("")
    }

    override fun remindConsultant(parammap: HashMap<String, String>): Observable<String> {
       return Observable.just("")
    }

    override fun startingChat(parammap: HashMap<String, String>): Observable<String> {
        return  Observable.just("")
    }

    override fun unreadCount(parammap: HashMap<String, String>): Observable<String> {
        return getUserService().unreadCount(parammap)
    }

    override fun updateAll2Read(parammap: HashMap<String, String>): Observable<String> {
        return getUserService().updateAll2Read(parammap)
    }

    override fun updateOnoffLine(parammap: HashMap<String, String>): Observable<String> {
        return Observable.just("")
    }

    override fun updateStatus(parammap: HashMap<String, String>): Observable<String> {
       return getUserService().updateStatus(parammap)
    }

    override fun updateWord(parammap: HashMap<String, String>): Observable<String> {
       return getMqttTalkService().updateWord(parammap)
    }

    override fun userCanOrder(parammap: HashMap<String, String>): Observable<String> {
        return Observable.just("")
    }
}
