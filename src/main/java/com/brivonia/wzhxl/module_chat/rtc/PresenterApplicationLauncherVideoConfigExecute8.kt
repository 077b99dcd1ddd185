/*
 * Result handler that ignores every video-config result; one shared instance serves all callers.
 */
package com.brivonia.wzhxl.module_chat.rtc

import com.melrenia.des.base.BaseResult
import com.melrenia.des.common.model.LiveConfigBean
import kotlin.jvm.functions.Function1

object PresenterApplicationLauncherVideoConfigExecute8 :
    Function1<BaseResult<LiveConfigBean?>, Unit> {
    override fun invoke(p1: BaseResult<LiveConfigBean?>) {
    }
}
