package com.melrenia.des.common

import com.melrenia.des.utils.getSpf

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
}
