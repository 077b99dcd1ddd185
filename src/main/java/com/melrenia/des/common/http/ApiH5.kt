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

    fun toggleDebugHost() {
        getSpf().putBoolean("spf_DEBUG", !isDebug()).commit()
    }

    /** Whether requests go through the pinned certificate; off while the host is plain http. */
    fun isSafe(): Boolean = getH5Host().startsWith("https")

    /** Pages of the H5 host (paths after getH5Host): the agreements, the fee setting, the rules. */
    fun getUserAgreement(): String = "zxs/index.html?#/userAgreement"

    fun getPrivacyPolicy(): String = "zxs/index.html?#/privacyPolicy"

    fun feeSetting(): String = "zxs/index.html?#/feeSetting"

    fun websiteRules(): String = "zxs/index.html?#/websiteRules"

    fun onRequestError() {
        LogUtils.logd("request failed on ${getH5Host()}")
    }
}
