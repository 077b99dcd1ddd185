/*
 * Adapter that passes each LiveConfigBean unchanged to the onSuccess lambda given at construction.
 */
package com.brivonia.wzhxl.module_chat.rtc

import com.melrenia.des.common.model.LiveConfigBean
import kotlin.jvm.functions.Function1

internal class PresenterApplicationLauncherVideoConfig2(private val onSuccess: (LiveConfigBean) -> Unit) :
    Function1<LiveConfigBean, Unit> {
    override fun invoke(p1: LiveConfigBean) {
        onSuccess.invoke(p1)
    }
}
