package com.melrenia.des.base

import android.app.Application
import com.melrenia.des.common.arouter.ARouterUtil

/**
 * The app's set-up at start: the router and its tables. An app names its own subclass in the
 * manifest.
 */
open class BaseInitService {
    open fun onInit(application: Application) {
        ARouterUtil.initRouter(application)
    }
}
