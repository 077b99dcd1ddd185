/*
 * Permission callback that runs with an optional popup and requests calendar read and write
 * permissions through RxPermissions on the fragment's activity. The result goes to a
 * SetCalendarRemindAction built from the same fragment and shared holders. Errors go to
 * CalendarRemindErrorHandler, which toasts them.
 */
package com.melrenia.des.base

import android.Manifest.permission.READ_CALENDAR
import android.Manifest.permission.WRITE_CALENDAR
import com.tbruyelle.rxpermissions2.RxPermissions
import com.melrenia.des.common.model.JsCallBean
import com.melrenia.des.common.model.JsCallParamsBean
import com.melrenia.des.widget.dialog.BasePopupWindow
import kotlin.jvm.internal.Ref

/**
 * The Ref holders are passed on as they are, so the success handler reads whatever element they
 * hold when it runs, not a snapshot.
 */
internal class CalendarRemindPermissionHandler(
    fragment: BaseH5Fragment2<*>,
    wechatSubscribe: Ref.ObjectRef<JsCallParamsBean>,
    jsCallBean: Ref.ObjectRef<JsCallBean>,
) : (BasePopupWindow?) -> Unit {

    private val fragment = fragment
    private val wechatSubscribe = wechatSubscribe
    private val jsCallBean = jsCallBean

    override fun invoke(it: BasePopupWindow?) {
        // The popup argument is unused, and the fragment must be attached because activity!!
        // throws NullPointerException otherwise.
        RxPermissions(fragment.activity!!)
            .request(
                READ_CALENDAR, WRITE_CALENDAR
            )
            .subscribe(
                SetCalendarRemindAction(fragment, wechatSubscribe, jsCallBean)::invoke,
                CalendarRemindErrorHandler::invoke
            )
    }
}
