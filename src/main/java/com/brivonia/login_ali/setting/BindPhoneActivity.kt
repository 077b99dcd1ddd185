/*
 * Binds a phone number to the signed-in account using a verification code. Both text fields and
 * the agreement toggle call updateConfirmState, which marks the confirm button selected only when
 * the phone has 11 characters, the code has 4 and the agreement is ticked. The get-code button
 * starts a 60-second countdown, and while it runs its selected flag blocks repeat requests.
 * showMessage stops the countdown early. On success, showTel writes the number into the cached
 * user info, sets a result and closes the screen.
 */
package com.brivonia.login_ali.setting

import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.brivonia.login_ali.R.layout as LayoutRes
import com.brivonia.login_ali.databinding.ActivityBindPhoneBinding
import com.melrenia.des.base.TitleActivity
import com.melrenia.des.common.UserInfoManager
import com.melrenia.des.common.arouter.ARouterUtil
import com.melrenia.des.common.uplog.UpLogHelper
import com.melrenia.des.utils.RxCountDownUtils
import com.melrenia.des.utils.spanLogin
import com.melrenia.des.utils.toBooleanNonNull
import com.melrenia.des.widget.listeners.OnTextWatcher

@Route(path = "/login/bindPhone")
class BindPhoneActivity : TitleActivity<BindPhonePresenter>(), SettingView {
    /**
     * The get-code click, showMessage and onDestroy all use this helper. Cancelling it is the only
     * way a countdown stops before it reaches zero.
     */
    private val countDownUtils: RxCountDownUtils by lazy {
        RxCountDownUtils()
    }
    /**
     * Null until bindView runs. Every view access uses ?. so that calls made before then do
     * nothing.
     */
    var binding: ActivityBindPhoneBinding? = null
        private set
    /**
     * Reads the field on each call. Without a binding, the text is null and toString gives "null",
     * which fails every 11-length check.
     */
    val phone: String
        get() = binding?.etPhone?.text.toString()

    override fun getLayoutId() = LayoutRes.activity_bind_phone

    override fun createPresenter(): BindPhonePresenter {
        return BindPhonePresenter(this)
    }

    /**
     * Whatever the message, stopping the countdown and unselecting the button lets the user
     * request a new code at once.
     */
    override fun showMessage(msg: String) {
        countDownUtils.cancel()
        binding?.tvGetCode?.isSelected = false
        binding?.tvGetCode?.text = "获取验证码"
    }

    override fun bindView(rootView: View) {
        super.bindView(rootView)
        binding = ActivityBindPhoneBinding.bind(rootView)
    }

    override fun isTitleEnabled(): Boolean = true

    override fun initViewAndData(){
        UpLogHelper.logEvent("app_wechat_bindMobile", "app_微信登录_绑定手机号_访问")

        binding?.etPhone?.addTextChangedListener(object : OnTextWatcher() {
            override fun afterTextChanged(s: String?) {
                updateConfirmState()
            }
        })
        binding?.etCode?.addTextChangedListener(object : OnTextWatcher() {
            override fun afterTextChanged(s: String?) {
                updateConfirmState()
            }
        })

        binding?.tvGetCode?.setOnClickListener {
            UpLogHelper.logEvent("app_wechat_bindMobile_getValidateCode", "app_微信登录_绑定手机号_获取验证码")
            // A selected button means a countdown is already running
            if(!binding?.tvGetCode?.isSelected.toBooleanNonNull()){

                val tel = phone
                // Only the length is checked. For example, "12345678901" passes, while a
                // 10-character input shows the toast.
                if (tel.length == 11) {
                    // Selected before the request goes out, so taps during the countdown are
                    // ignored by the check above.
                    binding?.tvGetCode?.isSelected = true
                    UpLogHelper.logEvent("app_login_getValidateCode", "zjapp_登录_获取验证码")
                    presenter.sendAuthCode(tel)
                    // The callback receives the seconds left. At 0 the button returns to idle;
                    // otherwise a value of 42 shows the retry label with 42s.
                    countDownUtils.countdown(60) { n ->
                        val left = 60 - n
                        if(left == 0L){
                            binding?.tvGetCode?.isSelected = false
                            binding?.tvGetCode?.text = "获取验证码"
                        }else{
                            binding?.tvGetCode?.text = "${left}s后重试"
                        }
                    }
                } else {
                    showToast("请输入正确的手机号")
                }
            }

        }
        binding?.ivAgreement?.setOnClickListener { toggleAgreement() }
        binding?.tvConfirm?.setOnClickListener {
            // These checks repeat updateConfirmState's rules because a button that is not selected
            // still receives clicks. The selected state is only visual.
            if(binding?.etPhone?.text?.length != 11){
                showToast("请正确填写手机号码")
                return@setOnClickListener
            }
            if(binding?.etCode?.text?.length != 4){
                showToast("请正确填写验证码")
                return@setOnClickListener
            }

            if(!binding?.ivAgreement?.isSelected.toBooleanNonNull()){
                showToast("请阅读并同意 使用协议 和 隐私政策")
                return@setOnClickListener
            }
            UpLogHelper.logEvent("app_wechat_bindMobile_confirm", "app_微信登录_绑定手机号_确定")
            presenter.bindTel(binding?.etCode?.text.toString(), tel = phone)
        }

        binding?.tvAgreement?.spanLogin{
            toggleAgreement()
        }
    }

    override fun showTel(tel: String) {
        showToast("绑定成功")
        // If no user info is cached, apply is skipped and saveUserInfo receives null.
        UserInfoManager.getUserInfo()?.apply {
            mobile = tel
        }.let {
            UserInfoManager.saveUserInfo(it)
        }
        // The back path sets RESULT_OK instead, so the caller can tell the two exits apart by
        // result code.
        setResult(121)
        ARouterUtil.getChatProvider()?.onBindPhone()
        finish()
    }

    override fun sendCodeSuccess() {}

    override fun showUploadDone() {}

    override fun interceptBackPress(): Boolean {
        setResult(RESULT_OK)
        finish()
        return true
    }

    /**
     * The icon and the span on the agreement text both call this, so either one flips the same
     * flag and rechecks the confirm state.
     */
    private fun toggleAgreement() {
        binding?.ivAgreement?.isSelected = !binding?.ivAgreement?.isSelected.toBooleanNonNull()
        updateConfirmState()
    }

    private fun updateConfirmState() {
        val isAgree = binding?.ivAgreement?.isSelected.toBooleanNonNull()
        val isCodeEnable = binding?.etCode?.length() == 4
        val isPhoneEnable = binding?.etPhone?.length() == 11
        binding?.tvConfirm?.isSelected = isAgree && isCodeEnable && isPhoneEnable
    }

    /**
     * Cancelled here so that no countdown ticks reach the views after the screen is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        countDownUtils.cancel()
    }
}
