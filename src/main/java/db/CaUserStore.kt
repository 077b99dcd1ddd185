package db

import android.content.Context
import com.melrenia.des.common.model.AliPushBean
import com.melrenia.des.common.model.CAUserBean
import com.melrenia.des.common.model.MsgSaveNumBean
import com.melrenia.des.common.model.MsgDbBean
import com.melrenia.des.common.model.OrderVideoBean
import com.melrenia.des.common.model.ConfigBean
import com.melrenia.des.common.model.PeriodMeditionBean
import com.melrenia.des.common.model.PostTagBean
import com.melrenia.des.common.model.UserInfoBean
import com.melrenia.des.common.uplog.PostLogBean
import io.objectbox.Box

/**
 * The app's object store: one box per stored type, opened by init for the running application
 * (a second init from the same application keeps what is stored).
 */
object CaUserStore {
    private var owner: Context? = null
    private var userInfoBox = Box<UserInfoBean>()
    private var postLogBox = Box<PostLogBean>()
    private var userBox = Box<UserInfoBean>()
    private var certBox = Box<ConfigBean.CertBean>()
    private var periodBox = Box<PeriodMeditionBean>()
    private var periodChildBox = Box<PeriodMeditionBean.PeriodBean>()
    private var postTagBox = Box<PostTagBean>()
    private var pushBox = Box<AliPushBean>()
    private var caUserBox = Box<CAUserBean>()
    private var msgSaveNumBox = Box<MsgSaveNumBean>()
    private var configBox = Box<ConfigBean>()
    private var msgBox = Box<MsgDbBean>()
    private var orderVideoBox = Box<OrderVideoBean>()

    @Synchronized
    fun init(context: Context) {
        val app = context.applicationContext
        if (owner === app) return
        owner = app
        userInfoBox = Box()
        postLogBox = Box()
        userBox = Box()
        certBox = Box()
        periodBox = Box()
        periodChildBox = Box()
        postTagBox = Box()
        pushBox = Box()
        caUserBox = Box()
        msgSaveNumBox = Box()
        configBox = Box()
        msgBox = Box()
        orderVideoBox = Box()
    }

    fun getUserInfoBox(): Box<UserInfoBean>? = userInfoBox

    fun getPostLogBox(): Box<PostLogBean>? = postLogBox

    /** The users a debug capture is allowed for, from the platform configuration. */
    fun getUserBox(): Box<UserInfoBean>? = userBox

    /** The device certificate of the identifier service, at most one. */
    fun getCertBox(): Box<ConfigBean.CertBean>? = certBox

    /** Downloaded meditation periods, and the periods they belong to. */
    fun periodBox(): Box<PeriodMeditionBean>? = periodBox

    fun periodChildBox(): Box<PeriodMeditionBean.PeriodBean>? = periodChildBox

    /** The community drafts: questions, answers and thoughts of every user. */
    fun postTagBox(): Box<PostTagBean>? = postTagBox

    /** The pushes kept until the main screen opens them. */
    fun getUserService(): Box<AliPushBean>? = pushBox

    /** Per phone number, whether the safe connection is on. */
    fun getPushService(): Box<CAUserBean>? = caUserBox

    /** Unread message counts per conversation. */
    fun msgSaveNumBox(): Box<MsgSaveNumBean>? = msgSaveNumBox
    /** The platform configuration (e.g. whether to invite a rating). */
    fun configBox(): Box<ConfigBean>? = configBox

    /** The chat messages kept on the device. */
    fun msgBox(): Box<MsgDbBean>? = msgBox

    /** The order slots whose end the call has dealt with (ManageOrder). */
    fun getOrderVideoBox(): Box<OrderVideoBean>? = orderVideoBox
}
