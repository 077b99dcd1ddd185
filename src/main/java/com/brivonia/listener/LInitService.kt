/*
 * Init service hook that hands application setup to BaseInitService.onInit.
 */
package com.brivonia.listener

import android.app.Application
import com.melrenia.des.base.BaseInitService

class LInitService : BaseInitService() {

    override fun onInit(application: Application) {

        System.currentTimeMillis()

        super.onInit(application)
    }
}
