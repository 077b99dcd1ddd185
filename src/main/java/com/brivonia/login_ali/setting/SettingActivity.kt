/*
 * Drives a settings screen: it fills account rows with the logged-in user's phone, email, WeChat
 * name, nickname and avatar, and routes taps to bind flows, logout, cache clearing, deletion of
 * downloaded courses and app updates. initViewAndData registers the two activity-result launchers,
 * wires every listener and starts the version query. refreshUserInfo runs again on every resume
 * and new intent and rewrites the account rows from UserInfoManager; the selected state it sets on
 * tvMobile, tvEmail and tvWechat is what the click handlers read to choose between binding and
 * other actions. Avatar changes flow from the camera or gallery through startCrop to UCrop, then
 * onActivityResult, Luban compression and presenter.upLoad. Update state lives in appVersion and
 * in tvVersion's selected flag, which updateDownloadStatus, installApk and the two spans read.
 */
package com.brivonia.login_ali.setting

import android.app.Activity
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.provider.Settings
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.text.color
import androidx.core.text.inSpans
import androidx.lifecycle.lifecycleScope
import apk.ApkInstaller
import com.alibaba.android.arouter.facade.annotation.Route
import com.brivonia.login_ali.R
import com.brivonia.login_ali.databinding.ActivitySettingBinding
import com.brivonia.login_ali.databinding.DialogAvatarBinding
import com.yalantis.ucrop.UCrop
import com.melrenia.des.activity.BaseApplication
import com.melrenia.des.activity.SecurityActivity
import com.melrenia.des.activity.SystemSettingActivity
import com.melrenia.des.base.TitleActivity
import com.melrenia.des.common.UserInfoManager
import com.melrenia.des.common.arouter.ARouterUtil
import com.melrenia.des.common.http.ApiH5
import com.melrenia.des.common.model.APPVersionBean
import com.melrenia.des.common.model.PeriodBean_
import com.melrenia.des.common.model.WechatResp
import com.melrenia.des.common.uplog.UpLogHelper
import com.melrenia.des.down.DownHelper
import com.melrenia.des.utils.ImageLoadUtil
import com.melrenia.des.utils.LogUtils
import com.melrenia.des.utils.MessageEvent
import com.melrenia.des.utils.NetUtil
import com.melrenia.des.utils.logout
import com.melrenia.des.utils.cornerColor
import com.melrenia.des.utils.createPop
import com.melrenia.des.utils.delete
import com.melrenia.des.utils.dip
import com.melrenia.des.utils.eventPost
import com.melrenia.des.utils.getCarmePermission
import com.melrenia.des.utils.getDefaultHome
import com.melrenia.des.utils.getEmpty
import com.melrenia.des.utils.getWritePermiss
import com.melrenia.des.utils.hasPermission
import com.melrenia.des.utils.isLogin
import com.melrenia.des.utils.jumpUrlWeb
import com.melrenia.des.utils.loadCircle
import com.melrenia.des.utils.loginTologin
import com.melrenia.des.utils.setMidEmail
import com.melrenia.des.utils.setMidPhone
import com.melrenia.des.utils.setMidWechatName
import com.melrenia.des.utils.toBooleanNonNull
import com.melrenia.des.utils.toIntOrZero
import com.melrenia.des.utils.toLongOrZero
import com.melrenia.des.utils.viewGone
import com.melrenia.des.utils.viewShow
import com.melrenia.des.utils.viewVisible
import com.melrenia.des.widget.dialog.DefaultDialog
import com.melrenia.des.widget.dialog.DialogLoginOut
import com.melrenia.des.widget.dialog.WechatBindPop
import db.BoxManager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import kotlinx.coroutines.launch
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener
import unnamed.PreferencesDataStoreManager

@Route(path = "/login/set")
class SettingActivity : TitleActivity<SettingPresenter>(), SettingMvpView {
    /**
     * Assigned in bindView and null before that, which is why every view access below uses safe
     * calls.
     */
    var binding: ActivitySettingBinding? = null
        private set
    /**
     * Cached reply of presenter.getAppVersion. While it is null, a tap on the version row queries
     * the presenter again instead of reading it.
     */
    private var appVersion: APPVersionBean? = null

    //拍摄图片
    private lateinit var takePictureLauncher: ActivityResultLauncher<Uri>

    // 去裁剪
    private lateinit var getImageLauncher: ActivityResultLauncher<String>

    /**
     * Points at the MediaStore row made just before the camera launches. The TakePicture callback
     * crops whatever this holds, so it must be set before launch.
     */
    private var cameraUri: Uri? = null

    /**
     * Runs on the main looper. scheduleMqttClose queues message 1 here 5100 ms ahead, and
     * onDestroy drops anything still pending.
     */
    val handler: Handler by lazy {
        object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
            }
        }
    }

    override fun createPresenter(): SettingPresenter {
        return SettingPresenter(this)
    }

    override fun isTitleEnabled(): Boolean {
        return true
    }

    override fun isCheckLogin(): Boolean = false

    override val isRegisterEventBus: Boolean = true

    override fun getLayoutId(): Int {
        return R.layout.activity_setting
    }

    override fun bindView(view: View) {
        super.bindView(view)
        binding = ActivitySettingBinding.bind(view)
    }

    override fun initViewAndData() {
        // registerForActivityResult is only allowed before the activity is started, so both
        // registrations happen only on the first run of initViewAndData, during creation.
        if (!::takePictureLauncher.isInitialized) takePictureLauncher = registerForActivityResult(
            ActivityResultContracts.TakePicture()
        ) { success ->
            if (success) {
                // success is true only when the camera wrote to the supplied uri, so a cancelled
                // shot never reaches the cropper.
                cameraUri?.let { startCrop(it) }
            }
        }
        // GetContent hands back null when the user leaves the picker, so nothing is cropped in
        // that case.
        if (!::getImageLauncher.isInitialized) getImageLauncher = registerForActivityResult(
            ActivityResultContracts.GetContent()
        ) { uri ->
            uri?.let { startCrop(it) }
        }

        if (isLogin()) binding?.relSecurity?.viewVisible()

        getNavigationBar()?.setTitle("设置")

        // App type 4 hides the home-config row and, below, app type 1 shows the widget row; other
        // types keep the layout defaults.
        if (ARouterUtil.getAppType() == 4) binding?.relHomeConfig?.viewGone()

        // Builds the label as "name(code)". For example, name 2.3.0 and code 230 give
        // "2.3.0(230)". The update query and updateDownloadStatus later replace it.
        val str = SpannableStringBuilder()
        str.append(ARouterUtil.getVersionName())
        str.append("(${ARouterUtil.getVersionCode()})")
        binding?.tvVersion?.text = SpannedString(str)

        if (ARouterUtil.getAppType() == 1) binding?.relWidget?.viewVisible()
        binding?.relSecurity?.setOnClickListener {
            startActivity(Intent(this, SecurityActivity::class.java))
        }
        binding?.relWidget?.setOnClickListener {
            UpLogHelper.logAppSetting("my_setting_widget_click", "我的页_设置_添加桌面小组件_点击")
            "#/howToSetSimpleWidget".jumpUrlWeb(this)
        }
        // Acts only when loginTologin returns true, and never for userType "97". A selected
        // tvMobile means refreshUserInfo found no phone; BindPhoneActivity then opens only if the
        // stored mobile is still empty. Otherwise the change-mobile route opens.
        binding?.relMobile?.setOnClickListener {
            if (loginTologin()) {
                if (UserInfoManager.getUserInfo()?.userType != "97") {
                    if (binding?.tvMobile?.isSelected.toBooleanNonNull()) {
                        val mobile = UserInfoManager.getUserInfo()?.mobile.getEmpty()
                        if (mobile.isNullOrEmpty()) {
                            UpLogHelper.logAppSetting("app_setting_bindMobile", "app_我的_个人中心_绑定手机")
                            startActivity(Intent(this, BindPhoneActivity::class.java))
                        }
                    } else {
                        ARouterUtil.toChangeMobile()
                    }
                }
            }
        }
        binding?.relSystemSetting?.setOnClickListener {
            startActivity(
                Intent(
                    this, SystemSettingActivity::class.java
                )
            )
        }
        // Confirmation comes first, and logoutMqtt runs only on confirm. showSuccess is the view
        // callback that clears the session and closes the screen.
        binding?.tvLogout?.setOnClickListener {
            val loginOutDialog = DialogLoginOut {
                UpLogHelper.logAppSetting(
                    "app_setting_logout",
                    "app_我的_个人中心_退出登录"
                )
                presenter.logoutMqttdisconnect()
            }
            loginOutDialog.show(supportFragmentManager)
        }

        // Because observeOn comes before map, the size lookup and formatting run on the main
        // thread. Errors are ignored and leave tvCache as it was.
        Observable.just(this).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .map { ImageLoadUtil.getFormatSize(ARouterUtil.getRouterConfig()?.cache.toLongOrZero()) }
            .subscribe({
                binding?.tvCache?.text = it
            }, {

            })

        // Each link is the H5 host followed by a path and opens after an 800 ms delay.
        binding?.relUserAgreement?.setOnClickListener {
            (ApiH5.getH5Host() + ApiH5.getUserAgreement()).jumpUrlWeb(this, delay = 800)
        }
        binding?.relPrivacyPolicy?.setOnClickListener {
            (ApiH5.getH5Host() + ApiH5.getPrivacyPolicy()).jumpUrlWeb(this, delay = 800)
        }
        binding?.relNickname?.setOnClickListener {
            if (loginTologin()) {
                UpLogHelper.logAppSetting("app_setting_nickname", "app_我的_个人中心_昵称")
                ARouterUtil.toNickname()
            }
        }
        // Starts email binding only when tvEmail is selected, which refreshUserInfo sets when the
        // user has no email.
        binding?.relEmail?.setOnClickListener {
            if (loginTologin()) {
                if (binding?.tvEmail?.isSelected.toBooleanNonNull()) {
                    UpLogHelper.logAppSetting("app_setting_bindemail", "app_我的_个人中心_绑定邮箱")
                    ARouterUtil.toBindEmail()
                }
            }
        }

        // A selected tvWechat means there is no unionid, so the tap starts authorisation with
        // state 3. onMessageEvent accepts the reply only when it carries that same state.
        binding?.relWechat?.setOnClickListener {
            if (loginTologin()) {
                if (binding?.tvWechat?.isSelected.toBooleanNonNull()) {
                    UpLogHelper.logAppSetting("app_setting_bindWechat", "app_我的_个人中心_绑定微信")
                    ARouterUtil.startWeChatAuth(3)
                } else {
                    val tmpUserBean = UserInfoManager.getUserInfo()
                    // Only userType "99" gets the unbind popup. Every other type gets a refusal
                    // toast.
                    if (tmpUserBean?.userType == "99") {
                        //非微信登录,可以解绑微信
                        WechatBindPop(this) {
                            // After a successful unbind, the MQTT close is scheduled, event 890 is
                            // posted and the rows are redrawn.
                            presenter?.unbindWechat {
                                scheduleMqttClose()
                                eventPost(890)
                                refreshUserInfo()
                            }
                        }.showBottom()
                    } else showToast("当前是微信登录，无法解绑微信账号")
                }
            }
        }

        // Both the camera and album entries close the popup first and then ask for their own
        // permission before launching.
        binding?.relAvatar?.setOnClickListener {
            if (!loginTologin()) return@setOnClickListener
            //设置头像
            createPop(this, R.layout.dialog_avatar, false) { view, pop ->
                if (view != null) {
                    val binding = DialogAvatarBinding.bind(view)
                    // Rounds only the top corners by 15dp and leaves the bottom square, for a
                    // sheet shown from the bottom.
                    binding.linEmailRoot.cornerColor(
                        Color.WHITE, view.context.dip(15), view.context.dip(15)
                    )
                    binding.tvCamera.setOnClickListener {
                        pop.dismiss()
                        UpLogHelper.logAppSetting(
                            "app_setting_portrait",
                            "app_我的_个人中心_头像"
                        )
                        getCarmePermission(this, true, "为确保拍照上传头像，建议您同意并开启", null, true) { granted, window ->
                            window?.dismiss()
                            if (granted) {
                                // Each shot gets a new MediaStore row; createCameraUri already
                                // throws if the insert fails, so the assertion holds here.
                                cameraUri = createCameraUri()
                                takePictureLauncher.launch(cameraUri!!)
                            } else {
                                showToast("你已禁止了相机权限，请手动授权相机权限")
                            }
                        }
                    }
                    binding.tvAlbum.setOnClickListener {
                        pop.dismiss()
                        getWritePermiss(
                            this,
                            true,
                            "当前操作需要读取您的系统相册，开启后支持便捷上传图片，可随时关闭",
                            null,
                            true
                        ) { granted, _ ->
                            if (granted) {
                                UpLogHelper.logAppSetting(
                                    "app_setting_portrait",
                                    "app_我的_个人中心_头像"
                                )
                                getImageLauncher.launch("image/*")
                            }
                        }
                    }
                    binding.tvCancel.setOnClickListener {
                        pop.dismiss()
                    }
                }
            }.showBottom()
        }
        // Long press offers to delete every downloaded course. Files go first, then the period,
        // course-detail and period-child boxes are cleared. An exception mid-way stops the work, so
        // boxes after the failing step stay intact, and the user is told the deletion failed.
        binding?.relCache?.setOnLongClickListener {
            val dialog: DefaultDialog = DefaultDialog(this).setContent(
                "是否全部删除已下载课程？", "删除", "取消", confirmColor = Color.RED
            ) { isConfirm ->
                if (isConfirm) {
                    try {
                        val allCourse = BoxManager.getPeriodBox()?.all
                        allCourse?.forEach { course ->
                            course.filePath.delete()
                        }
                        BoxManager.getPeriodBox()?.removeAll()
                        BoxManager.getCourseDetailBox()?.removeAll()
                        BoxManager.getPeriodChildBox()?.removeAll()
                    } catch (e: Exception) {
                        LogUtils.logd("delete downloaded courses error ${e.message}")
                        showToast("删除失败")
                    }
                }
            }
            dialog.show()
            return@setOnLongClickListener true
        }
        // The label and toast say cleared at once, while the database and file work continues in a
        // coroutine tied to the activity lifecycle.
        binding?.relCache?.setOnClickListener {
            UpLogHelper.logAppSetting("app_setting_clear", "app_我的_个人中心_清楚缓存")
            showToast("已清空")
            binding?.tvCache?.text = "已清空"
            ImageLoadUtil.clean(this)
            lifecycleScope.launch {
                try {
                    //本地视频删除
                    val downList = BoxManager.getPeriodBox()?.query()
                        ?.equal(PeriodBean_.isDownByBack, true)?.build()?.find()
                    // Only periods flagged isDownByBack are handled. Each one loses its file and
                    // path along with its linked child row, and then all of them are removed from
                    // the period box in one call.
                    if (!downList.isNullOrEmpty()) {
                        downList.forEach {
                            it.filePath.delete()
                            it.filePath = null
                            if (it.boxPeriodchild != null) {
                                BoxManager.getPeriodChildBox()?.remove(it.boxPeriodchild?.target)
                            }
                        }
                        BoxManager.getPeriodBox()?.remove(downList)
                    }
                    //总课程
                    val meditionList = BoxManager.getPeriodMeditionBox()?.all
                    // Deletes each existing file named by a medition record, then empties both
                    // medition boxes; records with null or empty paths are skipped.
                    if (!meditionList.isNullOrEmpty()) {
                        meditionList.forEach {
                            val path = it?.filePath
                            if (!path.isNullOrEmpty()) {
                                val videoFile = File(path)
                                if (videoFile.exists()) videoFile.delete()
                            }
                        }

                        BoxManager.getPeriodMeditionBox()?.removeAll()
                        BoxManager.getPeriodChildMeditionBox()?.removeAll()
                    }

                } catch (e: Exception) {
                }
                //录制语音的缓存
                val voiceFile = File(
                    BaseApplication.getContext().cacheDir.path + File.separator + "voice"
                )
                voiceFile.delete()
                // Kotlin's two-argument forEach here resolves to Java's Map.forEach, which exists
                // from API 24 (N), hence the version check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    PreferencesDataStoreManager.getAllVideoPaths().forEach { key, value ->
                        LogUtils.logd("getAllVideoPaths $key--$value")
                        File(value).delete()
                    }
                }
                // Cleared last because the video paths deleted just above are read from this
                // store.
                PreferencesDataStoreManager.clearAll()
            }

        }
        // The first tap marks tvVersion selected and fetches or reuses appVersion; with an update
        // it installs a finished file, reports the download that the query runs on Wi-Fi, or else
        // starts the download. Later taps install when a file path exists, or report a download
        // in progress.
        binding?.relVersion?.setOnClickListener {
            if (!binding?.tvVersion?.isSelected.toBooleanNonNull()) {
                binding?.tvVersion?.isSelected = true
                val version = appVersion
                if (version == null) {
                    presenter?.getAppVersion {
                        appVersion = it
                        onAppUpdate(it)
                    }
                } else if (version.canUpdate.toBooleanNonNull()) {
                    if (!appVersion?.filePath.isNullOrEmpty()) {
                        installApk()
                    } else if (NetUtil.isWifi(BaseApplication.getContext())) {
                        showToast("正在下载，请稍候安装！")
                    } else {
                        onAppUpdate(appVersion)
                    }
                }
            } else {
                if (!appVersion?.filePath.isNullOrEmpty()) {
                    installApk()
                } else if (appVersion?.canUpdate.toBooleanNonNull()) {
                    showToast("正在下载，请稍候")
                }
            }
        }
        // Long press uploads the log file and returns true, so the long press is consumed.
        binding?.relVersion?.setOnLongClickListener {
            presenter.getUpLoadFile()
            return@setOnLongClickListener true
        }
        binding?.relHomeConfig?.setOnClickListener {
            ARouterUtil.toHomeConfig()
            UpLogHelper.logAppSetting(
                "app_setting_homeConfig",
                "app_设置_点击首页配置"
            )
        }
        binding?.tvHome?.text = getDefaultHome()//对应的显示首页配置
        // On Wi-Fi with an update available, the download runs silently. Its callback touches the
        // label and installs only after the user has tapped the version row, which sets tvVersion
        // selected.
        presenter?.getAppVersion {
            appVersion = it
            if (NetUtil.isWifi(BaseApplication.getContext()) && it.canUpdate.toBooleanNonNull()) {
                //后台下载
                DownHelper.startDownload(appVersion, showNotification = false) { _, _, _, _ ->
                    if (binding?.tvVersion?.isSelected.toBooleanNonNull()) {
                        updateDownloadStatus()
                        if (!appVersion?.filePath.isNullOrEmpty()) {
                            installApk()
                        }
                    }
                }
            }
            // With an update, the label gains a red "有新版" suffix, e.g. "2.3.0(230)有新版".
            if (it.canUpdate.toBooleanNonNull()) {
                val newStr = SpannableStringBuilder()
                newStr.append(ARouterUtil.getVersionName())
                newStr.append("(${ARouterUtil.getVersionCode()})")
                newStr.color(Color.RED) { append("有新版") }
                binding?.tvVersion?.text = SpannedString(newStr)
            }
        }
        // Fetched only when a unionid exists, so the WeChat row can show the current nickname.
        if (!UserInfoManager.getUserInfo()?.unionid.isNullOrEmpty()) {
            presenter?.getLatestWechatUser {
                setWechatName(it?.nickname)
            }
        }

    }

    /** A WeChat bind done: the account is read again from the server (its unionid) and redrawn. */
    override fun onBindSuccess() {
        presenter.userinfo { refreshUserInfo() }
    }

    override fun showMessage(msg: String) = showToast(msg)

    /**
     * Rebuilds the account rows from the stored user; null user means logged out and hides the
     * logout button.
     */
    override fun refreshUserInfo() {
        val userInfo = UserInfoManager.getUserInfo()
        if (userInfo != null) {
            binding?.tvLogout?.viewVisible()

            val phone = userInfo.mobile.getEmpty()
            if (!phone.isNullOrEmpty()) {
                binding?.tvMobile?.isSelected = false
                binding?.tvMobile?.text = phone.setMidPhone()
            } else {
                // Selected marks the phone as unbound, which the mobile row's click handler reads.
                binding?.tvMobile?.isSelected = true
                binding?.tvMobile?.text = "未绑定"
            }

            // For userType "97" the row shows only with a phone. Other types show it when a phone
            // exists and otherwise leave its visibility unchanged.
            if (userInfo.userType == "97") {
                binding?.relMobile?.viewShow(!phone.isNullOrEmpty())
            } else if (!phone.isNullOrEmpty()) {
                binding?.relMobile?.viewShow(true)
            }


            // isWechat is true when unionid is empty, and that value becomes tvWechat's selected
            // state, so a tap then starts authorisation.
            val isWechat = userInfo.unionid.isNullOrEmpty()
            if (!isWechat) setWechatName(userInfo.wechatName)
            else binding?.tvWechat?.text = "未绑定"


            binding?.tvWechat?.isSelected = isWechat

            val email = userInfo.email
            // Empty or null email shows "未绑定" and marks tvEmail selected for the email row's
            // binding branch.
            val isEmail = email.isNullOrEmpty()
            if (!isEmail) {
                binding?.tvEmail?.text = userInfo.email.getEmpty().setMidEmail()
            } else {
                binding?.tvEmail?.text = "未绑定"
            }

            binding?.tvEmail?.isSelected = isEmail

            binding?.relEmail?.viewShow(!isEmail)

            binding?.tvNickname?.text = userInfo.nickname

            // A null or empty nickname shows the placeholder prompt instead.
            if (!userInfo.nickname.isNullOrEmpty()) binding?.tvNickname?.text = userInfo.nickname
            else binding?.tvNickname?.text = "请设置昵称"
            binding?.ivAvatar?.loadCircle(userInfo.avatar)

        } else {
            binding?.tvLogout?.viewGone()
            binding?.tvMobile?.text = "未登录"
            binding?.tvEmail?.text = ""

            binding?.tvWechat?.text = ""
        }
    }


    /**
     * Clears the stored session before closing, so screens opened afterwards see a logged-out
     * user.
     */
    override fun showSuccess() {
        //清理用户
        logout(false)
        finish()
    }

    /**
     * 创建图片uri 并返回出去 为保存的uri对象
     */
    private fun createCameraUri(): Uri {
        // The display name is timestamped to keep shots apart, with JPEG type and, from Android 10,
        // the Pictures relative path. The !! throws if the resolver returns no row.
        val contentValues = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, "IMG_${System.currentTimeMillis()}.jpg")
            put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
            }
        }
        return contentResolver.insert(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            contentValues
        )!!
    }

    /**
     * The crop output goes into cache/ucrop and keeps the source's display name. File(it).name
     * strips directories, so "a/b/c.jpg" becomes "c.jpg". Empty, "." or ".." names are replaced by
     * "<millis>.jpg". The crop is fixed at 1:1, and its result returns through onActivityResult
     * with UCrop.REQUEST_CROP.
     */
    private fun startCrop(uri: Uri) {
        //裁剪后图片存放在app的内部缓存目录
        val file = File(cacheDir, "ucrop")
        if (!file.exists().toBooleanNonNull()) file.mkdirs()

        val fileName = getFileNameFromUri(this, uri)
        LogUtils.logd("getFileNameFromUri name=${fileName}")

        val displayName = fileName?.let { File(it).name }

        val newName = if (displayName.isNullOrEmpty() || displayName == "." || displayName == "..") {
            System.currentTimeMillis().toString() + ".jpg"
        } else displayName

        val destinationUri = Uri.fromFile(File(file, newName))

        // 开始裁剪
        UCrop.of(uri, destinationUri).withAspectRatio(1f, 1f)
            .start(this)

    }

    /**
     * Only for userType "97": MQTT is closed and any pending message 1 is replaced by a new one
     * 5100 ms out, so at most one is ever queued.
     */
    private fun scheduleMqttClose() {
        val userInfo = UserInfoManager.getUserInfo()
        if (userInfo?.userType == "97") {
            val provider = ARouterUtil.getMqttProvider()
            provider?.closeMQTT(true)
            handler.removeMessages(1)
            handler.sendEmptyMessageDelayed(1, 5100)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops all pending messages so none is delivered after the activity is gone.
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Event 1 closes the screen and event 2 reruns initViewAndData. Event 3 carries the WeChat
     * reply and binds only when tvWechat is still selected and the reply's state is 3.
     */
    override fun onMessageEvent(event: MessageEvent) {
        super.onMessageEvent(event)
        when (event.what) {
            1 -> {
                finish()
            }

            2 -> {
                initViewAndData()
            }

            // 微信授权结果
            3 -> {
                if (binding?.tvWechat?.isSelected.toBooleanNonNull() && event.msg is WechatResp) {
                    val resp = event.msg as WechatResp
                    if (resp.state.toIntOrZero() == 3) {
                        presenter.bindWechat(resp.code.getEmpty()) {
                            scheduleMqttClose()
                        }
                    }
                }
            }
        }
    }


    /**
     * Handles only a successful crop with data. The cropped file is compressed by Luban with
     * ignoreBy 100, and the compressed file is uploaded through the presenter; compression errors
     * do nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == UCrop.REQUEST_CROP && data != null) {
            val uri = UCrop.getOutput(data)
            val path = uri?.path
            LogUtils.logd("registerForActivityResult result path=${path}")
            Luban.with(this).load(path).ignoreBy(100).setCompressListener(object : OnCompressListener {
                override fun onStart() {
                    showLoading("")
                }

                override fun onSuccess(file: File) {
                    presenter?.upLoad(file)
                }

                override fun onError(e: Throwable) {
                }

            }).launch()

        }
    }

    /**
     * Takes the provider's display-name column for content uris and the last path segment for file
     * uris. Other schemes, or an empty cursor, return null. getColumnIndexOrThrow throws if the
     * provider lacks that column.
     */
    fun getFileNameFromUri(context: Context, uri: Uri): String? {
        var fileName: String? = null
        if (uri.scheme == ContentResolver.SCHEME_CONTENT) {
            context.contentResolver.query(uri, null, null, null, null)?.use { cursor ->
                // 查询文件的显示名称
                fileName = if (cursor.moveToFirst()) {
                    cursor.getString(cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME))
                } else null
            }
        }
        // 如果从 URI 查询失败，尝试从路径中提取
        if (fileName == null && uri.scheme == "file") {
            fileName = File(uri.path!!).name
        }
        return fileName
    }

    /**
     * Starts a download with progress redrawn on the label when an update exists; otherwise it
     * only tells the user the app is current.
     */
    fun onAppUpdate(it: APPVersionBean?) {
        if (it?.canUpdate.toBooleanNonNull()) {
            DownHelper.startDownload(it) { _, _, _, _ ->
                updateDownloadStatus()
            }
        } else {
            showToast("当前是最新版本")
        }
    }

    /**
     * Wrapped in runOnUiThread so it can be called from the download callbacks. At 100 the label
     * reads "<version>下载完成" with a red install link, plus an authorise link when installs are not
     * allowed. Otherwise it reads e.g. "正在下载 42% ".
     */
    private fun updateDownloadStatus() {
        runOnUiThread {
            val str = SpannableStringBuilder()
            if (appVersion?.loadprogress == 100) {
                // 判断是否具有“安装应用资格”
                val canInstall = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // From Android O the per-app unknown-sources grant is checked; older versions
                    // check the REQUEST_INSTALL_PACKAGES permission instead.
                    packageManager.canRequestPackageInstalls()
                } else {
                    hasPermission("android.permission.REQUEST_INSTALL_PACKAGES")
                }

                str.append(appVersion?.versionName + "下载完成")
                str.color(Color.RED) {
                    inSpans(InstallSpan(null, this@SettingActivity)) { append(" 点击安装 ") }
                }

                if (!canInstall) {
                    str.color(Color.RED) {
                        inSpans(PermissionSpan(null, this@SettingActivity)) { append(" 点击授权 ") }
                    }
                }

            } else {
                str.append("正在下载")
                str.color(Color.RED) { append(" ${appVersion?.loadprogress}% ") }
            }
            binding?.tvVersion?.text = SpannedString(str)
            // Without LinkMovementMethod the ClickableSpans would draw but never receive taps.
            binding?.tvVersion?.movementMethod = LinkMovementMethod.getInstance() // 允许点击
            binding?.tvVersion?.highlightColor = Color.TRANSPARENT // 防止点击时出现背景色
        }
    }

    /**
     * Shows the masked name and saves the raw name to the stored user only when it changed. An
     * empty name shows "已绑定".
     */
    private fun setWechatName(it: String?) {
        if (!it.isNullOrEmpty()) {
            val wechatNameF = it.setMidWechatName()
            val tmpUserBean = UserInfoManager.getUserInfo()
            if (tmpUserBean?.wechatName != it) {
                tmpUserBean?.wechatName = it
                UserInfoManager.saveUserInfo(tmpUserBean)
            }
            binding?.tvWechat?.text = wechatNameF
        } else binding?.tvWechat?.text = "已绑定"
    }

    /**
     * Does nothing until a download has set filePath; the authority comes from ApkInstaller.
     */
    private fun installApk() {
        if (!appVersion?.filePath.isNullOrEmpty()) {
            val apkFile = File(appVersion?.filePath ?: "")
            ApkInstaller.install(this, apkFile, ApkInstaller.authority(this))

        }
    }

    /**
     * Re-reads user data here so changes made on screens opened from this one show on return.
     */
    override fun onResume() {
        super.onResume()
        refreshUserInfo()
        binding?.tvHome?.text = getDefaultHome()//更新首页显示
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        refreshUserInfo()
    }

    /**
     * Tapping calls installApk on the owning activity. Drawing removes the underline and applies
     * color only when it is non-null.
     */
    class InstallSpan(private val color: Int?, private val activity: SettingActivity) :
        ClickableSpan() {

        override fun onClick(widget: View) {
            activity.installApk()
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.isUnderlineText = false
            if (color != null) {
                ds.color = color
            }
        }
    }

    // 打开“安装未知应用”授权页
    class PermissionSpan(private val color: Int?, private val activity: SettingActivity) :
        ClickableSpan() {

        /**
         * Opens the system page where the user can allow this package to install unknown apps, or
         * the security settings page below Android O.
         */
        override fun onClick(widget: View) {
            activity.startActivity(
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) Intent(
                    Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                    Uri.parse("package:${activity.packageName}")
                ) else Intent(Settings.ACTION_SECURITY_SETTINGS)
            )
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.isUnderlineText = false
            if (color != null) {
                ds.color = color
            }
        }
    }

}
