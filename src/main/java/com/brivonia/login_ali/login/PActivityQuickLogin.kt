/*
 * Shows a quick-login screen that offers biometric login or a switch to account login. The first
 * time the window gains focus, it starts a biometric check, and status 1 opens the decryption
 * prompt. That prompt uses the value stored under "spf_biometric_userkey", and any password it
 * returns goes to presenter.autoLogin. The presenter reports back through the LoginView callbacks
 * at the bottom of the file: they post a login event, open the main activity and finish this one.
 * Back presses never simply close the screen; they run confirmExit instead.
 */
package com.brivonia.login_ali.login

import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.brivonia.login_ali.R
import com.brivonia.login_ali.databinding.ActivityQuickLoginBinding
import com.melrenia.des.base.TitleActivity
import com.melrenia.des.biometric.BiometricPromptUtils
import com.melrenia.des.common.AuthTokenStore
import com.melrenia.des.common.UserInfoManager
import com.melrenia.des.common.arouter.ARouterUtil
import com.melrenia.des.common.model.UserInfoBean
import com.melrenia.des.common.uplog.UpLogHelper
import com.melrenia.des.utils.AppManager
import com.melrenia.des.utils.LogUtils
import com.melrenia.des.utils.MessageEvent
import com.melrenia.des.utils.ShutdownUtil
import com.melrenia.des.utils.dip
import com.melrenia.des.utils.colorRes
import com.melrenia.des.utils.eventPost
import com.melrenia.des.utils.eventPostLogin
import com.melrenia.des.utils.getSpf
import com.melrenia.des.utils.isProfessTalk
import com.melrenia.des.utils.stroke
import com.melrenia.des.utils.toSolidColor
import com.melrenia.des.utils.viewGone
import com.melrenia.des.utils.viewVisible
import com.melrenia.des.widget.dialog.ToastDialog

@Route(path = "/login/ActivityQuickLogin")
class PActivityQuickLogin : TitleActivity<PPresenterLogin>(), LoginView {

    private var swipeBackEnabled: Boolean = false

    private var keepBackEnabled: Boolean = true

    private var binding: ActivityQuickLoginBinding? = null

    private var titleBarColor: Int = R.color.transparent

    /**
     * This is copied from titleBarColor when the object is built, so both start transparent, but a
     * later change to titleBarColor does not reach this field.
     */
    private var statusBarColor: Int = titleBarColor

    private val layoutId: Int = R.layout.activity_quick_login

    /**
     * The intent extra is read on first access of source, not during construction, and it falls
     * back to 0 when the extra is absent.
     */
    private val sourceLazy: Lazy<Int> =
        lazy { intent.getIntExtra("key_source_login", 0) }

    /**
     * Focus can be gained many times, for example after a dialog closes, so this flag makes the
     * biometric check start only once per activity instance.
     */
    private var biometricStarted: Boolean = false

    private val titleBarVisible: Boolean = true

    /**
     * 关闭按钮
     */
    private fun onCloseClicked(view: View) {
        eventPost(2000)
        onBackPressed()
    }

    /**
     * 账号登录
     */
    private fun onAccountLoginClicked(view: View) {
        // The launch source is passed on so the account-login screen receives the same value.
        ARouterUtil.goAppLogin(source)
    }

    /**
     * 指纹登录
     */
    private fun onBiometricLoginClicked(view: View) {
        showBiometricPrompt()
    }

    private fun showBiometricPrompt() {
        BiometricPromptUtils.showBiometricPromptForDecryption(
            this,
            getSpf().getString("spf_biometric_userkey")
        ) { cipherPassWord, faildMsg, errorCode ->

            LogUtils.logd("showBiometricPromptForDecryption $cipherPassWord   $faildMsg $errorCode")
            // The callback may carry a password, a message and a code together, so each one is
            // checked on its own rather than as alternatives.
            if (!cipherPassWord.isNullOrEmpty()) {
                presenter.fingerOrFaceLogin(cipherPassWord) {
                    // A false result falls back to account login; a true result leaves navigation
                    // to the LoginView callbacks.
                    if (!it) {
                        ARouterUtil.goAppLogin(source)
                    }
                }
            }

            if (!faildMsg.isNullOrEmpty()) {
                ToastDialog.show(msg = faildMsg)
            }

            when (errorCode) {
                // Code 501 erases the stored key, so a later prompt has no saved value to decrypt.
                501 -> {
                    // 清除已保存的生物识别密钥
                    getSpf().putString("spf_biometric_userkey", null).commit()
                }
                502 -> {
                }
                10 -> {
                }
                else -> {
                    // Only codes other than 501, 502 and 10 reach here; they are reported with the
                    // message and code joined, so message "x" with code 7 is sent as "x7".
                    UpLogHelper.appLog(
                        "指纹登录出错",
                        "30051",
                        "$faildMsg$errorCode"
                    )

                }
            }

        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (hasFocus && !biometricStarted) {
            biometricStarted = true
            // Status 1 opens the prompt; any other status asks the presenter to delete the finger
            // or face record, with a callback that does nothing.
            BiometricPromptUtils.startBiometricVerify { status, message  ->
                if (status == 1) {
                    showBiometricPrompt()
                }else{
                    presenter.fingerOrFaceDelete({

                    })
                }
            }

        }
    }

    private fun confirmExit() {
        AppManager.finishActivityEx(this)
        // The exit toast is shown from inside ShutdownUtil's callback, not before the call.
        ShutdownUtil.now(this) {
            showToast(getString(R.string.toast_exit))
        }
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun isCheckLogin(): Boolean = false

    override val isRegisterEventBus: Boolean = true

    override fun initViewAndData() {
        // Styles the biometric button with a solid main-colour fill and the account button with a
        // 1dp main-colour border and a 50dp radius, then wires the clicks. Exactly one of the two
        // logos is shown, chosen by isProfessTalk.
        binding?.tvBiometricLogin?.apply {
            toSolidColor(
                colorRes(R.color.color_main), style = true
            )
        }

        binding?.tvAccountLogin?.run {
            this.stroke(
                color = colorRes(R.color.color_main),
                width = this@PActivityQuickLogin.dip(1),
                radius = this@PActivityQuickLogin.dip(50)
            )
        }

        binding?.tvAccountLogin?.setOnClickListener(this::onAccountLoginClicked)
        binding?.tvBiometricLogin?.setOnClickListener(this::onBiometricLoginClicked)
        binding?.ivClose?.setOnClickListener(this::onCloseClicked)
        if (isProfessTalk()) {
            binding?.ivProfessLogo?.viewVisible()
            binding?.ivLogo?.viewGone()
        } else {
            binding?.ivProfessLogo?.viewGone()
            binding?.ivLogo?.viewVisible()
        }
    }

    override fun createPresenter(): PPresenterLogin {
        return PPresenterLogin(this)
    }

    override fun bindView(view: View) {
        // binding stays null until this runs, and every later use goes through ?., so view calls
        // made earlier do nothing.
        super.bindView(view)
        binding = ActivityQuickLoginBinding.bind(view)
    }

    override fun isSwipeBackEnabled(): Boolean {
        return swipeBackEnabled
    }

    override fun isAllowBack(): Boolean {
        return keepBackEnabled
    }

    /**
     * Returning true blocks the default back handling, so back always leads to confirmExit.
     */
    override fun interceptBackPress(): Boolean {
        super.interceptBackPress()
        confirmExit()
        return true
    }

    override fun onMessageEvent(event: MessageEvent) {
        super.onMessageEvent(event)
        when (event.what) {
            // Of all message events, only what == 2 is handled here; it closes this screen.
            2 -> finish()
        }
    }

    val source: Int by sourceLazy

    override val isTransparentStatusBar: Boolean
        get() {
            return false
        }

    override fun statusBarColorRes(): Int {
        return statusBarColor
    }

    override fun getTitleBarColor(): Int {
        return titleBarColor
    }

    override fun isTitleEnabled(): Boolean {
        return titleBarVisible
    }

    override fun onLoginCancel() {}

    override fun onLoginError(message: String?) {}

    override fun navigateAfterLogin(type: Int) {
        // 同步用户信息
        val userInfo = UserInfoManager.getUserInfo()
        // Token processing and the login event need stored user info, but the navigation and
        // finish below run either way.
        if (userInfo != null) {
            AuthTokenStore.saveToken(userInfo.userKey, AuthTokenStore.getAppTokenKey())
            eventPostLogin(userInfo)
        }

        // Type 0 opens the main activity with 50, and any other type opens it with 71.
        if (type == 0) {
            ARouterUtil.goAppMainActivity(50)
        } else {
            ARouterUtil.goAppMainActivity(71)
        }

        finish()
    }

    override fun onLoginSuccess(userInfoBean: UserInfoBean?) {
        // Unlike navigateAfterLogin, this posts the bean it is given and opens the main activity
        // with no argument.
        AuthTokenStore.saveToken("", AuthTokenStore.getAppTokenKey())
        eventPostLogin(userInfoBean)

        ARouterUtil.goAppMainActivity()

        finish()
    }
}
