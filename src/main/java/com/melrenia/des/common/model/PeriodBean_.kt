package com.melrenia.des.common.model

import io.objectbox.Property

/** The properties of PeriodBean that queries name, as ObjectBox's processor generates them. */
object PeriodBean_ {
    @JvmField
    val isDownByBack = Property<PeriodBean>(PeriodBean::class.java, "isDownByBack")
}
