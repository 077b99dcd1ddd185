/*
 * Drives a settings screen of switches whose states live in local preferences read through getSpf.
 * initViewAndData reads each stored flag with a default and hands it to bindSwitch with a type
 * code. On each toggle, bindSwitch runs the row's callback, then either stores the flag or, for
 * codes 2 and 4, opens notification settings or requests permissions. onResume rebinds those two
 * switches from live system state, the Q&A switch is also synced with the server, and a long press
 * on the permission row flips a debug flag that reloads users from the platform config.
 */
package com.melrenia.des.activity

import android.util.Log
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import androidx.core.app.NotificationManagerCompat
import com.kdegrupo.kcr.baselibs.databinding.ActivitySystemSettingBinding
import com.melrenia.des.base.SampleActivity
import com.melrenia.des.common.http.getUserService
import com.melrenia.des.common.model.QaSettingBean
import io.reactivex.schedulers.Schedulers
import com.melrenia.des.common.model.ConfigBean
import com.melrenia.des.common.permission.PermissionManager
import com.melrenia.des.common.uplog.UpLogHelper
import com.melrenia.des.common.uplog.UpPropertyBean
import com.melrenia.des.utils.LogUtils
import com.melrenia.des.utils.PresenterUtils
import com.melrenia.des.utils.fromJson
import com.melrenia.des.utils.getSpf
import com.melrenia.des.utils.isWZH
import com.melrenia.des.utils.jumpUrlWeb
import com.melrenia.des.utils.toBooleanNonNull
import com.melrenia.des.utils.toStr
import com.melrenia.des.utils.toastException
import com.melrenia.des.utils.viewVisible
import com.melrenia.des.utils.openNotify
import com.kdegrupo.kcr.baselibs.R.layout as LayoutRes
import db.CaUserStore

class SystemSettingActivity : SampleActivity() {
    private val layoutId = LayoutRes.activity_system_setting
    /**
     * Set only in bindView; every use goes through ?. so calls made before binding leave the views
     * untouched.
     */
    var binding: ActivitySystemSettingBinding? = null
        private set

    /**
     * With isOpen true, fetches the platform config for one fixed key on the io scheduler and
     * replaces the stored users with the config's users; with false it only clears
     * spf_sll_CA_NAME.
     */
    private fun config(isOpen: Boolean) {
        if(isOpen){
            val params = hashMapOf("key" to "wwyy_capture_config_key")
            with(PresenterUtils) { getUserService().getPlatformConfiguration(params).asyncError<String>(this@SystemSettingActivity) }
                .subscribeOn(Schedulers.io())
                .subscribe({ it ->
                    val appConfig = it.data?.let { it.fromJson(ConfigBean::class.java) }
                    // 先清空本地保存的用户，再写入配置里的用户
                    CaUserStore.getUserBox()?.removeAll()
                    // isNullOrEmpty is also true when appConfig itself is null, so a missing or
                    // empty config leaves the box emptied by the line above.
                    if (appConfig?.users.isNullOrEmpty().not()) {
                        CaUserStore.getUserBox()?.put(appConfig?.users!!)
                        val count = appConfig?.users?.size
                        Log.e("SplashActivity", "从applaction 到 config 的初始化时间 isSave=$count")
                    }
                }, { it.toastException("getConfig出错") })
        }else{
            getSpf().putBoolean("spf_sll_CA_NAME", false).commit()
        }
    }

    /**
     * Binds the Q&A switch to the local flag (default true) first, so it shows something at once,
     * then asks the server for the current setting.
     */
    fun getQaSetting(){
        binding?.rlQaSetting?.viewVisible()
        var isQaOpen = getSpf().getBoolean("spf_setting_qa_open", true)
        bindSwitch(isQaOpen,binding?.switchQa,10){
            UpLogHelper.logEvent("app_setting_qa","app_我的_问答_接收通知")
            LogUtils.logd("app_setting_qa $it")
            updateQaSetting(it)
        }
        with(PresenterUtils) { getUserService().getQaSetting(HashMap()).asyncError<QaSettingBean>(this@SystemSettingActivity) }
            .subscribe({ it ->
                hideLoading()
                // Assigning isChecked while the type-10 listener is attached fires it. For
                // example, local true and server false turns the switch off, stores false in
                // spf_setting_qa_open and calls updateQaSetting(false).
                if(isQaOpen!= it.data?.msgNotify.toBooleanNonNull()){
                    binding?.switchQa?.isChecked = it.data?.msgNotify.toBooleanNonNull()
                }
            }, {
                hideLoading()
            })
    }

    /**
     * Sends the flag as a string under msgNotify and hides the loading indicator on success and on
     * error alike; the local preference is written separately by bindSwitch.
     */
    fun updateQaSetting(isOpen:Boolean){
        showLoading("")
        val params = hashMapOf("msgNotify" to isOpen.toStr())
        with(PresenterUtils) { getUserService().updateQaSetting(params).asyncError<String>(this@SystemSettingActivity) }
            .subscribe({ it ->
                hideLoading()
            }, {
                hideLoading()
            })
    }

    override fun bindView(view: View) {
        super.bindView(view)
        binding = ActivitySystemSettingBinding.bind(view)
    }

    override fun getLayoutId() = layoutId

    /**
     * Each key read here is written back by bindSwitch under the type code it is paired with
     * below, for example spf_wifi_play with type 1.
     */
    override fun initViewAndData() {
        getNavigationBar()?.setTitle("系统权限申请")
        val spfWZHSwitchOpen = getSpf().getBoolean("spf_play_back", true)
        val spfReceiveVideoOpen = getSpf().getBoolean("spf_accept_msg", true)
        val spfPlayNoWifi = getSpf().getBoolean("spf_wifi_play", false)
        val spfWebViewType = getSpf().getBoolean("spf_webview_type", true)
        val spfPushOwn = getSpf().getBoolean("spf_push_own", true)
        val spfPlayExoSetting = getSpf().getBoolean("spf_play_exo", false)
        val spfFarmNotify = getSpf().getBoolean("spf_farm_notify", true)
        if(isWZH()){
            binding?.rlWzhOnlyFirst?.viewVisible()
            binding?.rlWzhOnlySecond?.viewVisible()
            binding?.rlWzhOnlyThird?.viewVisible()
        }
        getQaSetting()

        //任务完成开关
        bindSwitch(spfFarmNotify,binding?.switchFarmNotify,90){
            UpLogHelper.logEvent("petdone_notify_switch","任务完成通知_开关_点击")
        }


        //回放开关
        bindSwitch(spfWZHSwitchOpen,binding?.switchPlayBack,80,{
        })

        //调用exo播放开关
        bindSwitch(spfPlayExoSetting,binding?.switchPlayExo,60,{
            showToast("切换成功，重新播放起效")
        })

        //推送自己的开关
        bindSwitch(spfPushOwn,binding?.switchPushOwn,50,{
        })

        //接收消息开关
        bindSwitch(spfReceiveVideoOpen,binding?.switchAcceptMsg,0){
            UpLogHelper.logEvent("app_setting_notify","app_我的_个人中心_接收通知")
        }

        //webview内核切换开关
        bindSwitch(spfWebViewType,binding?.switchWebviewType,5){
            showToast("切换成功，需重新启动起效")
            UpLogHelper.logAppSetting("app_setting_webview","app_我的_个人中心_webview内核切换",
                UpPropertyBean().apply {
                    // Turning the switch on also starts X5 initialization right away; the logged
                    // name records which engine was picked.
                    name = if(it){ BaseApplication.getInstance().initX5WebView(); "x5webview" }else{ "android_webview"}
                }
            )
        }

        //非WiFi下载开关
        bindSwitch(spfPlayNoWifi,binding?.switchWifiPlay,1){
            UpLogHelper.logEvent("app_setting_wifi","app_我的_个人中心_非wifi下载")
        }


        binding?.viewPermissionManage?.setOnClickListener { view ->

            "#/androidSettingV2".jumpUrlWeb(this, "权限管理", 0, false, 0)

        }
        // Returning true consumes the long press, so the click listener above does not also run.
        // Example: spf_DEBUG false becomes true, the toast shows true and config(true) reloads
        // users.
        binding?.viewPermissionManage?.setOnLongClickListener {
            val spfIsDebug = getSpf().getBoolean("spf_DEBUG", false)
            getSpf().putBoolean("spf_DEBUG", !spfIsDebug).commit()
            showToast("调试模式为 ${!spfIsDebug}")
            config(!spfIsDebug)
            true
        }
    }

    /**
     * The listener is attached after isChecked is set, so the initial value never triggers it.
     */
    private fun bindSwitch(
        isAccept: Boolean,
        switchCompact: SwitchCompat?,
        type: Int,
        onCheckListener: (Boolean) -> Unit
    ) {
        switchCompact?.isChecked = isAccept
        switchCompact?.setOnCheckedChangeListener { compoundButton, isOpen ->
            onCheckListener(isOpen)
            when (type) {
                0 -> getSpf().putBoolean("spf_accept_msg", isOpen).commit()
                1 -> getSpf().putBoolean("spf_wifi_play", isOpen).commit()
                // Codes 2 and 4 store nothing; their switches mirror system state, which onResume
                // reads again.
                2-> openNotify(this@SystemSettingActivity)
                4 -> {
                    PermissionManager.getInstance().requestPermissions(this)
                }
                5 -> getSpf().putBoolean("spf_webview_type", isOpen).commit()
                10 -> getSpf().putBoolean("spf_setting_qa_open", isOpen).commit()
                50-> getSpf().putBoolean("spf_push_own", isOpen).commit()
                60 -> getSpf().putBoolean("spf_play_exo", isOpen).commit()
                80 -> getSpf().putBoolean("spf_play_back", isOpen).commit()
                90 -> getSpf().putBoolean("spf_farm_notify", isOpen).commit()

            }
        }
    }

    override fun onResume() {
        super.onResume()

        val isChecked =
            PermissionManager.getInstance().hasPermissions(BaseApplication.getInstance())
        // The previous listener is removed first because bindSwitch sets isChecked before
        // attaching the new one; a change under the old listener would reopen the permission
        // request.
        binding?.switchPermission?.setOnCheckedChangeListener(null)
        bindSwitch(
            isChecked,
            binding?.switchPermission,
            4
        ) {}
        // Read on every resume so the switch follows changes made in system settings while the
        // screen was away.
        val isOpenNotify = NotificationManagerCompat.from(this).areNotificationsEnabled()
        binding?.switchNotify?.setOnCheckedChangeListener(null)
        bindSwitch(
            isOpenNotify,
            binding?.switchNotify,
            2
        ) {}

    }
}
