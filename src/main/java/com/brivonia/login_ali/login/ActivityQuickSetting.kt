/*
 * Screen for turning fingerprint or face quick login on or off for the signed-in account on this
 * device. The stored key under "spf_biometric_userkey" decides the switch state: it is on only
 * when that key equals the current user's key. Tapping the row first asks
 * BiometricPromptUtils.checkBiometric whether biometrics are usable. Type 1 toggles the switch:
 * enabling authenticates and sends the resulting token to the presenter, and disabling clears the
 * stored key and asks the presenter to delete it. Type 2 offers to open system settings, and any
 * other type shows the returned error.
 */
package com.brivonia.login_ali.login

import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.brivonia.login_ali.R
import com.brivonia.login_ali.databinding.ActivityQuickSettingBinding
import com.melrenia.des.base.TitleActivity
import com.melrenia.des.biometric.BiometricPromptUtils
import com.melrenia.des.common.UserInfoManager
import com.melrenia.des.common.uplog.UpLogHelper
import com.melrenia.des.utils.getEmpty
import com.melrenia.des.utils.getSpf
import com.melrenia.des.utils.toBooleanNonNull
import com.melrenia.des.widget.dialog.DefaultDialog

/**
 * 快捷登录设置
 */
@Route(path = "/login/ActivityQuickSetting")
class ActivityQuickSetting : TitleActivity<PresenterQuickLogin>(), QuickSettingCallback {
    /**
     * Stays null until bindView runs, which is why every access uses a safe call.
     */
    var binding: ActivityQuickSettingBinding? = null
        private set
    override fun getLayoutId() = R.layout.activity_quick_setting
    private var isFirst = true

    override fun createPresenter(): PresenterQuickLogin = PresenterQuickLogin(this)

    override fun bindView(view: View) {
        super.bindView(view)
        binding = ActivityQuickSettingBinding.bind(view)
    }

    override fun initViewAndData() {
        getNavigationBar()?.setTitle("快捷登录设置")

        val saveUserKey = getSpf().getString("spf_biometric_userkey")
        val currentKey = UserInfoManager.getUserInfo()?.userKey
        // If no key is stored and there is no user info, both sides are null and the switch starts
        // checked.
        val bind = currentKey == saveUserKey
        binding?.switchFinger?.setChecked(bind)
        binding?.llFinger?.setOnClickListener { v ->
            // 生物识别
            BiometricPromptUtils.checkBiometric { type, error ->
                when (type) {
                    1 -> {
                        // An unchecked switch means this tap asks to enable.
                        if (binding?.switchFinger?.isChecked.toBooleanNonNull().not()) {
                            //判断如果本地生物识别信息的账号，不是当前账号，设置不能成功，-只能设置一个
                            if (!saveUserKey.isNullOrEmpty() && saveUserKey != currentKey) {
                                showToast("本机已存在另一账号设置了指纹登录，请登录设置了指纹登录的账号关闭指纹登录后，再登录本账号设置指纹登录。因为安全起见指纹登录仅支持一个用户")
                                binding?.tvTip?.let {
                                    val errorStr = "快捷登录设置，仅对本机生效"
                                    it.text = "$errorStr\n本机已存在另一账号设置了指纹登录，请登录设置了指纹登录的账号关闭指纹登录后，再登录本账号设置指纹登录。因为安全起见指纹登录仅支持一个用户"
                                }
                                // Leaves the biometric callback without changing the switch, so it
                                // stays off.
                                return@checkBiometric
                            }

                            setFinger(currentKey)
                        } else {
                            binding?.switchFinger?.setChecked(false)
                            // The stored key is cleared right away. The toast waits for the
                            // presenter's deletion callback.
                            getSpf().putString("spf_biometric_userkey", null).commit()
                            presenter.deleteFingerOrFace {
                                showToast("已关闭指纹登录")
                            }
                        }
                    }

                    2 -> {
                        // A true result opens the system biometric settings, and false only shows
                        // a reminder toast.
                        DefaultDialog(this).setContent("系统尚未开启“指纹/面容”，请到系统设置开启后，方可使用", "去开启", "暂不开启") { it ->
                            if (it) {
                                BiometricPromptUtils.openBiometricSetting(this)
                            } else {
                                showToast("录入指纹方可使用指纹登录")
                            }
                        }.show()
                    }

                    else -> showToast(error.getEmpty())
                }
            }
        }
    }

    /**
     * 生物识别
     */
    private fun setFinger(currentKey: String?) {
        // Success depends only on getting a non-empty refresh token, and the switch is set to
        // match that result.
        BiometricPromptUtils.authenticate(
            this,
            currentKey,
            callback = { refreshToken, error, errorCode ->
                val isSuccess = refreshToken.isNullOrEmpty().not()
                if (!refreshToken.isNullOrEmpty()) {
                    presenter.collectFingerOrFace(refreshToken) {
                        showToast("开启指纹登录成功")
                    }
                    // The key is saved without waiting for the presenter's callback.
                    getSpf().putString("spf_biometric_userkey", currentKey).commit()
                } else {
                    showToast("指纹授权出错")
                }
                binding?.switchFinger?.setChecked(isSuccess)

                if (!error.isNullOrEmpty()) {
                    // Any non-empty error is shown, even when a token came back. It is logged
                    // unless errorCode is 10, and a null code is logged too.
                    showToast(error)
                    //错误码为10时不上传日志
                    if (errorCode == null || errorCode != 10) {
                        //errorCode有可能是null null不等于10
                        UpLogHelper.appLog("指纹授权出错", "30050", error)
                    }
                }
            }
        )
    }

    /**
     * The empty body does not call super, so no focus-change handling from the parent class runs.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {

    }
}
