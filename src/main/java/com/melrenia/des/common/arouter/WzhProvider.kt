package com.melrenia.des.common.arouter

import com.alibaba.android.arouter.facade.template.IProvider

/** The practice module; isOnPdChat is true while a practice chat holds the MQTT config. */
interface WzhProvider : IProvider {
    val isOnPdChat: Boolean?

    /** Reports a finished task ("6": a community post) to the practice module. */
    fun toCompleteTask(type: String)
}
