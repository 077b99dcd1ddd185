/*
 * Stores the send outcome on the network-state bean; a null bean ignores it.
 */
package com.brivonia.wzhxl.module_chat.rtc

import com.melrenia.des.common.model.NetStateMsgBean

internal class SentNetQualityCallback(private val isGood: NetStateMsgBean?) : Function1<Boolean, Unit> {

    override fun invoke(success: Boolean) {

        isGood?.sentSuccess = success

    }

}
