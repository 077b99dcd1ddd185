/*
 * Runs a settings screen that masks the phone number, shows and clears the cache size, checks for
 * and installs app updates, and links to quick login, security, privacy and logout.
 * initViewAndData attaches the listeners and asks the presenter for version info. If a newer build
 * exists and the device is on Wi-Fi, the download starts silently. versionInfo is the state shared
 * by both getAppVersion callbacks, the version-row click handler, renderUpdateStatus and
 * installApk. The version TextView's selected flag records that the user tapped the row, and only
 * then does download progress redraw the label or trigger installation.
 */
package com.brivonia.login_ali.setting

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.brivonia.login_ali.R
import com.brivonia.login_ali.databinding.ActivityPsettingBinding
import com.melrenia.des.activity.BaseApplication
import com.melrenia.des.activity.SecurityActivity
import com.melrenia.des.activity.SystemSettingActivity
import com.melrenia.des.base.TitleActivity
import com.melrenia.des.biometric.BiometricPromptUtils
import com.melrenia.des.common.UserInfoManager
import com.melrenia.des.common.arouter.ARouterUtil
import com.melrenia.des.common.http.ApiH5
import com.melrenia.des.common.model.APPVersionBean
import com.melrenia.des.common.uplog.UpLogHelper
import com.melrenia.des.down.DownHelper
import com.melrenia.des.utils.ImageLoadUtil
import com.melrenia.des.utils.MessageEvent
import com.melrenia.des.utils.NetUtil
import com.melrenia.des.utils.logout
import com.melrenia.des.utils.getEmpty
import com.melrenia.des.utils.getSpf
import com.melrenia.des.utils.hasPermission
import com.melrenia.des.utils.isLogin
import com.melrenia.des.utils.isProfessTalk
import com.melrenia.des.utils.jumpUrlWeb
import com.melrenia.des.utils.loginTologin
import com.melrenia.des.utils.toBooleanNonNull
import com.melrenia.des.utils.viewGone
import com.melrenia.des.utils.viewShow
import com.melrenia.des.utils.viewVisible
import com.melrenia.des.widget.dialog.DialogLoginOut
import apk.ApkInstaller
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File

@Route(path = "/login/set_P")
class PActivitySetting : TitleActivity<PPresenterSetting>(), SettingStateView, View.OnClickListener {
    /**
     * Assigned in bindView and null before that, so every view access goes through safe calls.
     */
    var binding: ActivityPsettingBinding? = null
        private set
    override fun getLayoutId(): Int = R.layout.activity_psetting
    override fun createPresenter(): PPresenterSetting = PPresenterSetting(this)
    override fun isAllowBack() = true
    /**
     * Stays null until a getAppVersion callback fills it, and a null value makes a version-row tap
     * send its own request.
     */
    private var versionInfo: APPVersionBean? = null
    private var isReady: Boolean = true
    override fun bindView(view: View) {
        super.bindView(view)
        binding = ActivityPsettingBinding.bind(view)
    }

    /**
     * Event codes 2 and 870 close the screen; all other codes are left to the base class.
     */
    override fun onMessageEvent(event: MessageEvent) {
        super.onMessageEvent(event)
        when (event.what) {
            2, 870 -> {
                finish()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Recomputed on every resume, so the row and tip reflect changes made on the quick-login
        // setting screen once the user comes back.
        val biometricEnabled = BiometricPromptUtils.canAuthenticate()
        binding?.relSettingQuickLogin?.viewShow(biometricEnabled)
        // The stored key identifies the account that enabled biometric login. The tip is hidden
        // only when the user is logged in and this key equals the current user's userKey; with no
        // stored key it stays visible.
        val userKey = getSpf().getString("spf_biometric_userkey")
        if (isLogin()) {
            var show = true
            if (!userKey.isNullOrEmpty()) {
                val userInfoBean = UserInfoManager.getUserInfo()
                if (userInfoBean != null && userInfoBean.userKey == userKey) {
                    //指纹登录用户和当前用户一致，隐藏已开启文本提示
                    show = false
                }
            }
            binding?.tvQuickLoginTip?.viewShow(show)
        } else {
            //未登录展示文本提示
            binding?.tvQuickLoginTip?.viewShow(true)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.rly_mine_tip -> {
                // The page opens only when loginTologin returns true.
                if (loginTologin(this)) {
                    (ApiH5.getH5Host() + "zxs/index.html?#/greetings?").jumpUrlWeb(this)
                }
            }
            R.id.rel_setting_quick_login -> {
                //跳转到设置快捷登录手机号页面
                ARouterUtil.toQuickLoginSetting()
            }
            R.id.rel_setting_clear -> {
                // The label is set to 已清空 before ImageLoadUtil.clean is called.
                UpLogHelper.logEvent("app_setting_clear", "app_我的_个人中心_清楚缓存")
                showToast("已清空")
                binding?.tvSettingCache?.setText("已清空")
                ImageLoadUtil.clean(this)
            }
            R.id.tv_setting_logout -> {
                // Logout needs confirmation in the dialog, and the session is cleared and the
                // login screen opened only inside the presenter's logout callback.
                DialogLoginOut {
                    presenter.loginout {
                        logout(false)
                        ARouterUtil.toLogin(this)
                    }
                }.show(supportFragmentManager)
            }
            // Opens the privacy page in the web view with request code 800.
            R.id.rel_setting_privacy -> {
                (ApiH5.getH5Host() + ApiH5.feeSetting()).jumpUrlWeb(this, requestCode = 800)
            }
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
    }

    /**
     * Starts a download, with the default notification, only when canUpdate is true; a null bean
     * or false canUpdate shows the up-to-date toast instead.
     */
    fun downloadUpdate(it: APPVersionBean?){
        if (it?.canUpdate==true){
            DownHelper.startDownload(it)
        }else{
            showToast("当前是最新版本")
        }
    }
    override fun initViewAndData() {
        getNavigationBar()?.setTitle("设置")
        val userInfo = UserInfoManager.getUserInfo()
        val mobile = getEmpty(userInfo?.mobile)
        // Keeps the first three and last four digits, for example 13812345678 becomes 138****5678.
        if (!mobile.isNullOrEmpty() && mobile.length > 3) {
            binding?.tvSettingPhone?.text = mobile.substring(0, 3) + "****" +
                    mobile.substring(mobile.length - 4, mobile.length)
        }
        if (isProfessTalk()) {
            binding?.rlyMineTip?.viewGone()
        }
        // The security row is only made visible when logged in, although its click listener is
        // attached either way.
        if (isLogin()) {
            //登录状态下显示安全模块
            binding?.relSettingSecurity?.viewVisible()
        }
        binding?.relSettingSecurity?.setOnClickListener {
            startActivity(Intent(this, SecurityActivity::class.java))
        }
        binding?.relSettingClear?.setOnClickListener(this)
        binding?.tvSettingLogout?.setOnClickListener(this)
        binding?.relSettingPrivacy?.setOnClickListener(this)
        binding?.relSettingQuickLogin?.setOnClickListener(this)
        binding?.rlyMineTip?.setOnClickListener(this)
        //设置清理数据信息
        Observable.just(this).subscribeOn(Schedulers.io())
                .map { stt ->
                    stt?.let {
                        // The lambda returns ImageLoadUtil.getCacheSize for a non-null input and
                        // 未知 when the input is null or the lookup throws, so the label always
                        // receives a string.
                        try {
                            ImageLoadUtil.getCacheSize(it)
                        } catch (e: Exception) {
                            "未知"
                        }
                    } ?: "未知"
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The error lambda is empty, so a failure leaves the cache label as it was.
                    binding?.tvSettingCache?.setText(it)
                }, {

                })
        // The initial label is name(code), for example 1.2.3(45), shown until an update check
        // changes it.
        val spannableStringBuilder = SpannableStringBuilder()
        spannableStringBuilder.append(ARouterUtil.getVersionName())
        spannableStringBuilder.append("(" + ARouterUtil.getVersionCode() + ")")
        val spannedString = SpannedString(spannableStringBuilder)
        binding?.tvSettingVersion?.setText(spannedString)
        binding?.relSettingVersion?.setOnClickListener {
            // The row works in two phases. The first tap sets isSelected to mark that the user
            // asked for the update. Later taps install once filePath is set, or show the
            // downloading toast while filePath is still empty and an update exists.
            if (binding?.tvSettingVersion?.isSelected==true) {
                if (versionInfo?.filePath.isNullOrEmpty()) {
                    if (versionInfo?.canUpdate==true) {
                        showToast("正在下载，请稍候")
                    }

                } else {
                    installApk()
                }
            } else {
                binding?.tvSettingVersion?.isSelected=true
                // On the first tap, missing version info is fetched and passed to downloadUpdate.
                // Known info with an update installs a finished file, reports the download that the
                // automatic check runs on Wi-Fi, or else starts the download.
                if (null == versionInfo) {
                    presenter.getAppVersion {
                        versionInfo = it
                        downloadUpdate(it)
                    }
                } else if (versionInfo?.canUpdate==true) {
                    //has update
                    if (!versionInfo?.filePath.isNullOrEmpty()) {
                        installApk()
                    } else if (NetUtil.isWifi(BaseApplication.getContext())) {
                        showToast("正在下载，请稍候安装！")
                    } else {
                        downloadUpdate(versionInfo)
                    }
                }
            }

        }
        binding?.relSettingSystem?.setOnClickListener {
            startActivity(Intent(this, SystemSettingActivity::class.java))
        }
        // Uploads logs through the presenter and returns true to consume the long press, so no
        // click is delivered afterwards.
        binding?.relSettingVersion?.setOnLongClickListener {
            val presenter = this.presenter
            if (presenter!=null) {
                presenter.getUpLoadFile()
            }
            true
        }
        // This automatic check runs when the screen opens. On Wi-Fi a newer build downloads
        // without a notification. Its progress callback redraws the label and installs the
        // finished file only if the user has already tapped the version row.
        val presenter = this.presenter
        if (presenter!=null) {
            presenter.getAppVersion {
                versionInfo = it
                if (NetUtil.isWifi(BaseApplication.getContext())) {
                    if (it?.canUpdate==true) {
                        DownHelper.startDownload(versionInfo, showNotification = false) { _, _, _, _ ->
                            if (binding?.tvSettingVersion?.isSelected==true) {
                                updateStatusText()
                                if (!versionInfo?.filePath.isNullOrEmpty()) {
                                    installApk()
                                }
                            }
                        }
                    }

                }
                // For a newer build the label becomes name(code)有新版. spanLen holds the length
                // before 有新版 is appended, so only that suffix is red.
                if (it?.canUpdate==true){
                    val spannableStringBuilder = SpannableStringBuilder()
                    spannableStringBuilder.append(ARouterUtil.getVersionName())
                    spannableStringBuilder.append("(" + ARouterUtil.getVersionCode() + ")")
                    val statusSpan = ForegroundColorSpan(Color.RED)
                    var spanLen = spannableStringBuilder.length
                    spannableStringBuilder.append("有新版")
                    spannableStringBuilder.setSpan(statusSpan, spanLen, spannableStringBuilder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    val spannedString = SpannedString(spannableStringBuilder)
                    binding?.tvSettingVersion?.setText(spannedString)
                }
            }
        }
        binding?.relSettingRules?.setOnClickListener {
            (ApiH5.getH5Host() + ApiH5.websiteRules()).jumpUrlWeb(this)
        }
    }

    /**
     * Posts rendering to the UI thread, so the TextView is touched only there, whichever thread
     * the download callback runs on.
     */
    private fun updateStatusText() {
        runOnUiThread { renderUpdateStatus() }
    }

    private fun renderUpdateStatus() {
        val spannableStringBuilder = SpannableStringBuilder()
        // A loadprogress of 100 counts as finished. The label then shows the version plus 下载完成,
        // followed by a red clickable 点击安装, plus 点击授权 when installing unknown apps is not allowed.
        // That check uses canRequestPackageInstalls on O and later, and a permission check before
        // O.
        if (null != versionInfo && versionInfo!!.loadprogress == 100) {
            var installed = false
            installed = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                packageManager.canRequestPackageInstalls()
            } else {
                hasPermission(Manifest.permission.REQUEST_INSTALL_PACKAGES)
            }
            spannableStringBuilder.append(versionInfo?.versionName + "下载完成")
            val statusSpan = ForegroundColorSpan(Color.RED)
            var spanLen = spannableStringBuilder.length
            val span: ClickableSpan = InstallSpan(null)
            spanLen = spannableStringBuilder.length
            spannableStringBuilder.append(" 点击安装 ")
            // The click span and the colour span cover the same range, and InstallSpan is built
            // with a null colour, so the red comes from statusSpan.
            spannableStringBuilder.setSpan(span, spanLen, spannableStringBuilder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            spannableStringBuilder.setSpan(statusSpan, spanLen, spannableStringBuilder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            if (!installed) { //未授权
                val statusSpan2 = ForegroundColorSpan(Color.RED)
                spanLen = spannableStringBuilder.length
                val span2: ClickableSpan = PermissionSpan(null)
                spanLen = spannableStringBuilder.length
                spannableStringBuilder.append(" 点击授权 ")
                spannableStringBuilder.setSpan(span2, spanLen, spannableStringBuilder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                spannableStringBuilder.setSpan(statusSpan2, spanLen, spannableStringBuilder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }
        } else {
            // While downloading, the label reads, for example, 正在下载 45% , with only the percentage
            // part in red.
            spannableStringBuilder.append("正在下载")
            val statusSpan = ForegroundColorSpan(Color.RED)
            val spanLen = spannableStringBuilder.length
            spannableStringBuilder.append(" " + versionInfo?.loadprogress + "" + "% ")
            spannableStringBuilder.setSpan(statusSpan, spanLen, spannableStringBuilder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        val spannedString = SpannedString(spannableStringBuilder)
        binding?.tvSettingVersion?.setText(spannedString)
        // LinkMovementMethod is what lets the ClickableSpans receive taps, and a highlight colour
        // of 0 stops a pressed link from being tinted.
        binding?.tvSettingVersion?.setMovementMethod(LinkMovementMethod.getInstance())
        binding?.tvSettingVersion?.setHighlightColor(0)
    }


    private fun installApk() {
        // Does nothing while filePath is null or empty, which is the case until the download has
        // produced a file.
        if (!versionInfo?.filePath.isNullOrEmpty()) {
            val file = File(versionInfo?.filePath)
            ApkInstaller.install(this, file, ApkInstaller.authority(this))
        }
    }


    /**
     * A tap runs installApk. The underline is removed, and the colour is applied only when
     * non-null.
     */
    inner class InstallSpan(val color: Int?) : ClickableSpan() {
        override fun onClick(widget: View) {//点击事件
            installApk()
        }

        override fun updateDrawState(ds: TextPaint) {//设置文字颜色
            super.updateDrawState(ds)
            ds.isUnderlineText = false
            color?.let { ds.setColor(it) }
        }
    }

    /**
     * On O and later a tap opens the system screen for allowing this package to install unknown
     * apps, with request code 100. Below O the tap does nothing.
     */
    inner class PermissionSpan(val color: Int?) : ClickableSpan() {
        override fun onClick(widget: View) {//点击事件
            //跳转获取安装未知应用权限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES)
                intent.data = Uri.parse("package:$packageName")
                startActivityForResult(intent, 100)
            }
        }

        override fun updateDrawState(ds: TextPaint) {//设置文字颜色
            super.updateDrawState(ds)
            ds.isUnderlineText = false
            color?.let { ds.setColor(it) }
        }
    }
}
