package com.melrenia.des.common.model

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * One chat or call message as the server keeps it and as it arrives over MQTT. extra is the
 * message's extra data as a JSON string; msgInfoExtraBean is the same, parsed.
 */
class MsgInfoBean : MultiItemEntity {
    var msgUid: String? = null
    var lastMsgUid: String? = null
    var content: String? = null
    var name: String? = null
    var msgType: String? = null
    var msgClassify: String? = null
    var status: String? = null
    var progress: Int = 0
    var extra: String? = null
    var msgInfoExtraBean: MsgInfoExtraBean? = null
    var fromUserId: String? = null
    var mqttClientType: String? = null
    var toClientType: String? = null
    var targetId: String? = null
    var userKey: String? = null
    var nickName: String? = null
    var avatar: String? = null
    var user: ChatUserBean? = null
    var source: String? = null
    /** "1" when the message is the user's own. */
    var isOwn: String? = null
    var msgTimestamp: String? = null
    var sendTime: Long? = null
    /** "1" once the peer has read it. */
    var targetReadStatus: Int? = null
    var recallStatus: String? = null
    var errorType: String? = null
    var referContent: ReferContentBean? = null
    var referMsgUid: String? = null
    var referMsgType: String? = null
    var referMsgUserId: String? = null
    var referMsg: String? = null
    var referMsgRecallStatus: String? = null

    // Kept on the device only, never sent.
    @Transient var referMsgBean: ReferContentItemBean? = null
    @Transient var contentSpan: CharSequence? = null
    @Transient var reCallString: CharSequence? = null
    @Transient var downloadId: Long? = null
    @Transient var resSmallIcon: Int = 0
    @Transient var isChoose: Boolean = false
    @Transient var isLongPress: Boolean = false
    @Transient var isView: Boolean = false
    /** The adapter's row type (100 left text, 101 right text, ...). */
    @Transient var type: Int = 100

    override fun getItemType(): Int = type
}
