/*
 * Checks, at most once per calendar day, that a stored certificate still lets SafeHelper obtain
 * device identifiers, and fetches a replacement certificate from server config when it does not.
 * start, called from app code, reads the certificate box and sends an InitOaid intent to this
 * IntentService, whose worker thread runs initOaid. initOaid tries the first stored certificate
 * and falls back to updateOaid, which stores the certificate matching the current channel and
 * tries again. Each success reports an app_check_oaid event. The certificate box is the shared
 * state: start and initOaid read only its first entry, and updateOaid clears it before storing the
 * new one.
 */
package com.melrenia.des.activity

import android.app.IntentService
import android.content.Context
import android.content.Intent
import com.melrenia.des.common.Constants
import com.melrenia.des.common.UserInfoManager
import com.melrenia.des.common.http.getUserService
import com.melrenia.des.common.model.ConfigBean
import com.melrenia.des.common.uplog.UpLogHelper
import com.melrenia.des.common.uplog.UpPropertyBean
import com.melrenia.des.utils.LogUtils
import com.melrenia.des.utils.SafeHelper
import com.melrenia.des.utils.fromJson
import com.melrenia.des.utils.getSpf
import com.melrenia.des.utils.newThread
import com.melrenia.des.utils.toBooleanNonNull
import com.melrenia.des.utils.toastException
import db.CaUserStore
import dateutil.DateFormatUtil
import io.reactivex.schedulers.Schedulers

class OaidService : IntentService("OaidService") {

    private fun handleActionBaz(param1: String?, param2: String?) {
    }

    private fun initOaid() {

        // Only the first stored certificate is used; if its cert string is empty, nothing further
        // happens and no new certificate is fetched.
        val certs = CaUserStore.getCertBox()?.getAll()
        if (certs != null && certs.isNotEmpty() ) {
            val certBean = certs.first()
                if (!certBean.cert.isNullOrEmpty()) {
                    LogUtils.logd("certs "+certBean.cert)
                    newThread{
                        LogUtils.logd("2 certs 存在证书再拿一次")
                        // The state passed back says whether the device ids were obtained with
                        // this cert; false means the stored cert is dropped in favour of a freshly
                        // fetched one.
                        SafeHelper.getDeviceIds(BaseApplication.getInstance(), certBean.cert!!) { state ->

                            if (state) {
                                val property = UpPropertyBean().also { property ->
                                    val userInfo = UserInfoManager.getUserInfo()
                                    property.userKey = userInfo?.userKey
                                    property.unionid = userInfo?.unionid
                                    // The oaid is not taken from the callback but read from shared
                                    // preferences, defaulting to an empty string when nothing was
                                    // saved under that key.
                                    val oaid = getSpf().getString("spf_safe_oaid_Only", "")
                                    LogUtils.logd("firstRegister oaid=$oaid ")
                                    property.oaid = oaid
                                }
                                UpLogHelper.appLog(
                                    "app_check_oaid",
                                    "检查oaid",
                                    "loginindex",
                                    property
                                )
                            }else{
                                // the stored cert did not work, fetch a new one
                                updateOaid()
                            }
                        }
                    }

                }

        }else{
            LogUtils.logd("certs 无对应证书记录去网络获取证书")
            updateOaid()
        }
    }

    private fun updateOaid() {
        // The same key names the config entry in the request and is looked up in the returned map.
        val cert = "wwyy_app_cert_key"
        getUserService().getPlatformConfigurations(hashMapOf("key" to cert))
            .subscribeOn(Schedulers.io())
            .subscribe({ data ->
                if (data.data?.containsKey(cert).toBooleanNonNull()) {
                    data.data?.get(cert).fromJson(ConfigBean::class.java)?.let {
                        if (!it.certs.isNullOrEmpty()) {
                            val certBean =
                                it.certs?.firstOrNull { certBean -> certBean.type == "oaid" && certBean.channel == Constants.MqttClientTypes.getChannel() }
                            if (!certBean?.cert.isNullOrEmpty()) {
                                // Clearing before the put leaves exactly one certificate, so the
                                // first() reads in start and initOaid see this one.
                                CaUserStore.getCertBox()?.removeAll()
                                LogUtils.logd("3 certs updateOaid channel=${certBean?.channel} cert=${certBean?.cert}")
                                // Stamping saveTime now makes start skip another check for the
                                // rest of today.
                                certBean?.saveTime = System.currentTimeMillis()
                                CaUserStore.getCertBox()?.put(certBean!!)
                                SafeHelper.getDeviceIds(BaseApplication.getInstance(), certBean?.cert!!) { state->
                                    if (state) {
                                        val property = UpPropertyBean().also { property ->
                                            val userInfo = UserInfoManager.getUserInfo()
                                            property.userKey = userInfo?.userKey
                                            property.unionid = userInfo?.unionid
                                            val oaid = getSpf().getString("spf_safe_oaid_Only", "")
                                            LogUtils.logd("firstRegister oaid=$oaid ")
                                            property.oaid = oaid
                                        }
                                        UpLogHelper.appLog(
                                            "app_check_oaid",
                                            "检查oaid",
                                            "loginindex",
                                            property
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }, { it.toastException("getConfig出错") })
    }
    /**
     * IntentService calls this on its worker thread, one intent at a time; a null or unknown
     * action does nothing.
     */
    override fun onHandleIntent(intent: Intent?) {
        when (intent?.action) {
            ACTION_InitOaid -> {
                initOaid()
            }
            ACTION_BAZ -> {
                val param1 = intent.getStringExtra(EXTRA_PARAM1)
                val param2 = intent.getStringExtra(EXTRA_PARAM2)
                handleActionBaz(param1, param2)
            }

        }
    }

    companion object {

        private const val ACTION_BAZ = "com.melrenia.des.activity.action.BAZ"
        private const val ACTION_InitOaid = "com.melrenia.des.activity.InitOaid"

        private const val EXTRA_PARAM1 = "com.melrenia.des.activity.extra.PARAM1"
        private const val EXTRA_PARAM2 = "com.melrenia.des.activity.extra.PARAM2"


        /**
         * Runs on the caller's thread and touches the certificate box directly; any Throwable is
         * caught so a failing store cannot crash the caller.
         */
        fun start(context: Context) {
            try {
                val certs = CaUserStore.getCertBox()?.getAll()
                LogUtils.logd("certs 有调用 size=${certs?.size}")
                if (certs.isNullOrEmpty()){
                    LogUtils.logd("certs 有调用")
                    val intent = Intent(context, OaidService::class.java)
                    intent.action = ACTION_InitOaid
                    context.startService(intent)
                }else{
                    val certBean = certs.first()
                    // the stored cert is checked at most once a day
                    val saveTime = certBean?.saveTime
                    // Example: saved at 23:00 yesterday, now 08:00, isSameDay is false, so the
                    // check runs; a null saveTime also runs it.
                    if (saveTime != null && DateFormatUtil.isSameDay(saveTime, System.currentTimeMillis())) {
                        LogUtils.logd("certs 同一天只检测一次  ")
                    } else {
                        LogUtils.logd("certs 一天去检测一次 ")
                        // The time is stamped before the service starts, so repeated calls on the
                        // same day start the service only once even if the check then fails.
                        certBean?.saveTime = System.currentTimeMillis()
                        CaUserStore.getCertBox()?.put(certBean)
                        val intent = Intent(context, OaidService::class.java)
                        intent.action = ACTION_InitOaid
                        context.startService(intent)
                    }
                }
            }catch (tr :Throwable){
                tr.toastException("certs 出错")
            }
        }


    }
}
