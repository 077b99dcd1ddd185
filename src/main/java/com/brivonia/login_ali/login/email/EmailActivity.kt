package com.brivonia.login_ali.login.email

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.brivonia.login_ali.R.string as AppStrings
import com.brivonia.login_ali.R.layout as LayoutRes
import com.brivonia.login_ali.LoginUtil
import com.brivonia.login_ali.databinding.ActivityEmailBinding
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
import com.melrenia.des.utils.isProfessWzhTalk
import com.melrenia.des.utils.isPsw
import com.melrenia.des.utils.spanLogin
import com.melrenia.des.utils.toBooleanNonNull
import com.melrenia.des.utils.viewShow

/**
 * Registered as a route so other screens can open it by path; the login form works only after
 * bindView has run, because every view access goes through the nullable binding.
 */
@Route(path = "/login/LogingEmail")
class EmailActivity : TitleActivity<LoginPresenter>(), LoginView {

    /**
     * Set in bindView and stays null until then, so every access uses safe calls; only this class
     * can assign it.
     */
    var binding: ActivityEmailBinding? = null
        private set
    override fun isCheckLogin(): Boolean = false

    override val isRegisterEventBus: Boolean = true

    override fun isTitleEnabled(): Boolean {
        return true
    }

    private var isAgreeLogin = true

    /**
     * Read lazily from the launching intent on first use and defaults to 0 when the
     * "key_source_login" extra is absent; passed on to LoginUtil.initOtherLogin.
     */
    val source by lazy {
        intent.getIntExtra("key_source_login", 0)
    }

    override fun bindView(view: View) {
        super.bindView(view)
        binding = ActivityEmailBinding.bind(view)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {}

    override fun getLayoutId(): Int {
        return LayoutRes.activity_email
    }

    /**
     * Lets the base class handle the event first, then closes this screen when the event's what
     * equals 2.
     */
    override fun onMessageEvent(event: MessageEvent) {
        super.onMessageEvent(event)
        if (event.what == 2) finish()
    }

    override fun initViewAndData() {
        // The two text watchers, the agreement icon and the agreement text all end in
        // refreshLoginState, so the login button's selected look follows the latest email,
        // password and checkbox state.
        binding?.let { b ->
            // 监听输入框变化
            b.etEmail?.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable?) {
                    refreshLoginState()
                }
            })
            b.etPassword?.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable?) {
                    refreshLoginState()
                }
            })

            // 协议勾选状态监听
            b.ivAgree?.setOnClickListener {
                onCheckClick()
            }

            // 登录按钮点击监听
            b.tvLogin?.isInvalidClick {
                val strAccount = binding?.etEmail?.text.toString()
                val b2P = binding?.etPassword?.hasFocus().toBooleanNonNull()
                if (b2P) {
                    hideSoftInput(binding?.etPassword)
                }
                val b1P1 = binding?.etEmail?.hasFocus().toBooleanNonNull()
                if (b1P1) {
                    hideSoftInput(binding?.etEmail)
                }

                if (strAccount.contains("@").not()) {
                    showToast("请正确填写邮箱")
                    return@isInvalidClick
                }
                if (strAccount.length > 64) {
                    showToast("邮箱长度不能超过64个字符")
                    return@isInvalidClick
                }
                val strPsw = binding?.etPassword?.text.toString()

                if (strPsw.isEmpty()) {
                    showToast("请填写密码")
                    return@isInvalidClick
                }

                if (strPsw.isPsw().not()) {
                    showToast(getString(AppStrings.psw_tip))
                    return@isInvalidClick
                }

                if (binding?.ivAgree?.isSelected.toBooleanNonNull().not()) {
                    showToast("请阅读并同意 使用协议 和 隐私政策")
                    return@isInvalidClick
                }

                // Reached only when every check passed; the outcome arrives through the LoginView
                // callbacks further down.
                presenter.emailLogin(strAccount, strPsw) {}
            }

            // 协议文本点击监听
            b.tvAgreement?.spanLogin {
                onCheckClick()
            }

            // 清除邮箱按钮点击事件
            b.ivClear?.isInvalidClick {
                // Clearing the text fires the email watcher, which hides this button again and
                // recomputes the login state.
                binding?.etEmail?.setText("")
            }

            b.tvOtherLogin?.let { LoginUtil.initOtherLogin(it, this, source) }
            b.tvForgetPsw.isInvalidClick { startActivity(Intent(this, EmailChangePWActivity::class.java)) }

        }
    }

    private fun onCheckClick() {
        // Flips the icon's selected flag, treating a missing view as unselected, then recomputes
        // the button state.
        binding?.ivAgree?.isSelected = !binding?.ivAgree?.isSelected.toBooleanNonNull()
        refreshLoginState()
    }

    private fun refreshLoginState() {
        // The clear button is shown only while the email field has text.
        val strAccount = binding?.etEmail?.text.toString().apply {
            binding?.ivClear?.viewShow(this.isNotEmpty())
        }
        val isAgree = binding?.ivAgree?.isSelected == true
        // Highlights only when the email is non-empty and contains "@", the agreement is selected,
        // and the password is 8 to 30 characters long inclusive; for example, a 7-character
        // password keeps the button plain. This length rule is separate from the isPsw check used
        // on click.
        binding?.tvLogin?.isSelected = strAccount.isNotEmpty() && // 高亮登录按钮
                strAccount.contains("@") && // 简单校验邮箱
                isAgree && // 检查是否同意协议
                binding?.etPassword?.text.toString().run {
                    this.isNotEmpty() && this.length >= 8 && this.length <= 30
                }
    }

    override fun createPresenter(): LoginPresenter {
        return LoginPresenter(this)
    }

    /**
     * The error and cancel callbacks do nothing on this screen.
     */
    override fun onLoginError(msg: String?) {}

    override fun onLoginCancel() {}

    /**
     * Stores a user key, opens the main screen only when isProfessWzhTalk holds, posts the login
     * event with the returned user, and closes this screen.
     */
    override fun onLoginSuccess(t: UserInfoBean?) {
        AuthTokenStore.saveToken("", AuthTokenStore.getAppTokenKey())
        if (isProfessWzhTalk()) {
            ARouterUtil.goAppMainActivity()
        }
        eventPostLogin(t)
        finish()
    }

    /**
     * When cached user info exists, its userKey is stored and a login event is posted; the main
     * screen then opens with one argument when userSex is 0 and another otherwise, and this screen
     * finishes in both cases.
     */
    override fun navigateAfterLogin(userSex: Int) {
        UserInfoManager.getUserInfo()?.let {
            AuthTokenStore.saveToken(it.userKey, AuthTokenStore.getAppTokenKey())
            eventPostLogin(it)
        }
        if (userSex == 0) {
            ARouterUtil.goAppMainActivity(50)
        } else {
            ARouterUtil.goAppMainActivity(71)
        }
        finish()
    }
}
