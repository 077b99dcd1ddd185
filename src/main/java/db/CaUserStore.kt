package db

import com.melrenia.des.common.model.UserInfoBean
import com.melrenia.des.common.uplog.PostLogBean
import io.objectbox.Box

/**
 * The app's object store: one box per stored type.
 */
object CaUserStore {
    private val userInfoBox = Box<UserInfoBean>()
    private val postLogBox = Box<PostLogBean>()

    fun getUserInfoBox(): Box<UserInfoBean>? = userInfoBox

    fun getPostLogBox(): Box<PostLogBean>? = postLogBox
}
