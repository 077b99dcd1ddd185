package com.melrenia.des.common.arouter

import com.alibaba.android.arouter.facade.template.IProvider

/** The live-room module; userConfig is true while a live room holds the MQTT config. */
interface LiveProvider : IProvider {
    val userConfig: Boolean?
}
