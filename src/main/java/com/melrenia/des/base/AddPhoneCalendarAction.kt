/*
 * Requests calendar read and write permissions when the popup acts, then adds an event built from
 * the shared call parameters and reports the outcome to the page through callJsResult.
 */
package com.melrenia.des.base

import android.Manifest
import com.tbruyelle.rxpermissions2.RxPermissions
import com.melrenia.des.common.model.CallJsBean
import com.melrenia.des.common.model.JsCallBean
import com.melrenia.des.common.model.JsCallParamsBean
import com.melrenia.des.utils.CalendarReminderUtils
import com.melrenia.des.utils.toastException
import com.melrenia.des.widget.dialog.BasePopupWindow
import kotlin.jvm.internal.Ref

internal class AddPhoneCalendarAction(
    private val fragment: BaseH5Fragment2<*>,
    private val wechatSubscribe: Ref.ObjectRef<JsCallParamsBean>,
    private val jsCallBean: Ref.ObjectRef<JsCallBean>,
) : (BasePopupWindow) -> Unit {
    override fun invoke(p1: BasePopupWindow) {
        RxPermissions(fragment.activity!!).request(
            Manifest.permission.READ_CALENDAR,
            Manifest.permission.WRITE_CALENDAR,
        ).subscribe(
            { aBoolean ->
                if (aBoolean) {
                    // Both Refs are read only now, so the parameters and call set by their holder
                    // at this moment are used.
                    val rst: Int = CalendarReminderUtils.addCalendarEvent2(
                        fragment.activity,
                        wechatSubscribe.element
                    )
                    // A positive return from addCalendarEvent2 counts as success; zero or negative
                    // is reported as false.
                    fragment.callJsResult(jsCallBean.element, CallJsBean(), rst > 0)
                } else {
                    // When a permission is refused, the user sees a toast and the page still gets
                    // a false result.
                    fragment.toast("请给相应权限，方可操作")
                    fragment.callJsResult(jsCallBean.element, CallJsBean(), false)
                }
            }
        ) { throwable -> throwable.toastException() }
    }
}
