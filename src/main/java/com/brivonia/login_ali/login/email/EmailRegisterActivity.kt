/*
 * Registers an account by email and password. Submitting checks, in order, that the email contains
 * '@', is at most 64 characters, and that a password of 8 to 30 characters is set and the
 * agreement is accepted, then calls registerByEmail. Its callback tells the user to confirm by
 * email and routes to login. Agreement is held only in cbAgreement's isSelected flag, which both
 * the check box and the agreement text toggle. refreshSubmitState combines that flag with both
 * fields to set the submit button's look.
 */
package com.brivonia.login_ali.login.email

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.brivonia.login_ali.R.string as AppStrings
import com.brivonia.login_ali.R.layout as LayoutRes
import com.brivonia.login_ali.databinding.ActivityEmailRegisterBinding
import com.brivonia.login_ali.login.LoginPresenter
import com.brivonia.login_ali.login.LoginView
import com.melrenia.des.base.TitleActivity
import com.melrenia.des.common.AuthTokenStore
import com.melrenia.des.common.UserInfoManager
import com.melrenia.des.common.arouter.ARouterUtil
import com.melrenia.des.common.model.UserInfoBean
import com.melrenia.des.utils.MessageEvent
import com.melrenia.des.utils.eventPostLogin
import com.melrenia.des.utils.isInvalidClick
import com.melrenia.des.utils.spanLogin
import com.melrenia.des.utils.toBooleanNonNull
import com.melrenia.des.utils.viewShow

/**
 * ARouter resolves this path to this activity.
 */
@Route(path = "/login/LogingEmailRegister")
class EmailRegisterActivity : TitleActivity<LoginPresenter>(), LoginView {

    var binding: ActivityEmailRegisterBinding? = null

    override fun isAllowBack(): Boolean = true

    override fun isCheckLogin(): Boolean = false

    override val isRegisterEventBus: Boolean = true

    override fun getLayoutId(): Int = LayoutRes.activity_email_register

    override fun bindView(view: View) {
        super.bindView(view)
        this.binding = ActivityEmailRegisterBinding.bind(view)
    }

    override fun createPresenter(): LoginPresenter = LoginPresenter(this)

    override fun initViewAndData() {
        binding?.etEmail?.requestFocus()
        binding?.etEmail?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                refreshSubmitState()
            }

            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        binding?.etPassword?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                refreshSubmitState()
            }

            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        binding?.cbAgreement?.setOnClickListener { toggleAgreement() }

        binding?.tvSubmit?.isInvalidClick {
            // Hides the keyboard from whichever field has focus before any toast or navigation.
            if (binding?.etPassword?.hasFocus().toBooleanNonNull()) hideSoftInput(binding?.etPassword)
            if (binding?.etEmail?.hasFocus().toBooleanNonNull()) hideSoftInput(binding?.etEmail)
            val email = binding?.etEmail?.text.toString()
            if (!email.contains("@")) {
                showToast("请正确填写邮箱")
                return@isInvalidClick
            }
            // Checked after '@', so a 65-character address that contains '@' is still rejected
            // here.
            if (email.length > 64) {
                showToast("邮箱长度不能超过64个字符")
                return@isInvalidClick
            }
            val pwd = binding?.etPassword?.text.toString()
            // An empty password gets its own message before the range check: 7 characters fails, 8
            // and 30 pass, 31 fails.
            if (pwd.isEmpty()) {
                showToast("请设置密码")
                return@isInvalidClick
            } else if (pwd.length < 8 || pwd.length > 30) {
                showToast(getString(AppStrings.psw_tip))
                return@isInvalidClick
            }
            // Agreement is checked last, so field errors are reported before it.
            if (!binding?.cbAgreement?.isSelected.toBooleanNonNull()) {
                showToast("请阅读并同意 使用协议 和 隐私政策")
                return@isInvalidClick
            }
            // The lambda is handed to the presenter; when it runs, the user is told to confirm the
            // account by email and is sent to login.
            presenter.emailRegister(email, pwd) {
                showToast("请到邮箱确认账号，即可注册成功")
                ARouterUtil.toLogin(this)
            }
        }

        // Acting on the agreement text flips the same flag as the check box.
        binding?.tvLoginAgreement?.spanLogin { toggleAgreement() }
        binding?.ivClearEmail?.isInvalidClick { binding?.etEmail?.setText("") }
        binding?.layoutLoginNav?.setOnClickListener { ARouterUtil.toLogin(this) }
    }

    /**
     * Checks only that the email is non-empty, not its '@' or 64-character rules. With email "x",
     * an 8-character password and agreement on, the button looks enabled, yet a click still shows
     * the email toast.
     */
    private fun refreshSubmitState() {
        val email = binding?.etEmail?.text.toString()
        binding?.ivClearEmail?.viewShow(email.isNotEmpty())

        val agreed = binding?.cbAgreement?.isSelected.toBooleanNonNull()
        val pwd = binding?.etPassword?.text.toString()

        // 控制按钮是否可点击
        binding?.tvSubmit?.isSelected =
            email.isNotEmpty() && agreed && pwd.isNotEmpty() && pwd.length >= 8 && pwd.length <= 30
    }

    /**
     * Refresh is called by hand because no watcher observes isSelected changes.
     */
    private fun toggleAgreement() {
        binding?.cbAgreement?.isSelected = !binding?.cbAgreement?.isSelected.toBooleanNonNull()
        refreshSubmitState()
    }

    /**
     * Only when user info exists does it save the current token under userKey and post the login
     * event. It always navigates (source 0 to type 50, others to 71) and finishes.
     */
    override fun navigateAfterLogin(source: Int) {
        UserInfoManager.getUserInfo()?.let {
            AuthTokenStore.saveToken(it.userKey, AuthTokenStore.getAppTokenKey())
            eventPostLogin(it)
        }
        if (source == 0) {
            ARouterUtil.goAppMainActivity(50)
        } else {
            ARouterUtil.goAppMainActivity(71)
        }
        finish()
    }

    /**
     * Calls super first so the base handling still runs, then closes this screen only when what is
     * 2.
     */
    override fun onMessageEvent(event: MessageEvent) {
        super.onMessageEvent(event)
        if (event.what == 2) {
            finish()
        }
    }

    override fun onLoginSuccess(loginInfo: UserInfoBean?) {}

    override fun onWindowFocusChanged(hasFocus: Boolean) {
    }

    override fun onLoginCancel() {
    }

    override fun onLoginError(msg: String?) {
    }
}
