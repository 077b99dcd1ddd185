/*
 * Marks the shared PresenterApplication instance inactive and does not use the Context argument.
 */
package com.brivonia.wzhxl.module_chat.rtc

import android.content.Context

internal object PresenterApplicationOnMessageEvent1 :  Function1<Context, Unit> {
    override fun invoke(it: Context) {
        PresenterApplication.instance.setActive(false)
    }
}
