/*
 * Runs the screen where the user enters a four-digit email code, with a resend countdown. On start
 * a Handler ticks `countdown` down once a second. Submit checks the code length, asks
 * LoginPresenter to verify it, then acts on the "email_source" extra: open EmailSetPWActivity,
 * bind the email, or register with the "psw" extra. Resend works only while no tick is queued, and
 * onDestroy clears the queue.
 */
package com.brivonia.login_ali.login.email

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.os.Message
import android.view.View
import com.brivonia.login_ali.R
import com.brivonia.login_ali.databinding.ActivityEmailAuthPwBinding
import com.brivonia.login_ali.login.LoginPresenter
import com.brivonia.login_ali.login.LoginView
import com.melrenia.des.base.TitleActivity
import com.melrenia.des.common.AuthTokenStore
import com.melrenia.des.common.UserInfoManager
import com.melrenia.des.common.arouter.ARouterUtil
import com.melrenia.des.common.model.UserInfoBean
import com.melrenia.des.utils.colorRes
import com.melrenia.des.utils.eventPostLogin
import com.melrenia.des.utils.getEmpty
import com.melrenia.des.utils.isInvalidClick
import com.melrenia.des.widget.views.verify.VerifyEditText

class EmailAuthPWActivity : TitleActivity<LoginPresenter>(), LoginView {
    var binding: ActivityEmailAuthPwBinding? = null
        private set
    override fun isTitleEnabled(): Boolean = true

    override fun isCheckLogin(): Boolean = false
    /**
     * Shared by the handler and requestVerifyCode. It is decremented before it is shown, so the
     * first label reads 59s.
     */
    var countdown = 60
    var handler: Handler = @SuppressLint("HandlerLeak")
    /**
     * Each message 1 decrements the count and, unless it hit zero, reposts itself one second
     * later. At zero nothing is queued, so hasMessages(1) turns false and resend opens again. From
     * 60, sixty ticks reach 0.
     */
    object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == 1) {
                countdown--
                if (countdown == 0) {
                    binding?.resend?.text = "重新获取"
                    binding?.resend?.setTextColor(colorRes(R.color.text_sub_two))
                } else {
                    binding?.resend?.setTextColor(Color.parseColor("#C2C2C2"))
                    binding?.resend?.text = "${countdown}s后重新获取"
                    sendEmptyMessageDelayed(1, 1000)
                }
            }
        }
    }
        private set

    /**
     * Overridden with an empty body, so whatever the superclass does on focus changes is skipped
     * here.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) = Unit

    override fun createPresenter(): LoginPresenter = LoginPresenter(this)

    override fun getLayoutId(): Int = R.layout.activity_email_auth_pw

    override fun bindView(view: View) {
        super.bindView(view)
        binding = ActivityEmailAuthPwBinding.bind(view)
    }

    override fun initViewAndData() {
        // Starts the countdown on entry, so resend stays blocked for the first 60 seconds.
        handler.sendEmptyMessageDelayed(1, 1000)
        val email = intent.getStringExtra("email")
        // Defaults to 0 when the extra is missing. Values other than 0, 2 and 3 match no branch
        // below, so submit then does nothing after the length check.
        val emailSource = intent.getIntExtra("email_source", 0)
        binding?.tip?.text = "请输入在${email}收到的4位数验证码"
        binding?.codeInput?.setInputCompleteListener { text: VerifyEditText, s: String ->
            onCodeInputChanged(text, s)
        }
        binding?.submit?.isInvalidClick {
            //判断验证码
            val code = binding?.codeInput?.content.toString()
            // Any length other than 4 is rejected before the presenter is called.
            if (code.length != 4) {
                showToast("请正确输入验证码")
                return@isInvalidClick
            }
            when (emailSource) {
                0 -> {
                    // Source 0 verifies with type "1" and passes both the email and the verified
                    // code on to EmailSetPWActivity.
                    presenter.emailCheckSendCode(getEmpty(email), "1", code) { verifySuccess ->
                        if (verifySuccess) {
                            val intent = Intent(this, EmailSetPWActivity::class.java)
                            intent.putExtra("email", email)
                            intent.putExtra("emailCode", code)
                            startActivity(intent)
                        }
                    }
                }

                2 -> {
                    // Sources 2 and 3 both verify with type "2". On success, 2 binds the email,
                    // writes it into the cached user info and goes home.
                    presenter.emailCheckSendCode(getEmpty(email), "2", code) { verifySuccess ->
                        if (verifySuccess) {
                            presenter.emailBindEmail(getEmpty(email), code) {
                                if (it) {
                                    val userInfoBean = UserInfoManager.getUserInfo()
                                    userInfoBean?.email = email
                                    UserInfoManager.saveUserInfo(userInfoBean)
                                    showToast("邮箱绑定成功")
                                    ARouterUtil.goAppMainActivity()
                                }
                            }
                        }
                    }
                }

                3 -> {
                    presenter.emailCheckSendCode(getEmpty(email), "2", code) { verifySuccess ->
                        if (verifySuccess) {
                            // Here `intent` is the activity's own intent, because the local
                            // `intent` at 79 belongs to another branch. Its "psw" extra is sent to
                            // emailBindEmail.
                            val pwd = intent.getStringExtra("psw")
                            presenter.emailBindEmail(getEmpty(email), code, getEmpty(pwd)){
                                if (it) {
                                    // If no user info is cached, userInfoBean is null and is saved
                                    // as null.
                                    val userInfoBean = UserInfoManager.getUserInfo()
                                    userInfoBean?.email = email
                                    UserInfoManager.saveUserInfo(userInfoBean)
                                    showToast("邮箱绑定成功")
                                    ARouterUtil.goAppMainActivity()
                                }
                            }
                        }
                    }

                }
            }
        }
        binding?.resend?.setOnClickListener {
            requestVerifyCode(emailSource, email, it)
        }
    }

    private fun requestVerifyCode(
        emailSource: Int,
        email: String?,
        it: View?
    ) {
        // While a tick is queued, taps are ignored. The countdown itself is the resend lock.
        if (!handler.hasMessages(1)) {
            // Only source 0 uses type "1", matching the type the submit path uses to verify.
            val type = if (emailSource == 0) "1" else "2"
            presenter.emailSendCode(getEmpty(email), type) {
                // Restart the countdown whatever the result
                countdown = 60
                // The tick is sent at once, so the label shows 59s immediately.
                handler.removeMessages(1)
                handler.sendEmptyMessage(1)
            }
        }
    }

    override fun onLoginSuccess(userInfo: UserInfoBean?) = Unit

    override fun onLoginError(msg: String?) = Unit

    override fun onLoginCancel() = Unit

    /**
     * Re-saves the stored token under the user's userKey and posts the login event when user info
     * exists. It then routes by source, 0 to one target and anything else to the other, and
     * finishes.
     */
    override fun navigateAfterLogin(source: Int) {
        val userInfo = UserInfoManager.getUserInfo()
        if (userInfo != null) {
            AuthTokenStore.saveToken(userInfo.userKey, AuthTokenStore.getAppTokenKey())
            eventPostLogin(userInfo)
        }
        if (source == 0) {
            ARouterUtil.goAppMainActivity(50)
        } else {
            ARouterUtil.goAppMainActivity(71)
        }
        finish()
    }
    override fun onDestroy() {
        super.onDestroy()
        // Drops the pending tick so the handler stops touching the views after destroy.
        handler.removeCallbacksAndMessages(null)
    }

    private fun onCodeInputChanged(text: VerifyEditText, s: String) {
        // Submit looks selected only at exactly 4 characters. This is visual only, because the
        // click handler repeats the length check.
        binding?.submit?.isSelected = s.length == 4
    }
}
