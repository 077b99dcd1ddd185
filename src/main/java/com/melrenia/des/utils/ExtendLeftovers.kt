package com.melrenia.des.utils

import java.security.MessageDigest

/** The MD5 of the text (UTF-8) in lower-case hex. */
fun md5(text: String): String = MessageDigest.getInstance("MD5")
    .digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
