/*
 * No-argument action that calls ARouterUtil.initRouter each time it is invoked.
 */
package com.melrenia.des.base

import com.melrenia.des.activity.BaseApplication
import com.melrenia.des.common.arouter.ARouterUtil

internal object InitRouterAction : () -> Unit {
    override fun invoke() {
        ARouterUtil.initRouter(BaseApplication.getInstance())
    }
}
