/*
 * Decides how a prepared chat message leaves the client. When the item is a MsgSentTypeBean, the
 * message is stored in the local message box. Otherwise it is published through the MQTT service,
 * sometimes after the order's greetings are loaded. Everything it uses is captured at
 * construction, including the ready-made imSentHashMap payload, and invoke changes the captured
 * model in place.
 */
package com.brivonia.wzhxl.module_chat.chat

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.brivonia.wzhxl.module_chat.chat.model.MsgSentTypeBean
import com.melrenia.des.base.BaseResult
import com.melrenia.des.common.http.getMqttService
import com.melrenia.des.common.model.MsgDbBean
import com.melrenia.des.common.model.MsgInfoBean
import com.melrenia.des.common.model.OrderInfoBean
import com.melrenia.des.utils.PresenterUtils
import com.melrenia.des.utils.isProfessWzhTalk
import com.melrenia.des.utils.toIntOrZero
import com.melrenia.des.utils.toJson
import com.melrenia.des.utils.toLongOrZero
import db.CaUserStore
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Flat-map step of sending a message by entry. Two paths:
 *  - item is MsgSentTypeBean: stores the model in the local message box and passes the result on.
 *  - otherwise the message is sent over MQTT. For business type 18 (or a profess talk) with
 *    greeting state 2 and msgClassify "1", the greeting messages are loaded first, the model is
 *    appended after them with a timestamp no earlier than theirs, and the send follows.
 * Send results are checked on the main thread; errors are reported through PresenterUtils.
 */
internal class SentMsgByEntryFunction(
    private val item: Any?,
    private val model: MsgInfoBean,
    private val baseResult: BaseResult<String>,
    private val orderInfo: OrderInfoBean?,
    private val presenter: PresenterChat,
    private val msgClassify: String?,
    private val imSentHashMap: HashMap<String, String>,
) : (BaseResult<String>) -> ObservableSource<out BaseResult<String>>? {

    /**
     * The argument is not read; the local path hands the captured baseResult to Observable.just
     * instead.
     */
    override fun invoke(it: BaseResult<String>): ObservableSource<out BaseResult<String>>? {
        return if (item is MsgSentTypeBean) {
            // Linking the model to the bean means later changes made through the bean, such as
            // upload progress, land on this same message.
            item?.model = model
            val msgDb = MsgDbBean().apply {
                msguid = model.msgUid
                orderNO = orderInfo?.orderNo
                msgString = model.toJson()
            }
            // The record carries the message uid, the order number and the model's full JSON.
            CaUserStore.msgBox()?.put(msgDb)
            Observable.just(baseResult)
        } else {
            // Example: businessType "18", greeting state 2 and msgClassify "1" take the greeting
            // path; with msgClassify "0" the message goes straight to mqttSentMsg.
            if ((orderInfo?.businessType.toIntOrZero() == 18 || isProfessWzhTalk()) && (presenter.listPosition == 2) && (msgClassify == "1")) {
                // Moving the state to 1 before the request means a second message sent in the
                // meantime no longer matches state 2 and skips the greeting fetch.
                presenter.listPosition = 1
                // A null orderInfo or orderNo throws here, after the state has already become 1.
                var param = hashMapOf("orderNo" to orderInfo?.orderNo!!)
                getMqttService()?.initPreImGreetings(param)
                    ?.subscribeOn(Schedulers.io())
                    ?.onErrorReturnItem(BaseResult())
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.doOnNext { it ->
                        if (!it?.data.isNullOrEmpty()) {
                            presenter.mvpView?.onMsgUpdated(model)
                            var topModel = it?.data?.firstOrNull()
                            // Keep the new message after the greetings even if their timestamps lie ahead
                            var time = System.currentTimeMillis()
                            // Only the first greeting is compared. If now is 1000 and the first
                            // greeting is at 3000, time becomes 8000; if the greeting is at 500,
                            // time stays 1000.
                            if (topModel?.msgTimestamp.toLongOrZero() > time) {
                                time = topModel?.msgTimestamp.toLongOrZero() + 5000
                            }
                            model.msgTimestamp = time.toString()
                            // The uid is rebuilt from the same millisecond value, so it stays in
                            // step with the timestamp.
                            model.msgUid = time.toString()
                            (it?.data as? MutableList<MsgInfoBean>)?.add(model)
                            // The view receives the greetings with the new message appended last.
                            presenter.mvpView?.showHistory(it?.data)
                        }
                    }?.subscribeOn(Schedulers.io())
                    ?.flatMap {
                        getMqttService()?.mqttSentMsg(imSentHashMap)
                            ?.subscribeOn(Schedulers.io())
                            ?.onErrorReturnItem("")
                            ?.map { json: String ->
                                Pair(json, Gson().fromJson<BaseResult<Any>>(json, object : TypeToken<BaseResult<Any>>() {}.type) ?: BaseResult<Any>())
                            }
                            ?.observeOn(AndroidSchedulers.mainThread())
                            ?.doOnNext { pair -> PresenterUtils.errorHandle(pair.second, mvpView = presenter.mvpView) }
                            ?.map { pair: Pair<String, BaseResult<Any>> -> pair.second as BaseResult<String> }
                            ?.doOnError { e -> PresenterUtils.onError(e) }
                    }
            } else {
                // A reply that parses to null becomes an empty BaseResult, so errorHandle always
                // receives a value before the result is cast to BaseResult<String>.
                getMqttService()?.mqttSentMsg(imSentHashMap)
                    ?.subscribeOn(Schedulers.io())
                    ?.onErrorReturnItem("")
                    ?.map { json: String ->
                        Pair(json, Gson().fromJson<BaseResult<Any>>(json, object : TypeToken<BaseResult<Any>>() {}.type) ?: BaseResult<Any>())
                    }
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.doOnNext { pair -> PresenterUtils.errorHandle(pair.second, mvpView = presenter.mvpView) }
                    ?.map { pair: Pair<String, BaseResult<Any>> -> pair.second as BaseResult<String> }
                    ?.doOnError { e -> PresenterUtils.onError(e) }
            }
        }
    }
}
