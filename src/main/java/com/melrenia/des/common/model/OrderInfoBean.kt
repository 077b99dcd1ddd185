package com.melrenia.des.common.model

import java.io.Serializable

/**
 * A consultation order as the talk pages use it: its parties, the room (time slot), the parties'
 * online states and the settings of the conversation; updateOrderNo replaces orderNo when set.
 */
class OrderInfoBean : Serializable {
    var orderNo: String? = null
    var updateOrderNo: String? = null
    var businessType: Int? = null
    var orderBizType: Int? = null
    /** "1" while the chat is open for input. */
    var canChat: String? = null
    /** 0 in service, 1 booked (not started), 2 ended, 4 no order. */
    var mOrderState: Int? = null
    var teacherName: String? = null
    var accountId: String? = null
    var soure: Int? = null
    var remoteLiveNotes: String? = null
    var canRecord: String? = null
    /** The services the order may open, comma-separated. */
    var openServiceType: String? = null
    /** The last order of the two that ended. */
    var lastFinishOrderNo: String? = null
    /** Server time minus local time, in ms. */
    var currentTime: Long? = null
    var zxUser: ChatUserBean? = null
    var consultantuser: ChatUserBean? = null
    var userConfig: UserConfigBean? = null
    var orderInfoRoomBean: OrderInfoRoomBean? = null
    var onLineStateOwn: OnlineStatusBean? = null
    var onLineStateOther: OnlineStatusBean? = null
    var teacherConfig: TeacherConfigBean? = null
    var teacherConfigBean: TeacherConfigBean? = null
    var agreementTypes: List<AgreetNameBean>? = null
    var videos: List<OrderVideoBean>? = null
    var currentVaildOrder: OrderVideoBean? = null
    var mDayBean: DayBean? = null

    /** The renewal state of a talk order in a call: null none, 1 renewal button shown, 3 open the renewal page. */
    var isHasVideoPay: Int? = null

    /** The end reminder was closed by the user. */
    var clickClose: Boolean = false
}
