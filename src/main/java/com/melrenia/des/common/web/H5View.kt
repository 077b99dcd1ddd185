/*
 * MVP view contract that receives changed user info through onUserInfoChanged.
 */
package com.melrenia.des.common.web

import mvp.MvpView
import com.melrenia.des.common.model.UserInfoBean

interface H5View : MvpView {
    fun onUserInfoChanged(it: UserInfoBean)
}
