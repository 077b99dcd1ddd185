/*
 * Lets a user set a new password after email verification, using the email and code passed in the
 * intent. The submit button's selected look follows the password length. On submit, the password
 * is checked locally and then sent to LoginPresenter to reset it. A successful reset opens the
 * email login screen and closes this one. As the presenter's LoginView, navigateAfterLogin stores
 * the current user's token, posts a login event and opens the main screen.
 */
package com.brivonia.login_ali.login.email

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.brivonia.login_ali.R
import com.brivonia.login_ali.databinding.ActivityEmailSetPwBinding
import com.brivonia.login_ali.login.LoginPresenter
import com.brivonia.login_ali.login.LoginView
import com.melrenia.des.base.TitleActivity
import com.melrenia.des.common.AuthTokenStore
import com.melrenia.des.common.UserInfoManager
import com.melrenia.des.common.arouter.ARouterUtil
import com.melrenia.des.common.model.UserInfoBean
import com.melrenia.des.utils.eventPostLogin
import com.melrenia.des.utils.getEmpty
import com.melrenia.des.utils.isInvalidClick
import com.melrenia.des.utils.isPsw
import com.melrenia.des.utils.toBooleanNonNull

class EmailSetPWActivity : TitleActivity<LoginPresenter>(), LoginView {
    /**
     * Set in bindView and read through safe calls everywhere else.
     */
    var binding: ActivityEmailSetPwBinding? = null
        private set

    private val swipeEnabled = true
    fun onMessage(msg: String) {

    }

    fun isSwipeEnabled(): Boolean {
        return swipeEnabled
    }

    override fun isCheckLogin(): Boolean = false

    override fun getLayoutId(): Int {
        return R.layout.activity_email_set_pw
    }

    fun onUserInfoLoaded(t: UserInfoBean) {


    }

    fun onSubmitSuccess() {


    }


    override fun createPresenter(): LoginPresenter {
        return LoginPresenter(this)
    }

    override fun bindView(view: View) {
        super.bindView(view)
        binding = ActivityEmailSetPwBinding.bind(view)
    }


    /**
     * The token save and login event depend on UserInfoManager having a user; the route to the
     * main screen and finish() run either way.
     */
    override fun navigateAfterLogin(source: Int) {
        val userInfoBean = UserInfoManager.getUserInfo()
        if (userInfoBean != null) {
            AuthTokenStore.saveToken(
                userInfoBean.userKey,
                AuthTokenStore.getAppTokenKey()
            )

            // 登录成功后，发送登录事件
            eventPostLogin(userInfoBean)
        }

        // A source of 0 opens the main screen with 50; every other source uses 71.
        if (source == 0) {
            ARouterUtil.goAppMainActivity(50)
        } else {
            ARouterUtil.goAppMainActivity(71)
        }
        finish()
    }

    override fun initViewAndData() {
        // Either extra may be absent; getEmpty() is applied only when the reset request is sent.
        val email = intent.getStringExtra("email")
        val emailCode = intent.getStringExtra("emailCode")
        binding?.etPassword?.requestFocus()
        binding?.etPassword?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun afterTextChanged(p0: Editable?) {
                updateButtonState()
            }
        })
        binding?.btnSubmit?.isInvalidClick {
            val password = binding?.etPassword?.text.toString()
            // The keyboard is hidden before validation, so it is already down when a toast
            // appears.
            if (binding?.etPassword?.hasFocus().toBooleanNonNull()) hideSoftInput(binding?.etPassword)
            if (password.isEmpty()) {
                showToast("请正确密码")
                return@isInvalidClick
            }
            if (!password.isPsw()) {
                showToast(getString(R.string.psw_tip))
                return@isInvalidClick
            }
            // Only a true result moves on; on false the screen stays open with the entered
            // password.
            presenter.emailResetPsw(email.getEmpty(), emailCode.getEmpty(), password) {
                if (it) {
                    ARouterUtil.toEmailLogin(this)
                    finish()
                }
            }

        }
    }

    // 更新按钮状态的方法
    private fun updateButtonState() {
        val phoneNumber = binding?.etPassword?.text.toString()
        // Selection only styles the button: 7 characters leave it unselected and 8 to 30 select
        // it, but the click handler runs whatever the state and applies its own checks.
        binding?.btnSubmit?.isSelected = phoneNumber.isNotEmpty() && phoneNumber.length in 8..30
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
    }
}
