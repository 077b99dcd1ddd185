/*
 * Error callback that turns any Throwable into a toast through toastException, with no other
 * handling or retry.
 */
package com.brivonia.login_ali.setting

import com.melrenia.des.utils.toastException

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

private object LogoutMqttErrorToast : Lambda<Unit>(1), Function1<Throwable, Unit> {
    override fun invoke(p1: Throwable) {
        p1.toastException()
    }
}
