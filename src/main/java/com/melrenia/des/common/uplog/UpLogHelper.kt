/*
 * Records analytics events, either sent to a server at once or kept in a local store and sent in
 * batches, and sends app-level diagnostic messages. Each page helper fixes a page label and hands
 * the event to logLocal, which stores it through saveLog, or to uploadLog, which sends one request
 * right away. Stored entries leave the store through uploadSavedLogs, which runs when the count
 * reaches 20 or, by way of UpLogTask, when the five-minute alarm or timer set by registerAlarm
 * fires. The pendingIntentOpen flag is shared state: registerAlarm sets it, setPendingIntentOpen
 * lets other code clear it, and logLocal schedules a new alarm only while it is false.
 */
package com.melrenia.des.common.uplog

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import com.melrenia.des.activity.BaseApplication
import com.melrenia.des.common.UserInfoManager
import com.melrenia.des.common.arouter.ARouterUtil
import com.melrenia.des.common.http.HttpBase
import com.melrenia.des.utils.AppManager
import com.melrenia.des.utils.LogUtils
import com.melrenia.des.utils.getEmpty
import com.melrenia.des.utils.hasExactAlarmsPermission
import com.melrenia.des.utils.toJson
import com.melrenia.des.utils.toLongOrZero
import com.melrenia.des.utils.toStr
import com.melrenia.des.utils.toastException
import db.CaUserStore
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import timeutil.toDateString
import java.util.Timer
import java.util.TimerTask
import okhttp3.MediaType
import okhttp3.RequestBody

object UpLogHelper {

    /**
     * Built on first use and then reused by every upload path through getHttpUpLogService.
     */
    private val httpUpLogService = lazy { HttpBase.getRetrofit().create(AppLogApi::class.java) }

    /**
     * Stores the event under the page label "chatindex". The Remote variant sends the same label
     * at once instead.
     */
    fun logChat(eventKey: String?, eventName: String, upPropertyBean: UpPropertyBean? = null) {
        logLocal(eventKey, eventName, "chatindex", upPropertyBean)
    }

    fun logChatRemote(
        eventKey: String?, eventName: String, upPropertyBean: UpPropertyBean? = null
    ) {
        uploadLog(eventKey, eventName, "chatindex", upPropertyBean)
    }

    fun logReview(eventKey: String?, eventName: String, upPropertyBean: UpPropertyBean? = null) {
        logLocal(eventKey, eventName, "review_index", upPropertyBean)
    }

    fun logPage(
        eventKey: String?,
        eventName: String,
        page: String? = null,
        upPropertyBean: UpPropertyBean? = null,
        onSuccess: ((Boolean) -> Unit)? = null
    ) {
        logLocal(eventKey, eventName, page, upPropertyBean)
    }

    /** An event with no page of its own, buffered like the others. */
    fun logEvent(
        eventKey: String?, eventName: String, page: String? = null, upPropertyBean: UpPropertyBean? = null
    ) {
        logLocal(eventKey, eventName, page, upPropertyBean)
    }

    fun logIndex(eventKey: String?, eventName: String, upPropertyBean: UpPropertyBean? = null) {
        logLocal(eventKey, eventName, "index", upPropertyBean)
    }

    fun logIndexRemote(
        eventKey: String?, eventName: String, upPropertyBean: UpPropertyBean?
    ) {
        uploadLog(eventKey, eventName, "index", upPropertyBean)
    }

    fun logLogin(eventKey: String?, eventName: String, upPropertyBean: UpPropertyBean? = null) {
        logLocal(eventKey, eventName, "loginindex", upPropertyBean)
    }

    fun logLoginRemote(
        eventKey: String?, eventName: String, upPropertyBean: UpPropertyBean? = null
    ) {
        uploadLog(eventKey, eventName, "loginindex", upPropertyBean)
    }

    fun logQna(eventKey: String?, eventName: String, upPropertyBean: UpPropertyBean? = null) {
        logLocal(eventKey, eventName, "qnaIndex", upPropertyBean)
    }

    fun logAppSetting(eventKey: String?, eventName: String, upPropertyBean: UpPropertyBean? = null) {
        logLocal(eventKey, eventName, "app_setting", upPropertyBean)
    }


    fun logMsgRemote(
        eventKey: String?, eventName: String, upPropertyBean: UpPropertyBean? = null
    ) {
        uploadLog(eventKey, eventName, "msgindex", upPropertyBean)
    }

    fun logDpTrainPlay(eventKey: String?, eventName: String, upPropertyBean: UpPropertyBean?) {
        logLocal(eventKey, eventName, "dptrainplay", upPropertyBean)
    }


    /**
     * Builds a diagnostic payload and sends it at once. onCallBack gets true when the request
     * emits and false on error, both on the main thread.
     */
    fun appLog(
        msg: String,
        appCode: String,
        moreMsg: String? = null,
        upProperty: UpPropertyBean? = null,
        onCallBack: ((Boolean) -> Unit)? = null
    ) {
        // A bean passed in by the caller is changed in place, so its appCode, appMsg, moreMsg and
        // user fields are overwritten.
        val upPropertyBean = upProperty ?: UpPropertyBean()
        val map = HashMap<String, String>()
        map["code"] = appCode
        upPropertyBean.appCode = appCode
        upPropertyBean.appMsg = msg
        upPropertyBean.moreMsg = moreMsg
        val userInfo = UserInfoManager.getUserInfo()
        upPropertyBean.unionid = userInfo?.unionid
        upPropertyBean.userKey = userInfo?.userKey
        upPropertyBean.mobile = userInfo?.mobile
        // An entry the caller already set is kept; only a null or empty entry is filled from
        // HttpBase.
        if (upPropertyBean.entry.isNullOrEmpty()) {
            HttpBase.getEntry().also { upPropertyBean.entry = it }
        }
        Observable.just(map).run {
            subscribeOn(Schedulers.io())
                .flatMap { o ->
                    map["msg"] = upPropertyBean.toJson().replace(":", "^").replace("=", "^")
                    // Shuffle-then-first picks one of the four endpoints at random for each call,
                    // and flatMap subscribes only to the chosen one.
                    listOf(getHttpUpLogService().postZixunLog(o),
                        getHttpUpLogService().postMeditationLog(o),
                        getHttpUpLogService().postFunLog(o),
                        getHttpUpLogService().postTalkingLog(o)).shuffled().first()
                }.observeOn(AndroidSchedulers.mainThread())
        }.subscribe(Consumer {
            onCallBack?.invoke(true)
        }, Consumer {
            onCallBack?.invoke(false)
        })
    }

    /** appLog 信息添加*/
    fun appLogMqtt(msg: String, appCode: String, moreMsg: String? = null, onCallBack: ((Boolean) -> Unit)? = null ) {
        LogUtils.logd("MqttConnect MQTT appLogMqtt: msg=${msg}  appCode=${appCode}  moreMsg=${moreMsg}")

        // Adds app state read at call time: launch and background times formatted "MM-dd
        // HH:mm:ss", the background flag, the top activity name, and the call state, which is null
        // when no IM provider is returned.
        val upPropertyBean = UpPropertyBean().apply {
            launchfronttimestr = BaseApplication.getInstance().getLaunchFrontTime().toDateString("MM-dd HH:mm:ss").getEmpty()
            back = BaseApplication.getInstance().isBack().toStr()
            currentclassname = AppManager.topActivityName
            callstate = ARouterUtil.getImProvider()?.callState()
            backgroundtimestr = BaseApplication.getInstance().getBackgroundTime().toDateString("MM-dd HH:mm:ss").getEmpty()
        }

        // The bean is passed on, so appLog adds the code, message and user fields to it.
        appLog(msg, appCode, moreMsg, upPropertyBean, onCallBack)
    }

    /**
     * Stores one event as a PostLogBean whose property is the bean serialized to JSON. The page is
     * set only when it is non-null.
     */
    fun saveLog(
        eventKey: String?,
        eventName: String,
        upPropertyBean: UpPropertyBean?,
        page: String?
    ) {
        val dataBeanUp = PostLogBean()
        dataBeanUp.eventKey = eventKey
        dataBeanUp.eventName = eventName
        dataBeanUp.property = upPropertyBean.toJson()
        page?.let { dataBeanUp.page = it }
        // Nothing is stored when the box accessor returns null.
        CaUserStore.getPostLogBox()?.put(dataBeanUp)
    }

    fun getHttpUpLogService(): AppLogApi {
        return httpUpLogService.value
    }

    /**
     * Synchronized on this object together with uploadSavedLogs, so a save and count here cannot
     * interleave with the read and clear there.
     */
    @Synchronized
    fun logLocal(
        eventKey: String?,
        eventName: String,
        page: String?,
        upPropertyBean: UpPropertyBean?
    ) {
        saveLog(eventKey, eventName, upPropertyBean, page)
        // A null count (no box) counts as zero through toLongOrZero, which skips both scheduling
        // and upload.
        val count = CaUserStore.getPostLogBox()?.count()
        val isOpenCheckPendingIntent = pendingIntentOpen
        LogUtils.logd("timeLog saveLog count=$count isOpenCheckPendingIntent=$isOpenCheckPendingIntent  $eventKey $eventName ${upPropertyBean?.toJson()}")
        if (count.toLongOrZero() > 0) {
            //处理定时注册
            if (!pendingIntentOpen) {
                // Only the first stored event after the flag is cleared schedules a flush; later
                // events see the flag true and skip.
                registerAlarm()
            }
            // Sends early once 20 or more entries are stored. For example, 19 stored plus this one
            // gives 20, which starts the upload; the pending alarm is left in place.
            if (count.toLongOrZero() >= 20) {
                uploadSavedLogs("超过20个")
            }
        }
    }


    /**
     * Stays true from registerAlarm until other code calls setPendingIntentOpen(false).
     */
    private var pendingIntentOpen = false

    fun setPendingIntentOpen(isOpen: Boolean) {
        pendingIntentOpen = isOpen
    }

    //设置保存日志发送时间  5分钟一次
    fun registerAlarm() {
        pendingIntentOpen = true
        val intent = Intent().apply {
            action = "com.brivonia.uplog"
            // Limiting the broadcast to this package means only this app's receivers get the
            // action.
            setPackage(BaseApplication.getInstance().packageName)
        }
        LogUtils.logd("timeLog registerLog")
        // Request code 0 with the same intent yields the same PendingIntent each time, so a new
        // alarm replaces the pending one instead of adding a second. FLAG_MUTABLE states
        // mutability, which API 31 and later require.
        val pi = PendingIntent.getBroadcast(
            BaseApplication.getInstance(),
            0,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
        )
        val am = BaseApplication.getInstance().getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // From API 31 exact alarms need a permission. Without it the code falls back to an
        // in-process Timer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (hasExactAlarmsPermission()){
                am.setExactAndAllowWhileIdle(
                    AlarmManager.RTC, System.currentTimeMillis() + 5 * 60 * 1000L, pi
                )
            }else{
                // 没有精确闹钟权限时改用 Timer 延时发送
                val timer = Timer()
                // The Timer runs only while the process lives. It calls UpLogTask directly with
                // the same intent the alarm would carry, 300000 ms (5×60×1000) later.
                timer.schedule(object : TimerTask() {
                    override fun run() {
                        try {
                            UpLogTask(intent).run()
                        } finally {
                            // Cancelled in finally so the timer thread ends even if the task
                            // throws.
                            timer.cancel()
                        }
                    }
                }, 5 * 60 * 1000L)
            }

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // API 23 to 30 use setExactAndAllowWhileIdle so the alarm can fire during Doze. RTC
            // does not wake a sleeping device.
            am.setExactAndAllowWhileIdle(
                AlarmManager.RTC, System.currentTimeMillis() + 5 * 60 * 1000L, pi
            )
        } else {
            // Below API 23 only setExact is available.
            am.setExact(AlarmManager.RTC, System.currentTimeMillis() + 5 * 60 * 1000L, pi)
        }
    }


    /**
     * source is used only in the debug log, to show which trigger called.
     */
    @Synchronized
    fun uploadSavedLogs(source: String) {
        val count = CaUserStore.getPostLogBox()?.count()
        LogUtils.logd("timeLog source=$source count=$count")
        if (count.toLongOrZero() > 0) {
            val list = CaUserStore.getPostLogBox()?.getAll()
            // Clears each entry's id and extra and adds a formatted createTimeStr before
            // serializing, so the JSON carries a readable time and no store ids.
            list?.forEach {
                it.id = null
                val createTimeStr = it.createTime?.toDateString("yyyy-MM-dd HH:mm:ss")
                it.createTimeStr = createTimeStr
                it.extra = null
            }
            val dataJson = list.toJson()
            LogUtils.logd("timeLog  $dataJson")
            // The store is emptied before the request, so events logged during the upload go into
            // a fresh buffer. On error the sent list is put back.
            CaUserStore.getPostLogBox()?.removeAll()

            // The body is sent as JSON. With no observeOn, both callbacks run on the io scheduler.
            RequestBody.create(MediaType.parse("application/json; charset=utf-8"), dataJson)
                .apply {
                    getHttpUpLogService().postQaStatisticsJson(this).subscribeOn(Schedulers.io()).subscribe(Consumer {
                        LogUtils.logd("timeLog $it")
                    }, Consumer {
                        // On a failed request the entries are put back into the store, and the
                        // error is shown via toastException.
                        list?.forEach { bean -> CaUserStore.getPostLogBox()?.put(bean) }
                        it.toastException("集合请求出错")
                    })
                }
        }
    }

    /**
     * Sends one event at once, with no storing. onSuccess gets true or false on the main thread.
     */
    fun uploadLog(
        eventKey: String?,
        eventName: String,
        page: String? = null,
        upPropertyBean: UpPropertyBean? = null,
        onSuccess: ((Boolean) -> Unit)? = null
    ) {
        val map = HashMap<String, String>()
        // Key, page and name are trimmed, and a null key or page is left out of the query map.
        eventKey?.let { map["eventKey"] = it.trim() }
        page?.let { map["page"] = it.trim() }
        map["eventName"] = eventName.trim()
        Observable.just(map).run {
            subscribeOn(Schedulers.io()).flatMap { o ->
                if (upPropertyBean == null) {
                    // With no bean, an empty UpPropertyBean is serialized, so property is present
                    // whenever toJson returns non-null.
                    UpPropertyBean().toJson()?.let { o["property"] = it }
                } else {
                    val property = upPropertyBean.toJson().getEmpty()
                    o["property"] = property
                }
                // As in appLog, one of these five endpoints is picked at random for each event.
                listOf(getHttpUpLogService().getMeditationStatisticsLog(o),
                    getHttpUpLogService().getFunStatisticsLog(o),
                    getHttpUpLogService().getTalkingStatisticsLog(o),
                    getHttpUpLogService().getQaStatisticsLog(o),
                    getHttpUpLogService().getActivityStatisticsLog(o)).shuffled().first()
            }.observeOn(AndroidSchedulers.mainThread())
        }.subscribe(Consumer {
            onSuccess?.invoke(true)
        }, Consumer {
            onSuccess?.invoke(false)
        })
    }


    /** Event names of the call logs; each names the moment it logs. */
    object UpLogType {
        /**
         * Each constant's value equals its own name and is used as the event name.
         */
        const val callingCommon_CallComeLocalMonitor = "callingCommon_CallComeLocalMonitor"
        const val callingCommon_CallWaitTimeOut = "callingCommon_CallWaitTimeOut"
    }
}
