/*
 * Collects an email address, asks the presenter whether it is registered, and opens
 * EmailAuthPWActivity once a code has been sent, passing the email, the current source step and,
 * for unregistered addresses, a password. The source field drives the flow. Edits to c reset it to
 * 1. The submit click in step 1 moves it to 2 or 3 inside the presenter's callbacks.
 * updateSubmitState reads it to decide which inputs must be filled before h is marked selected.
 * The agreement choice is held only in d's selected flag.
 */
package com.brivonia.login_ali.login.email

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.brivonia.login_ali.R.string as AppStrings
import com.brivonia.login_ali.R.layout as LayoutRes
import com.brivonia.login_ali.databinding.ActivityEmailBindBinding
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
import com.melrenia.des.utils.isPsw
import com.melrenia.des.utils.spanLogin
import com.melrenia.des.utils.toBooleanNonNull
import com.melrenia.des.utils.viewGone
import com.melrenia.des.utils.viewShow
import com.melrenia.des.utils.viewVisible

/**
 * 输入邮箱 去绑定 已有账号 的邮箱 或者 新建账号
 */

@Route(path = "/login/LogingEmailBind")
class EmailBindActivity : TitleActivity<LoginPresenter>(), LoginView {

    /**
     * Set in bindView; every later access uses safe calls, so a call made while it is null does
     * nothing.
     */
    var binding: ActivityEmailBindBinding? = null

    private val showTitle = true

    private var firstFocus = true

    //1、无数据
    //2、有数据
    //3、邮箱未注册，需要填写密码
    var source = 1

    override fun isTitleEnabled(): Boolean {
        return showTitle
    }

    override fun createPresenter(): LoginPresenter {
        return LoginPresenter(this)
    }

    override fun getLayoutId(): Int {
        return LayoutRes.activity_email_bind
    }

    override fun bindView(view: View) {
        super.bindView(view)
        // initViewAndData relies on binding being assigned here first.
        binding = ActivityEmailBindBinding.bind(view)
    }

    override fun initViewAndData() {
        binding?.c?.requestFocus()
        binding?.c?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Any edit of c drops back to step 1 and hides b, so a changed address goes through
            // the presenter's existence check again.
            override fun afterTextChanged(s: Editable?) {
                source = 1
                binding?.b?.viewGone()
                updateSubmitState()
            }
        })
        binding?.b?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                updateSubmitState()
            }
        })
        binding?.d?.setOnClickListener { toggleAgreement() }
        binding?.h?.isInvalidClick {
            if (binding?.b?.hasFocus().toBooleanNonNull()) {
                hideSoftInput(binding?.b)
            }
            if (binding?.c?.hasFocus().toBooleanNonNull()) {
                hideSoftInput(binding?.c)
            }
            // A null text becomes the string "null", which has no '@' and is rejected below.
            val istr = binding?.c?.text.toString()
            // Only the presence of '@' is checked: "a@" passes, while "ab.com" shows the toast.
            if (istr.contains("@").not()) {
                showToast("请正确填写邮箱")
                return@isInvalidClick
            }

            if (istr.length > 64) {
                showToast("邮箱长度不能超过64个字符")
                return@isInvalidClick
            }

            // checkEmailExist answers through a callback, so source changes only after the
            // presenter responds. A registered address then needs a successful sendEmailCode
            // before the next screen opens.
            if (source == 1) {//1、无数据
                presenter.emailCheckExist(istr) { exist ->
                    if (exist) {
                        //已存在
                        presenter.emailSendCode(istr, "2") {
                            if (it) {
                                // Set before launching, so the intent carries 2 and a later click
                                // on this screen skips the existence check.
                                source = 2
                                val intent = Intent(this, EmailAuthPWActivity::class.java)
                                intent.putExtra("email", istr)
                                intent.putExtra("email_source", source)
                                startActivity(intent)
                            }
                        }
                    } else {
                        //不存在，显示密码输入框
                        source = 3
                        // No navigation happens here; the user must fill b and click again, which
                        // runs the step-3 branch.
                        binding?.b?.viewVisible()
                    }
                }
            } else if (source == 2) {//2、有数据
                presenter.emailSendCode(istr, "2") {
                    if (it) {
                        val intent = Intent(this, EmailAuthPWActivity::class.java)
                        intent.putExtra("email", istr)
                        intent.putExtra("email_source", source)
                        startActivity(intent)
                    }
                }
            } else {//3、邮箱未注册，需要填写密码
                // Step 3 validates in order: b is non-empty, passes isPsw, then d is selected. The
                // first failure shows a toast and stops before any code is sent.
                val psw = binding?.b?.text.toString()
                if (psw.isEmpty()) {
                    showToast("请设置密码")
                    return@isInvalidClick
                }

                if (!psw.isPsw()) {
                    return@isInvalidClick showToast(getString(AppStrings.psw_tip))
                }

                if (binding?.d?.isSelected.toBooleanNonNull().not()) {
                    showToast("请阅读并同意 使用协议 和 隐私政策")
                    return@isInvalidClick
                }

                presenter.emailSendCode(istr, "2") {
                    if (it) {
                        val intent = Intent(this, EmailAuthPWActivity::class.java)
                        intent.putExtra("email", istr)
                        // Only this branch puts psw in the intent.
                        intent.putExtra("psw", psw)
                        intent.putExtra("email_source", source)
                        startActivity(intent)
                    }
                }
            }
        }

        binding?.g?.spanLogin {
            toggleAgreement()
        }

        // Clearing c fires its watcher, which also resets source to 1 and hides b.
        binding?.e?.isInvalidClick {
            binding?.c?.setText("")
        }
    }

    private fun toggleAgreement() {
        binding?.d?.let {
            it.isSelected = it.isSelected.not()
        }
        updateSubmitState()
    }

    /**
     * Only sets h's selected look; the click handler repeats its own checks regardless of it. Step
     * 1 needs c to be non-empty and contain '@'. Other steps need d selected and both c and b
     * non-empty. e is shown only while c has text.
     */
    private fun updateSubmitState() {
        val strEmail = binding?.c?.text.toString()
        binding?.e?.viewShow(strEmail.isNotEmpty())
        if (source == 1) {
            binding?.h?.isSelected = strEmail.isNotEmpty() && strEmail.contains("@")
        } else {
            binding?.h?.isSelected = binding?.d?.isSelected.toBooleanNonNull() && strEmail.isNotEmpty() &&
                    binding?.b?.text.toString().isNotEmpty()
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
    }

    override fun onMessageEvent(event: MessageEvent) {
        super.onMessageEvent(event)
        when (event.what) {

        }
    }

    override fun onLoginSuccess(bean: UserInfoBean?) {

    }

    override fun onLoginCancel() {

    }

    override fun onLoginError(error: String?) {

    }

    /**
     * The token is re-saved under userKey and the login event posted only when user info exists. A
     * logType of 0 routes to 50 and any other value to 71. The activity finishes in both cases.
     */
    override fun navigateAfterLogin(logType: Int) {
        UserInfoManager.getUserInfo()?.let { currentUserInfo ->
            AuthTokenStore.saveToken(currentUserInfo.userKey, AuthTokenStore.getAppTokenKey())
            eventPostLogin(currentUserInfo)
        }
        if (logType == 0) {
            ARouterUtil.goAppMainActivity(50)
        } else {
            ARouterUtil.goAppMainActivity(71)
        }
        finish()
    }

}
