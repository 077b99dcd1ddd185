package com.brivonia.login_ali.login.email

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.brivonia.login_ali.R
import com.brivonia.login_ali.databinding.ActivityEmailSetPwBinding
import com.brivonia.login_ali.login.LoginPresenter
import com.brivonia.login_ali.login.LoginView
import com.melrenia.des.base.TitleActivity
import com.melrenia.des.common.AccountStore
import com.melrenia.des.common.UserManager
import com.melrenia.des.common.arouter.ARouterUtil
import com.melrenia.des.common.model.UserInfoBean
import com.melrenia.des.utils.eventPostLogin
import com.melrenia.des.utils.getEmpty
import com.melrenia.des.utils.isInvalidClick
import com.melrenia.des.utils.isPsw
import com.melrenia.des.utils.toBooleanNonNull

class EmailSetPWActivity : TitleActivity<LoginPresenter>(), LoginView {
    var binding: ActivityEmailSetPwBinding? = null
        private set

    private val swipeEnabled = true
    override fun onMessage(msg: String) {

    }

    override fun isSwipeEnabled(): Boolean {
        return swipeEnabled
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_email_set_pw
    }

    override fun onUserInfoLoaded(t: UserInfoBean) {


    }

    override fun onSubmitSuccess() {


    }


    override fun createPresenter(): LoginPresenter {
        return LoginPresenter(this)
    }

    override fun bindView(view: View) {
        super.bindView(view)
        binding = ActivityEmailSetPwBinding.bind(view)
    }


    /**
     * A user's key is saved with the device id and the login event posted only when a current user
     * exists; the navigation and finish() below run either way.
     */
    override fun onLoginSuccess(source: Int) {
        val userInfoBean = UserManager.currentUser()
        if (userInfoBean != null) {
            AccountStore.saveLogin(
                userInfoBean.userKey,
                AccountStore.deviceId()
            )

            // 登录成功后，发送登录事件
            eventPostLogin(userInfoBean)
        }

        // A source of 0 goes to one route, and any other value goes to the other.
        if (source == 0) {
            ARouterUtil.navigateTo(50)
        } else {
            ARouterUtil.navigateTo(71)
        }
        finish()
    }

    override fun initViewAndData() {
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
            // The keyboard is hidden before validation, so it closes whether the input is rejected
            // or the request is sent.
            if (binding?.etPassword?.hasFocus().toBooleanNonNull()) hideKeyboard(binding?.etPassword)
            if (password.isEmpty()) {
                showMessage("请正确密码")
                return@isInvalidClick
            }
            if (!password.isPsw()) {
                showMessage(getString(R.string.psw_tip))
                return@isInvalidClick
            }
            // Null extras pass through getEmpty(). Only a true result navigates and closes the
            // screen, so on false the user stays here and can retry.
            presenter.resetPassword(email.getEmpty(), emailCode.getEmpty(), password) {
                if (it) {
                    ARouterUtil.navigateFrom(this)
                    finish()
                }
            }

        }
    }

    // 更新按钮状态的方法
    private fun updateButtonState() {
        val phoneNumber = binding?.etPassword?.text.toString()
        // Selection only marks the button as ready for 8 to 30 characters. The click handler still
        // runs its own empty and isPsw() checks.
        binding?.btnSubmit?.isSelected = phoneNumber.isNotEmpty() && phoneNumber.length in 8..30
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
    }
}
