package com.melrenia.des.common.model

import io.objectbox.Property

/** The properties of MsgDbBean that queries name, as ObjectBox's processor generates them. */
object MsgDbBean_ {
    @JvmField
    val msguid = Property<MsgDbBean>(MsgDbBean::class.java, "msguid")

    @JvmField
    val orderNO = Property<MsgDbBean>(MsgDbBean::class.java, "orderNO")
}
