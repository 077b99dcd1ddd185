/*
 * Turns a room-info result into a stream that fetches the order details and the server time, then
 * merges them into one order result. The room data is patched first, and that patched data drives
 * the order request's parameters. Each request parses its response body with Gson into a
 * BaseResult and passes it through PresenterUtils.errorHandle with the presenter's view, then
 * casts it to the typed result. The merge step writes the room data, the clamped remaining-times
 * value and the synced current time into the order data.
 */
package com.brivonia.wzhxl.module_chat.chat

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.brivonia.wzhxl.module_chat.util.syncOrderNo
import com.brivonia.wzhxl.module_chat.util.updateCurrentTime
import com.melrenia.des.base.BaseResult
import com.melrenia.des.common.http.getMqttService
import com.melrenia.des.common.http.getUserService
import com.melrenia.des.common.model.OrderInfoBean
import com.melrenia.des.common.model.OrderInfoRoomBean
import com.melrenia.des.utils.PresenterUtils
import com.melrenia.des.utils.toBooleanNonNull
import com.melrenia.des.utils.toIntOrZero
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlin.jvm.internal.Ref
import io.reactivex.Observable as g_2
import io.reactivex.ObservableSource as h_2
import java.util.HashMap

internal class OrderInfoRoomMapper(
    private val bean: OrderInfoBean?,
    private val chat: PresenterChat,
    private val currentTimeLocal: Ref.LongRef
) : (BaseResult<OrderInfoRoomBean>) -> h_2<out BaseResult<OrderInfoBean>> {
    /**
     * Mutates the room result's data in place, and that same object is later attached to the
     * merged order.
     */
    override fun invoke(orderInfostring: BaseResult<OrderInfoRoomBean>): h_2<out BaseResult<OrderInfoBean>> {
        orderInfostring.data?.let {
            // When businessType does not read as true under toBooleanNonNull, the constructor
            // bean's value is used instead.
            if (!it.businessType.toBooleanNonNull()) {
                it.businessType = bean?.businessType
            }
        }
        // The !! throws when bean or its orderNo is null, so the bean must carry an order number;
        // businessType here is the possibly patched value.
        val params = chat.buildOrderParams(
            bean?.orderNo!!,
            orderInfostring.data?.businessType
        )
        // The chain is nullable because every call is a safe call starting from getMqttService.
        val orderInfo: g_2<BaseResult<OrderInfoBean>>? = getMqttService()
            ?.getUserInfoByOrderNo(params)
            ?.subscribeOn(Schedulers.io())
            ?.onErrorReturnItem("")
            ?.map { body: String ->
                val result: BaseResult<Any> = Gson().fromJson(
                    body,
                    object :
                        TypeToken<BaseResult<Any>>() {}.type
                )
                // The raw body is kept next to the parsed result, but only the parsed second
                // element is used after this.
                Pair(body, result)
            }?.observeOn(AndroidSchedulers.mainThread())
            ?.doOnNext { pair: Pair<String, BaseResult<Any>> ->
                PresenterUtils.errorHandle(pair.second, false, false, false, chat.mvpView)
            }?.map { pair: Pair<String, BaseResult<Any>> ->
                pair.second as BaseResult<OrderInfoBean>
            }
            ?.doOnError { e: Throwable? ->
                PresenterUtils.onError(e!!)
            }
        // The server time request sends an empty map and, unlike the order chain, is built without
        // safe calls.
        val currentTimeObservable: g_2<BaseResult<String>> = getUserService().getActivityCurrentTime(HashMap())
            .subscribeOn(Schedulers.io())
            .onErrorReturnItem("")
            .map { body: String ->
                val result: BaseResult<Any> = Gson().fromJson(
                    body,
                    object :
                        TypeToken<BaseResult<Any>>() {}.type
                )
                Pair(body, result)
            }.observeOn(AndroidSchedulers.mainThread())
            .doOnNext { pair: Pair<String, BaseResult<Any>> ->
                PresenterUtils.errorHandle(pair.second, false, false, false, chat.mvpView)
            }.map { pair: Pair<String, BaseResult<Any>> ->
                pair.second as BaseResult<String>
            }
            .doOnError { e: Throwable? ->
                PresenterUtils.onError(e!!)
            }
        // Merge the order details with the server time once both requests have finished
        return g_2.zip(
            orderInfo,
            currentTimeObservable,
            { orderInfo: BaseResult<OrderInfoBean>, currentTimetime: BaseResult<String> ->
                syncOrderNo(orderInfo.data)
                // The merged order keeps a reference to the room data and its businessType, not a
                // copy.
                orderInfo.data?.orderInfoRoomBean = orderInfostring.data
                orderInfo.data?.businessType = orderInfostring.data?.businessType
                if (orderInfo.data?.teacherConfig != null) {
                    // The remaining count is free minus consumed, each converted with toIntOrZero;
                    // for example, "5" free and "7" consumed give -2.
                    orderInfo.data?.teacherConfig?.remainPmTimes =
                        orderInfo.data?.teacherConfig?.freePmTimes.toIntOrZero() -
                            orderInfo.data?.teacherConfig?.dayConsumePmTimes.toIntOrZero()
                }
                val pmTimes = orderInfo.data?.teacherConfig?.remainPmTimes
                // A negative remainder such as -2 is clamped to 0; without a teacherConfig the
                // safe calls leave nothing to change.
                if (pmTimes.toIntOrZero() < 0) {
                    orderInfo.data?.teacherConfig?.remainPmTimes = 0
                }
                // currentTimeLocal is a shared Ref whose element is read when the merge runs, so
                // later updates by the caller are seen.
                updateCurrentTime(currentTimetime.data, orderInfo.data, currentTimeLocal.element)
                orderInfo
            })
    }
}
