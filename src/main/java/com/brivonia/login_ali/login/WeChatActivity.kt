/*
 * Renders a login screen whose button styling and visible options depend on
 * ARouterUtil.getLoginType(), then wires taps to WeChat authorization, the mobile LoginActivity,
 * another login route via LoginUtil, or closing. WeChat login is allowed only while view d is
 * selected; tapping d or the spanned text j flips that state. The authorization result returns as
 * a message event carrying a WechatResp, and only state 2, the value passed to startWeChatAuth, is
 * handed to the presenter. Results come back through the LoginView callbacks, which post the user
 * and finish. The launch source is forwarded to the other login screens, and source 3 triggers a
 * one-time exit popup.
 */
package com.brivonia.login_ali.login

import android.content.Intent
import android.graphics.Color
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.brivonia.login_ali.LoginUtil
import com.brivonia.login_ali.R
import com.brivonia.login_ali.databinding.ActivityWechatLoginBinding
import com.melrenia.des.activity.BaseApplication
import com.melrenia.des.base.TitleActivity
import com.melrenia.des.common.AuthTokenStore
import com.melrenia.des.common.UserInfoManager
import com.melrenia.des.common.arouter.ARouterUtil
import com.melrenia.des.common.model.UserInfoBean
import com.melrenia.des.common.model.WechatResp
import com.melrenia.des.common.uplog.UpLogHelper
import com.melrenia.des.utils.fillIntentArguments
import com.melrenia.des.utils.toSolidColor
import com.melrenia.des.utils.stroke
import com.melrenia.des.utils.eventPost
import com.melrenia.des.utils.eventPostLogin
import com.melrenia.des.utils.toBooleanNonNull
import com.melrenia.des.utils.toIntOrZero
import com.melrenia.des.utils.colorRes
import com.melrenia.des.utils.spanLogin
import com.melrenia.des.utils.viewGone
import com.melrenia.des.utils.viewShow
import com.melrenia.des.utils.dip
import com.melrenia.des.utils.MessageEvent
import com.melrenia.des.widget.dialog.ExitByOtherPop

@Route(path = "/login/loginwechat")
class WeChatActivity :
    TitleActivity<LoginPresenter>(),
    LoginView {

    override fun isFitStatusBar(): Boolean = false
    /**
     * Null until bindView runs, and every access uses a safe call, so view work done before
     * binding does nothing.
     */
    private var binding: ActivityWechatLoginBinding? = null

    override fun getLayoutId(): Int = R.layout.activity_wechat_login

    private var isBackEnabled: Boolean = true

    override fun statusBarColorRes(): Int = R.color.transparent

    // 登录来源，由启动 Intent 传入
    val source: Int by lazy { intent.getIntExtra("key_source_login", 0) }

    override fun isTitleEnabled(): Boolean = false

    override fun isCheckLogin(): Boolean = false

    override val isRegisterEventBus: Boolean = true

    override fun createPresenter() = LoginPresenter(this)

    override fun bindView(view: android.view.View) {
        super.bindView(view)
        // Once this runs, binding is set for the handlers registered in initViewAndData.
        binding = ActivityWechatLoginBinding.bind(view)
    }

    override fun initViewAndData() {
        UpLogHelper.logLogin("app_login_public_visit", "普通登录页_访问")
        // Login type 4 hides m, g and i and uses main-color fills; every other type styles b and l
        // with fixed colors instead.
        when (ARouterUtil.getLoginType()) {
            4 -> {
                binding?.m?.viewGone()
                binding?.b?.toSolidColor(colorRes(R.color.color_main_10), style = true)
                binding?.l?.toSolidColor(colorRes(R.color.color_main), style = true)
                binding?.l?.setTextColor(Color.WHITE)
                binding?.k?.setTextColor(colorRes(R.color.color_main))
                binding?.g?.viewGone()
                binding?.i?.viewGone()
            }
            else -> {
                binding?.k?.setTextColor(Color.WHITE)
                binding?.b?.toSolidColor(Color.parseColor("#07C160"), style = true)
                binding?.l?.stroke(dip(1), dip(50), Color.parseColor("#ECEEEF"))
                binding?.l?.setTextColor(colorRes(R.color.text_main))
            }
        }
        // d and j call the same toggle, so both flip one shared selected state.
        binding?.d?.setOnClickListener { toggleAgreement() }
        binding?.b?.setOnClickListener(onWechatLoginClick)
        binding?.l?.setOnClickListener(onMobileLoginClick)
        binding?.f?.setOnClickListener(onCloseClick)
        binding?.j?.spanLogin { toggleAgreement() }
        binding?.c?.setOnClickListener(onOtherLoginClick)
        // c appears only for login type 1, and only when the config enables email login or email
        // registration.
        when (ARouterUtil.getLoginType()) {
            1 -> {
                val visible = BaseApplication.getInstance().getConfig()?.emailLogin.toBooleanNonNull() ||
                    BaseApplication.getInstance().getConfig()?.emailRegister.toBooleanNonNull()
                binding?.c?.viewShow(visible)
            }
            else -> binding?.c?.viewGone()
        }
    }

    private fun toggleAgreement() {
        // A null binding or d counts as unselected, but the safe-call assignment then changes
        // nothing.
        binding?.d?.isSelected = !(binding?.d?.isSelected ?: false)
    }

    private val onWechatLoginClick = View.OnClickListener {
        UpLogHelper.logLogin("app_login_wechat", "app_登录_微信登录")
        // Comparing with true also blocks login when binding or d is null.
        if (binding?.d?.isSelected != true) {
            showToast("请阅读并同意 使用协议 和 隐私政策")
            return@OnClickListener
        }
        // The 2 passed here is the state value onMessageEvent requires before calling the
        // presenter.
        ARouterUtil.startWeChatAuth(2)
    }

    private val onMobileLoginClick = View.OnClickListener {
        UpLogHelper.logLogin("app_login_mobile", "普通登录页_点击手机登录")
        val intent = Intent(this, LoginActivity::class.java)
        // Forwards this screen's source under the same extra key it was read from.
        fillIntentArguments(intent, arrayOf("key_source_login" to source))
        startActivity(intent)
    }

    private val onCloseClick = View.OnClickListener {
        eventPost(2000)
        finish()
    }

    private val onOtherLoginClick = View.OnClickListener { LoginUtil.openOther(this, source) }

    /**
     * onWindowFocusChanged fires each time focus returns, for example after the popup closes, so
     * this flag limits the popup to once per instance.
     */
    private var exitPopShown = false

    override fun onMessageEvent(event: MessageEvent) {
        super.onMessageEvent(event)
        when (event.what) {
            2 -> finish()
            // 微信授权回调
            3 ->
                (event.msg as? WechatResp)?.let {
                    // A response whose state does not parse to 2 is ignored. For example, state
                    // "2" with code "abc" calls loginByWechat("abc").
                    if (it.state.toIntOrZero() == 2) {
                        presenter.loginByWechat(it.code)
                    }
                }
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (hasFocus && source == 3 && !exitPopShown) {
            exitPopShown = true
            ExitByOtherPop(this, getString(R.string.app_name)).show()
        }
    }

    override fun onLoginSuccess(userInfo: UserInfoBean?) {
        showToast("登录成功")
        eventPostLogin(userInfo)
        finish()
    }

    /**
     * Cancel and error leave the screen open and show nothing.
     */
    override fun onLoginCancel() { }

    override fun onLoginError(message: String?) { }

    /**
     * The source parameter shadows the property and defaults to 0. It re-saves the current token
     * under the current user's key and posts that user, then navigates to 50 for source 0 and to
     * 71 otherwise, then finishes.
     */
    override fun onlyLive(source: Int) {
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
}
