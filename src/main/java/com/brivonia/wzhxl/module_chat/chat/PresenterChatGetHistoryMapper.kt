/*
 * Takes the history response and decides whether greetings must be fetched before the history
 * continues downstream. A successful result is copied into a list and emitted with the result,
 * either at once or after an initPreImGreetings call whose mapper returns that same pair.
 * chat.listPosition holds the greeting state shared with the other steps.
 */
package com.brivonia.wzhxl.module_chat.chat

import com.melrenia.des.base.BaseResult
import com.melrenia.des.common.http.getMqttService
import com.melrenia.des.common.model.MsgInfoBean
import com.melrenia.des.common.model.OrderInfoBean
import com.melrenia.des.utils.isProfessWzhTalk
import com.melrenia.des.utils.isTalk
import com.melrenia.des.utils.toBooleanNonNull
import com.melrenia.des.utils.toIntOrZero
import com.melrenia.des.utils.toNumber
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.Observable as g_2
import io.reactivex.ObservableSource as h_2

internal class PresenterChatGetHistoryMapper(
    private val lastMsg: MsgInfoBean?,
    private val chat: PresenterChat,
    private val order: OrderInfoBean?,
    private val imSentHashMap: HashMap<String, String>,
) : Function1<BaseResult<List<MsgInfoBean>?>, h_2<out Pair<List<MsgInfoBean?>, BaseResult<List<MsgInfoBean>?>>?>?> {
    override fun invoke(result: BaseResult<List<MsgInfoBean>?>): h_2<out Pair<List<MsgInfoBean?>, BaseResult<List<MsgInfoBean>?>>?>? {
        val msgList: BaseResult<List<MsgInfoBean>?> = result
        val list = mutableListOf<MsgInfoBean?>()
        // Only code "1" counts as success; a null data list gives an empty list, and any other
        // code passes the result through with an empty list.
        val listMsg: h_2<out Pair<List<MsgInfoBean?>, BaseResult<List<MsgInfoBean>?>>?>? = if (msgList.code == "1") {
            msgList.data?.let { list.addAll(it) }
            if (isProfessWzhTalk()) {
                // A zero lastMsg timestamp sets the greeting state (listPosition) 2; history is still emitted
                // unchanged.
                if (lastMsg?.msgTimestamp.toNumber() == "0") {
                    chat.listPosition = 2
                }
                g_2.just(Pair(list, msgList))
            } else if ((order?.businessType.toIntOrZero() == 18) || isTalk()) {
                // The !! needs a non-null order and orderNo; if either is missing, a
                // NullPointerException is thrown before any request is made.
                val map = hashMapOf("orderNo" to order?.orderNo!!)
                if (isTalk()) {
                    // When both flags are true, state 1 is recorded and the pair is returned
                    // straight from invoke, skipping the request.
                    if (order?.userConfig?.isSendFreeGreetings.toBooleanNonNull() && order?.userConfig?.isSendOrderGreetings.toBooleanNonNull()) {
                        chat.listPosition = 1
                        return g_2.just(Pair(list, msgList))
                    }
                    // The flags are set to "1" before the request, so the next history load for
                    // this order takes the early return above.
                    order?.userConfig?.isSendFreeGreetings = "1"
                    order?.userConfig?.isSendOrderGreetings = "1"
                    // The request runs on the io scheduler and the mapper on the main thread,
                    // where it updates the view; a null service makes this branch yield null.
                    getMqttService()?.initPreImGreetings(map)?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())?.map { greeting ->
                        @Suppress("UNCHECKED_CAST")
                        PresenterChatGetHistoryGreetingUpdate(
                            chat,
                            order,
                            list,
                            msgList
                        )(greeting as BaseResult<List<MsgInfoBean>?>)
                    }
                } else if (imSentHashMap["dateTime"] == "0" && chat.listPosition != 3) {
                    // State 3 is set before the request, so a repeated load sees 3 and emits the
                    // history directly.
                    chat.listPosition = 3
                    getMqttService()?.initPreImGreetings(map)?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
                                            ?.map { greeting ->
                                                @Suppress("UNCHECKED_CAST")
                                                PresenterChatGetHistoryGreetingOnly(chat, list, msgList)(greeting as BaseResult<List<MsgInfoBean>?>)
                                            }
                } else {
                    g_2.just(Pair(list, msgList))
                }
            } else {
                // Other order types never request greetings.
                g_2.just(Pair(list, msgList))
            }
        } else {
            g_2.just(Pair(list, msgList))
        }


        return listMsg
    }
}
