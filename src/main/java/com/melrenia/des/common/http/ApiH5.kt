package com.melrenia.des.common.http

import com.melrenia.des.utils.LogUtils
import com.melrenia.des.utils.getSpf

/**
 * The one host setting: the API and the H5 pages are both served from it. It is the system
 * property "listener.host", and this machine (127.0.0.1:8787) when that is not set.
 */
object ApiH5 {
    const val DEFAULT_HOST = "http://127.0.0.1:8787/"

    fun getH5Host(): String = System.getProperty("listener.host") ?: DEFAULT_HOST

    /** The hidden debug switch: web debugging and logs of the H5 pages. */
    fun isDebug(): Boolean = getSpf().getBoolean("spf_DEBUG", false)

    /** A test build: screens add diagnostics (the call screen tells the MQTT state when the peer leaves). */
    val isTestMode: Boolean get() = isDebug()

    fun toggleDebugHost() {
        getSpf().putBoolean("spf_DEBUG", !isDebug()).commit()
    }

    /** Whether requests go through the pinned certificate; off while the host is plain http. */
    fun isSafe(): Boolean = getH5Host().startsWith("https")

    /** The user agreement page, relative to the H5 host; callers add further parameters with "&". */
    fun getUserAgreement(): String = "#/agreement?type=user"

    /** The privacy policy page, relative to the H5 host; callers add further parameters with "&". */
    fun getPrivacyPolicy(): String = "#/agreement?type=privacy"

    /** The professional app's fee setting and the platform's rules, relative to the H5 host. */
    fun feeSetting(): String = "#/feeSetting"

    fun websiteRules(): String = "#/websiteRules"

    fun onRequestError() {
        LogUtils.logd("request failed on ${getH5Host()}")
    }
}
