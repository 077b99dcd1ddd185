/*
 * Checks a result and, only when its code is "909", asks the MQTT provider, if one is returned, to
 * rebuild its client, giving a reason text and tag.
 */
package com.brivonia.wzhxl.module_chat.rtc

import com.melrenia.des.base.BaseResult
import com.melrenia.des.common.arouter.ARouterUtil
import kotlin.jvm.functions.Function1

internal object PresenterApplicationLauncherVideoConfig1 : Function1<BaseResult<*>, Unit> {
    override fun invoke(p1: BaseResult<*>) {
        if (p1.code == "909") {
            ARouterUtil.getMqttProvider()?.buildClient(
                "接受来电 909 重建",
                "close_by_launcherVideo_909"
            )
        }
    }
}
