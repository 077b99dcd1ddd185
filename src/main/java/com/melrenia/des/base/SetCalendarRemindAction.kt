/*
 * Acts on a permission result. When it is granted, it adds a calendar event from the shared
 * parameters. When it is refused, it shows a toast. In both cases the page gets a Boolean result.
 */
package com.melrenia.des.base

import com.melrenia.des.common.model.CallJsBean
import com.melrenia.des.common.model.JsCallBean
import com.melrenia.des.common.model.JsCallParamsBean
import com.melrenia.des.utils.CalendarReminderUtils
import kotlin.jvm.internal.Ref

internal class SetCalendarRemindAction(
    private val fragment: BaseH5Fragment2<*>,
    private val wechatSubscribe: Ref.ObjectRef<JsCallParamsBean>,
    private val jsCallBean: Ref.ObjectRef<JsCallBean>,
) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        if (p1) {
            val rst: Int = CalendarReminderUtils.addCalendarEvent(
                fragment.activity,
                wechatSubscribe.element
            )
            // A positive count from addCalendarEvent is treated as success.
            fragment.callJsResult(jsCallBean.element, CallJsBean(), rst > 0)
        } else {
            fragment.toast("请给相应权限，方可操作")
            fragment.callJsResult(jsCallBean.element, CallJsBean(), false)
        }
    }
}
