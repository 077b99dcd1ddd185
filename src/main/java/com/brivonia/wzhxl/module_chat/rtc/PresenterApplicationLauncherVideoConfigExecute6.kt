/*
 * Turns a raw result paired with a string into a typed BaseResult<LiveConfigBean>, reports it to
 * actionString with that string, and returns it for the next step.
 */
package com.brivonia.wzhxl.module_chat.rtc

import com.melrenia.des.base.BaseResult
import com.melrenia.des.common.model.LiveConfigBean
import kotlin.Pair
import kotlin.jvm.functions.Function1

class PresenterApplicationLauncherVideoConfigExecute6(
    private val actionString: ((String, BaseResult<LiveConfigBean>) -> Unit)?
) : Function1<Pair<String, BaseResult<Any>>, BaseResult<LiveConfigBean>> {
    override fun invoke(p1: Pair<String, BaseResult<Any>>): BaseResult<LiveConfigBean> {
        val rxBean = BaseResult<LiveConfigBean>()
        rxBean.code = p1.second.code
        rxBean.message = p1.second.message
        val liveConfigBen = p1.second.data
        // Data is copied only when it really is a LiveConfigBean; otherwise rxBean.data is left as
        // BaseResult() set it.
        if (liveConfigBen is LiveConfigBean) {
            rxBean.data = liveConfigBen
        }
        // The callback gets the same object that is returned, so any change it makes carries
        // downstream.
        actionString?.invoke(p1.first, rxBean)
        return rxBean
    }
}
