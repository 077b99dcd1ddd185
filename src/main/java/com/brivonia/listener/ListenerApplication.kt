/*
 * Application subclass whose onCreate only runs BaseTalkApplicaton's setup.
 */
package com.brivonia.listener

import com.brivonia.commontalk.BaseTalkApplicaton

class ListenerApplication : BaseTalkApplicaton() {

    override fun onCreate() {
        super.onCreate()
    }
}
