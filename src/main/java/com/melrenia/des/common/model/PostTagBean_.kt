package com.melrenia.des.common.model

import io.objectbox.Property

/** The properties of PostTagBean that queries name, as ObjectBox's processor generates them. */
object PostTagBean_ {
    @JvmField
    val userkey = Property<PostTagBean>(PostTagBean::class.java, "userkey")
}
