package com.melrenia.des.base

import android.app.Application
import com.melrenia.des.common.arouter.ARouterUtil
import db.CaUserStore

/**
 * The app's set-up at start: the object store, the router and its tables. An app names its own subclass in the
 * manifest.
 */
open class BaseInitService {
    open fun onInit(application: Application) {
        CaUserStore.init(application)
        ARouterUtil.initRouter(application)
    }
}
