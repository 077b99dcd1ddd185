/*
 * Holds one nullable auth token string, null until assigned.
 */
package com.melrenia.des.common.model

class AuthTokenBean {
    var authToken: String? = null
}
