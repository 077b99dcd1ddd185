package com.melrenia.des.common

import com.melrenia.des.utils.getSpf
import java.security.MessageDigest

/**
 * Tokens kept in preferences under their keys: the auth token the splash gets before anything
 * else, and the app token a login gives.
 */
object AuthTokenStore {
    fun getAuthTokenKey(): String = "spf_auth_token"

    fun getAppTokenKey(): String = "spf_app_token"

    fun getToken(key: String): String? = getSpf().getString(key, null)

    fun saveToken(token: String?, key: String) {
        getSpf().putString(key, token).commit()
    }

    /** The one-way form of a key as signatures carry it: its SHA-256 in lower-case hex. */
    fun encrypt(key: String): String = MessageDigest.getInstance("SHA-256")
        .digest(key.toByteArray()).joinToString("") { "%02x".format(it) }
}
