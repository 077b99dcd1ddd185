/*
 * Collects an email address for a password change, requires it to contain '@', asks the presenter
 * to verify it, and on a true result opens EmailAuthPWActivity with the address under the "email"
 * extra. The binding is set in bindView, and every later access goes through it null-safely, so
 * bindView must run before initViewAndData or each view call silently does nothing. A text watcher
 * keeps the clear icon and the submit button's selected look in step with whether the field is
 * empty.
 */
package com.brivonia.login_ali.login.email

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.brivonia.login_ali.R.layout as LayoutRes
import com.brivonia.login_ali.databinding.ActivityEmailChangePwBinding
import com.brivonia.login_ali.login.LoginPresenter
import com.brivonia.login_ali.login.LoginView
import com.melrenia.des.base.TitleActivity
import com.melrenia.des.common.AuthTokenStore
import com.melrenia.des.common.UserInfoManager
import com.melrenia.des.common.arouter.ARouterUtil
import com.melrenia.des.common.model.UserInfoBean
import com.melrenia.des.utils.eventPostLogin
import com.melrenia.des.utils.isInvalidClick
import com.melrenia.des.utils.viewShow

class EmailChangePWActivity : TitleActivity<LoginPresenter>(), LoginView {

    /**
     * Stays null until bindView runs, so view calls made earlier are skipped.
     */
    var binding: ActivityEmailChangePwBinding? = null

    override fun isAllowBack(): Boolean = true

    override fun isCheckLogin(): Boolean = false

    override fun getLayoutId(): Int = LayoutRes.activity_email_change_pw

    override fun bindView(view: View) {
        super.bindView(view)
        this.binding = ActivityEmailChangePwBinding.bind(view)
    }

    override fun createPresenter(): LoginPresenter = LoginPresenter(this)

    override fun initViewAndData() {
        binding?.etEmail?.requestFocus()
        binding?.etEmail?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                refreshViewState()
            }

            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        binding?.tvSubmit?.isInvalidClick {
            // If binding is null, the nullable text becomes the string "null", which has no '@'
            // and is rejected.
            val email = binding?.etEmail?.text.toString()
            // This is the only format check, so "a@" passes and "abc" shows the toast.
            if (!email.contains("@")) {
                showToast("请正确填写邮箱")
                return@isInvalidClick
            }
            // Only a true result navigates; a false result leaves the user on this screen with no
            // action here.
            presenter.emailSendCode(email) { result ->
                if (result) {
                    val intent = Intent(this, EmailAuthPWActivity::class.java)
                    intent.putExtra("email", email)
                    startActivity(intent)
                }
            }
        }

        binding?.ivClearEmail?.isInvalidClick {
            binding?.etEmail?.setText("")
        }
    }

    /**
     * Selecting the button only changes how it looks; the click handler still runs and does its
     * own '@' check.
     */
    private fun refreshViewState() {
        val email = binding?.etEmail?.text.toString()
        binding?.ivClearEmail?.viewShow(email.isNotEmpty())

        // 控制提交按钮能否点击（用 selected 选择器）
        binding?.tvSubmit?.isSelected = email.isNotEmpty()
    }

    /**
     * Runs only when user info exists: it stores the current token under that user's userKey and
     * posts the login event. Navigation and finish happen either way, and source 0 picks route
     * type 50 while any other value picks 71.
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

    //-------------LoginView--------------

    override fun onLoginSuccess(loginInfo: UserInfoBean?) {}

    override fun onWindowFocusChanged(hasFocus: Boolean) {
    }

    override fun onLoginCancel() {
    }

    override fun onLoginError(msg: String?) {
    }
}
