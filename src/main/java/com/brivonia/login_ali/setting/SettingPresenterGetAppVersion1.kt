/*
 * Success callback for the app-version request. It marks the bean as updatable when the server's
 * version code is above the installed one, then passes non-null beans to onSuccess.
 */
package com.brivonia.login_ali.setting

import com.melrenia.des.common.arouter.ARouterUtil
import com.melrenia.des.common.model.APPVersionBean
import com.melrenia.des.utils.toBooleanNonNull
import com.melrenia.des.utils.toIntOrZero

internal class SettingPresenterGetAppVersion1(
    private val onSuccess: ((APPVersionBean?) -> kotlin.Unit)?
) : (APPVersionBean?) -> kotlin.Unit {
    override fun invoke(bean: APPVersionBean?) {
        // Flag an update when the server's version code is newer than the installed one
        if (!bean?.canUpdate.toBooleanNonNull() && ARouterUtil.getVersionCode() < bean?.appVersionCode.toIntOrZero() && bean != null) {
            // For example, a local version of 10 and a server code of 12 set canUpdate to true,
            // while a flag that is already true is left alone.
            bean.canUpdate = true
        }
        // A null bean is dropped, so onSuccess never receives null even though its type allows it.
        if (bean != null) {
            onSuccess?.invoke(bean)
        }
    }
}
