package com.melrenia.des.common.model

import java.io.Serializable

/** A consultation order as the talk pages use it; updateOrderNo replaces orderNo when set. */
class OrderInfoBean : Serializable {
    var orderNo: String? = null
    var updateOrderNo: String? = null
    var businessType: Int? = null
    var zxUser: ChatUserBean? = null
    var consultantuser: ChatUserBean? = null
    var orderBizType: Int? = null
    var userConfig: UserConfigBean? = null
    var currentVaildOrder: OrderVideoBean? = null
}
