package com.brivonia.community

import com.brivonia.apistub.ApiServer
import com.brivonia.listener.TestServer.server
import com.melrenia.des.common.AuthTokenStore
import com.melrenia.des.common.model.UserInfoBean
import db.CaUserStore

/** A logged-in user for the community tests (logging in is the login module's job). */
object CommunityTestUser {
    const val USER_KEY = "u-community"

    fun logIn() {
        val token = server.openSession(ApiServer.User(USER_KEY))
        AuthTokenStore.saveToken(token, AuthTokenStore.getAppTokenKey())
        CaUserStore.getUserInfoBox()?.removeAll()
        CaUserStore.getUserInfoBox()?.put(UserInfoBean().apply { userKey = USER_KEY })
        CaUserStore.postTagBox()?.removeAll()
    }
}
