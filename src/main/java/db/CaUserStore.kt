package db

import com.melrenia.des.common.model.PostTagBean
import com.melrenia.des.common.model.UserInfoBean
import com.melrenia.des.common.uplog.PostLogBean
import io.objectbox.Box

/**
 * The app's object store: one box per stored type.
 */
object CaUserStore {
    private val userInfoBox = Box<UserInfoBean>()
    private val postLogBox = Box<PostLogBean>()
    private val postTagBox = Box<PostTagBean>()

    fun getUserInfoBox(): Box<UserInfoBean>? = userInfoBox

    fun getPostLogBox(): Box<PostLogBean>? = postLogBox

    /** The community drafts: questions, answers and thoughts of every user. */
    fun postTagBox(): Box<PostTagBean>? = postTagBox
}
