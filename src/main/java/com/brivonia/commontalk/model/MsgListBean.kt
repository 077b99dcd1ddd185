package com.brivonia.commontalk.model

import android.text.SpannableStringBuilder
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import com.brivonia.commontalk.BR
import timeutil.toDateString

/**
 * One conversation of the counsellor's message list: the client, the booked time, the last
 * message and how many of the client's messages are unread. appointTime, lastMsgSpan and
 * unReadNum tell their row when they change.
 */
class MsgListBean : BaseObservable() {
    var orderNo: String? = null
    var userKey: String? = null
    var userName: String? = null
    var lastMsg: String? = null

    /** When the last message was sent (ms). */
    var lastMsgTime: String? = null

    @get:Bindable
    var appointTime: String? = null
        set(value) {
            field = value
            notifyPropertyChanged(BR.appointTime)
        }

    @get:Bindable
    var unReadNum: String? = null
        set(value) {
            field = value
            notifyPropertyChanged(BR.unReadNum)
        }

    @get:Bindable
    val lastMsgSpan: SpannableStringBuilder
        get() = SpannableStringBuilder(lastMsg.orEmpty())

    /** The last message's time: hours and minutes today, the date before. */
    val lastMsgTimeString: String?
        get() {
            val time = lastMsgTime?.toLongOrNull() ?: return null
            val today = System.currentTimeMillis().toDateString("yyyy-MM-dd")
            return if (time.toDateString("yyyy-MM-dd") == today) time.toDateString("HH:mm") else time.toDateString("MM-dd")
        }

}
