/*
 * Creates lazily initialised service instances and runs startup network work. initMqtt fetches
 * MQTT connection config and passes it to the MQTT provider's buildClient, reporting the result
 * through onSuccess. After 5 seconds it calls itself again on any request error. Depending on
 * isWZH/isProfess it either uses one config or zips two and merges them. The other helpers return
 * one randomly chosen request from a fixed set, send activation and registration conversion events
 * keyed by the stored OAID, and fetch server time with a device-clock fallback.
 */
package com.melrenia.des.common.http

import com.baidu.mobads.action.BaiduAction
import com.melrenia.des.activity.BaseApplication
import com.melrenia.des.base.BaseResult
import com.melrenia.des.common.Constants
import com.melrenia.des.common.UserInfoManager
import com.melrenia.des.common.arouter.ARouterUtil
import com.melrenia.des.common.download.CourseService
import com.melrenia.des.common.download.MeditationService
import com.melrenia.des.common.model.ImConfigBean
import com.melrenia.des.common.model.MqttConfigBean
import com.melrenia.des.common.uplog.UpLogHelper
import com.melrenia.des.utils.LogUtils
import com.melrenia.des.utils.MqttTime
import com.melrenia.des.utils.PresenterUtils.asyncError
import com.melrenia.des.utils.isProfess
import com.melrenia.des.utils.isWZH
import com.melrenia.des.utils.getSpf
import com.melrenia.des.utils.toBooleanNonNull
import com.melrenia.des.utils.toJson
import com.melrenia.des.utils.toLongOrZero
import com.melrenia.des.utils.toastException
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject
import java.util.concurrent.TimeUnit

fun initMqtt(
    isToRefresh: Boolean = false,
    onSuccess: ((Boolean) -> Unit)? = null,
) {
    LogUtils.logd("MqttConnect initMqtt 强制刷新mqtt")
    // In the live room and practice chat cases the function only logs and returns. A null provider
    // counts as false through toBooleanNonNull.
    if (ARouterUtil.getLiveProvider()?.userConfig.toBooleanNonNull()) {
        //针对直播房间
        UpLogHelper.appLog("initMqtt 直播的，由直播获取配置重置mqtt", "20029")
    } else if (ARouterUtil.getWzhProvider()?.isOnPdChat.toBooleanNonNull()) {
        UpLogHelper.appLog("initMqtt 由刻意练习初始化mqtt", "20029")
    } else {
        val userInfo = UserInfoManager.getUserInfo()
        val spfMobile = userInfo?.mobile ?: ""
        val spfMobileBind = userInfo?.email ?: ""
        val spfKey = userInfo?.userKey
        // With a null or empty userKey no request is made and onSuccess is never invoked, so
        // callers waiting on it get no callback.
        if (spfKey.isNullOrEmpty()) {
            return
        }
        LogUtils.logd("initMqtt 由接口初始化mqtt")
        val memberType = Constants.getMqttClientType()

        // The member type is the only request field, sent under mqttClientType.
        val jsonObject = hashMapOf("mqttClientType" to memberType)

        // Ordinary builds use a single config whose connection data sits under data.mqttInfo. WZH
        // or Profess builds zip two requests and read clientId directly from data.
        if (!isWZH() && !isProfess()) {
            val userService = getMqttService()
            // If getMqttService() returns null, the ?. chain does nothing and no callback fires.
            val mqttConfig = userService?.getMqttConfig(jsonObject)
            mqttConfig?.asyncError<ImConfigBean>()
                ?.subscribe({
                    UpLogHelper.appLog("buildClient getconfig  结果=${it?.toJson()}", "20029")
                    // Success needs both code "1" and a non-empty clientId. Code "1" with a blank
                    // clientId takes the failure branch and reports false.
                    if (it.code == "1" && !it.data?.mqttInfo?.clientId.isNullOrEmpty()) {
                        onSuccess?.invoke(true)
                        ARouterUtil.getMqttProvider()?.buildClient(it.data?.mqttInfo)
                        it.data?.mqttInfo?.userKey = spfKey
                    } else {
                        if (isWZH()) {
                            if (it.code == "2026")
                                MqttTime.registerReceivers()
                            else
                                MqttTime.unregisterReceivers()
                        }

                        onSuccess?.invoke(false)
                    }

                }, {
                    // Each request error shows the exception and schedules a full retry with the
                    // same arguments after 5000 ms on the main thread. Nothing limits the retries,
                    // so they continue for as long as errors do.
                    it.toastException()
                    Observable.timer(5000L, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            initMqtt(isToRefresh, onSuccess)
                        }, {
                        })
                })
        } else {
            val newPdConfig = getMqttService()
            val newConfig = getMqttService()
            // Both requests go through the same lazily created service instance, since newPdConfig
            // and newConfig are the same value.
            val pdconfig = newPdConfig?.getPbMqttConfig(jsonObject)
                ?.asyncError<MqttConfigBean>()
            val config = newConfig?.getMqttConfig(jsonObject)?.asyncError<MqttConfigBean>()
            // 两份配置都返回后合并，优先使用 config 的结果
            val newObservable = Observable.zip(
                pdconfig,
                config,
                BiFunction<BaseResult<MqttConfigBean>, BaseResult<MqttConfigBean>, BaseResult<MqttConfigBean>> { pdconfig, courseconfig ->
                    if (courseconfig.code == "1") {
                        // If the course config succeeded, it is the one returned. Its group topics
                        // are replaced by the pd config's topics whenever those are non-empty. For
                        // example, empty pd topics leave the course topics as they are.
                        if (!pdconfig.data?.groupSubTopics.isNullOrEmpty()) {
                            courseconfig.data?.groupSubTopics =
                                (pdconfig.data?.groupSubTopics)
                        }
                        LogUtils.logd("initMqtt 由咨询的config初始化  群聊的roomSubTopics=" + courseconfig.data?.groupSubTopics)
                    } else {
                        // If the course config failed, the pd config is used only when its code is
                        // "1". When both fail, the failed course config passes through and the
                        // subscriber reports false.
                        if (pdconfig.code == "1") {
                            LogUtils.logd("initMqtt 由刻意练习的config初始化  群聊的roomSubTopics=" + pdconfig.data?.groupSubTopics)
                            return@BiFunction pdconfig
                        }
                    }
                    courseconfig
                }
            )
            // zip emits only after both requests emit. An error from either one ends the zipped
            // stream and runs the 5-second retry below.
            newObservable?.observeOn(AndroidSchedulers.mainThread())?.subscribe({
                UpLogHelper.appLog("buildClient getconfig  结果=${it?.toJson()}", "20029")

                if (it.code == "1" && !it.data?.clientId.isNullOrEmpty()) {
                    onSuccess?.invoke(true)
                    ARouterUtil.getMqttProvider()?.buildClient(it?.data)
                    it?.data?.userKey = spfKey
                } else {
                    // Code "2026" registers the MqttTime receivers, and any other failure code
                    // unregisters them.
                    if (isWZH()) {
                        if (it.code == "2026")
                            MqttTime.registerReceivers()
                        else
                            MqttTime.unregisterReceivers()
                    }
                    onSuccess?.invoke(false)
                }
            }, {
                it.toastException()
                Observable.timer(5000L, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        initMqtt(isToRefresh, onSuccess)
                    }, {
                    })
            })
        }

    }


}

fun getUserService(): UserService = httpUserService
fun getMeditationService(): MeditationService = httpMeditationService
/**
 * Each Retrofit service is created on first use and reused afterwards. httpMqttService comes from
 * a router provider and may be null.
 */
private val httpMeditationService by lazy { HttpBase.getRetrofit().create(MeditationService::class.java) }

private val httpMCousreService by lazy { HttpBase.getRetrofit().create(CourseService::class.java) }

val httpUserService by lazy { HttpBase.getRetrofit().create(UserService::class.java) }
fun getMqttService() = httpMqttService
private val httpMqttService by lazy { ARouterUtil.getMqttServiceProvider() }

private val httpMqttServiceTalk by lazy { HttpBase.getRetrofit().create(MqttTalkService::class.java) }
fun getMqttTalkService(): MqttTalkService = httpMqttServiceTalk
fun getCourseService(): CourseService = httpMCousreService
/**
 * Unlike the cached getUserService, this builds a new instance from the user Retrofit on every
 * call.
 */
fun createUserService(): UserService = HttpBase.getRetrofit().create(UserService::class.java)
/**
 * Six request Observables are built from the same hashMap, but shuffled().first() returns only one
 * of them, picked at random.
 */
fun mergeRequests(hashMap: HashMap<String, String>): Observable<String> {
    val courseData = getUserService().getActivityUserInfo(hashMap)
    val meditationData = getUserService().getFunUserInfo(hashMap)
    val appData = getUserService().getArticleUserInfo(hashMap)
    val deviceData = getUserService().getMeditationUserInfo(hashMap)
    val chatData = getUserService().getTalkingUserInfo(hashMap)
    val liveData = getUserService().getQaUserInfo(hashMap)
    // 随机取其中一个请求
    return listOf(
        courseData,
        meditationData,
        appData,
        deviceData,
        chatData,
        liveData
    ).shuffled().first()
}

/**
 * Same random pick as mergeRequests, except that each request gets its own empty map.
 */
fun mergeAllRequests(): Observable<String> {
    val courseData = getUserService().getActivityChannelInfo(hashMapOf())
    val meditationData = getUserService().getFunChannelInfo(hashMapOf())
    val appData = getUserService().getArticleChannelInfo(hashMapOf())
    val deviceData = getUserService().getMeditationChannelInfo(hashMapOf())
    val chatData = getUserService().getTalkingChannelInfo(hashMapOf())
    val liveData = getUserService().getQaChannelInfo(hashMapOf())
    // 随机取其中一个请求
    return listOf(
        courseData,
        meditationData,
        appData,
        deviceData,
        chatData,
        liveData
    ).shuffled().first()
}

/**
 * dataType "2" always reports. "1" reports only if spf_active was true, and the flag is cleared at
 * once. Any other value reports.
 */
fun postOPPOConvertData(dataType: String) {
    var reportType = false
    val oaid = getSpf().getString("spf_safe_oaid_Only", "")
    val map = HashMap<String, String>()
    if (dataType == "2") {
        reportType = true
        logAction("register", 1, "REGISTER")
    } else if (dataType == "1") {
        val isActive = getSpf().getBoolean("spf_active", false)
        if (isActive) {
            // commit clears the flag synchronously, so a second activation call in the same run
            // reports nothing.
            getSpf().putBoolean("spf_active", false).commit()
        }
        reportType = isActive
        //百度回传--激活APP
        if (!oaid.isNullOrEmpty()) {
            BaiduAction.setOaid(oaid)
        }
        LogUtils.logd("baidu_action oaid 已获取，激活APP")
        map["event"] = "APP_ACTIVATION"
    } else {
        reportType = true
    }
    LogUtils.logd("baidu_action dataType=$dataType  active=$reportType")

    if (reportType) {
        val params = HashMap<String, String>()
        params["dataType"] = dataType//   1 激活  2 注册
        params["pkg"] = BaseApplication.getInstance().packageName
        //oppo回传，oaid必传
        if(!oaid.isNullOrEmpty()){
            params["ouId"] = oaid

            // onErrorReturnItem("") turns request errors into an empty result, so the error
            // callback below does not see them.
            getUserService().sendOppoConvertData(params)
                ?.onErrorReturnItem("")
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({

                }, {
                    it.toastException()
                })
        }
        // 如果 map 不为空，发起第二个请求
        if (!map.isEmpty()) {
            getUserService().send360ConvertData(map)
                ?.asyncError<String>()
                ?.subscribe({

                }, {
                    it.toastException()
                })
        }
    }
}


/**
 * The callback always receives a Long. It is the server's data when that is non-empty, and
 * System.currentTimeMillis() when the data is empty or the call fails.
 */
fun serveiceTime(onSuccess: ((Long) -> Unit)?) {
    getUserService().getActivityCurrentTime(hashMapOf())
        .onErrorReturnItem("")
        .asyncError<String>()
        .subscribe({
            if(it?.data.isNullOrEmpty()){
                onSuccess?.invoke(System.currentTimeMillis())
            }else{
                onSuccess?.invoke(it?.data.toLongOrZero())
            }
        }, {
                onSuccess?.invoke(System.currentTimeMillis())
            })
}

/**
 * Wraps one key/value pair in a JSONObject and passes it with the action name to
 * BaiduAction.logAction. For example, registration sends key "register" with value 1 under action
 * "REGISTER".
 */
fun logAction(key: String, value: Any, action: String) {
    val jsonObject = JSONObject()
    jsonObject.put(key, value)
    BaiduAction.logAction(action, jsonObject)
}
