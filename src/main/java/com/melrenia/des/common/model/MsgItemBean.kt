package com.melrenia.des.common.model

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * A notice in the user's message list: title and description, an optional picture, the user it
 * comes from, when it was made ("yyyy-MM-dd HH:mm:ss") and status "1" while unread.
 */
class MsgItemBean : MultiItemEntity {
    var title: String? = null
    var description: String? = null
    var picUrl: String? = null
    var createTime: String? = null
    var status: String? = null
    var msgUserInfoBean: UserInfoBean? = null

    override fun getItemType(): Int = -255
}
