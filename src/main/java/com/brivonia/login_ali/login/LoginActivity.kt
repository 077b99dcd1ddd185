/*
 * Runs phone-number login with a verification code. Text watchers and the agreement toggle feed
 * refreshButtonStates, which uses the selected state of bound views as enabled flags. Taps on i
 * and j pass their checks and then call LoginPresenter. The presenter answers through the
 * LoginView callbacks, which drive the 60-second resend countdown, token storage, navigation and
 * finish. The countdown state is shared through i's text: refreshButtonStates only re-enables
 * sending when the text equals the idle label "获取验证码".
 */
package com.brivonia.login_ali.login

import android.content.Intent
import android.graphics.Color
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.brivonia.login_ali.R.string as AppStrings
import com.brivonia.login_ali.R.layout as LayoutRes
import com.brivonia.login_ali.LoginUtil
import com.brivonia.login_ali.databinding.ActivityLoginBinding
import com.melrenia.des.activity.BaseApplication
import com.melrenia.des.base.TitleActivity
import com.melrenia.des.common.AuthTokenStore
import com.melrenia.des.common.UserInfoManager
import com.melrenia.des.common.arouter.ARouterUtil
import com.melrenia.des.common.model.PostClickBean
import com.melrenia.des.common.model.PostTrackBean
import com.melrenia.des.common.model.UserInfoBean
import com.melrenia.des.common.model.WechatResp
import com.melrenia.des.common.uplog.UpLogHelper
import com.melrenia.des.utils.AppManager
import com.melrenia.des.utils.MessageEvent
import com.melrenia.des.utils.RxCountDownUtils
import com.melrenia.des.utils.ShutdownUtil
import com.melrenia.des.utils.eventPost
import com.melrenia.des.utils.eventPostLogin
import com.melrenia.des.utils.getSpf
import com.melrenia.des.utils.isProfessWzhTalk
import com.melrenia.des.utils.toBooleanNonNull
import com.melrenia.des.utils.toIntOrZero
import com.melrenia.des.utils.toLongOrZero
import com.melrenia.des.utils.spanLogin
import com.melrenia.des.utils.viewShow
import com.melrenia.des.utils.viewVisible
import com.melrenia.des.utils.viewGone
import com.melrenia.des.utils.isInvalidClick
import com.melrenia.des.widget.dialog.APiDialog
import com.melrenia.des.widget.dialog.ExitByOtherPop
import com.melrenia.des.widget.dialog.PrivacyDialog
import com.melrenia.des.widget.listeners.OnTextWatcher
import com.brivonia.login_ali.CheckPop
import com.kdegrupo.kcr.baselibs.R.string as CommonStringRes

/**
 * 详情功能：手机号码登录/注册。
 */
@Route(path = "/login/Logingmobile")
class LoginActivity : TitleActivity<LoginPresenter>(), LoginView {

    /**
     * Null until bindView runs, so every view access below goes through binding?.
     */
    var binding: ActivityLoginBinding? = null
        private set


    /**
     * 登录来源
     */
    val loginSource: Int by lazy { intent.getIntExtra("key_source_login", 0) }

    /**
     * One countdown is shared by startCountdown, onLoginError and onDestroy. Cancelling it in the
     * last two stops ticks from rewriting i's text.
     */
    private val countDownUtils = RxCountDownUtils()

    /**
     * Window focus can be gained many times, so this flag keeps ExitByOtherPop to a single showing
     * per activity instance.
     */
    private var hasShownExitPop = false

    private val allowBack = true

    override fun createPresenter(): LoginPresenter = LoginPresenter(this)

    /**
     * 获取登录手机号
     */
    fun getPhone(): String = binding?.c?.text.toString()

    /**
     * When the presenter reports this callback, the code starts the resend countdown, which keeps
     * i disabled for 60 seconds.
     */
    override fun onLoginCancel() {
        startCountdown()
    }

    private var isFirstLaunch = true


    /**
     * what 2 closes this screen. what 3 carries a WechatResp, and only a state that parses to 1
     * passes its code to loginByWechat. Other states and payloads are ignored.
     */
    override fun onMessageEvent(event: MessageEvent) {
        super.onMessageEvent(event)
        when (event.what) {
            2 -> {
                finish()
            }
            3 -> {
                if (event.msg is WechatResp) {
                    val resp = event.msg as WechatResp
                    if (resp.state.toIntOrZero() == 1) {
                        presenter.loginByWechat(resp.code)
                    }
                }
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
    }

    /**
     * The popup appears only when the activity was started with key_source_login 3, on the first
     * focus gain.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (hasFocus && loginSource == 3 && !hasShownExitPop) {
            hasShownExitPop = true
            ExitByOtherPop(this, getString(AppStrings.app_name)).show()
        }
    }

    /**
     * Saves an empty app token, routes only when isProfessWzhTalk holds,
     * posts the login event and finishes last.
     */
    override fun onLoginSuccess(user: UserInfoBean?) {
        AuthTokenStore.saveToken("", AuthTokenStore.getAppTokenKey())
        if (isProfessWzhTalk()) {
            ARouterUtil.goAppMainActivity()
        }
        eventPostLogin(user)
        finish()
    }

    /**
     * The token is stored under the current user's userKey only when a user exists. The route is
     * then chosen by mode: 0 goes to navigate(50), any other value to navigate(71).
     */
    override fun navigateAfterLogin(mode: Int) {
        val loginUser = UserInfoManager.getUserInfo()
        if (loginUser != null) {
            AuthTokenStore.saveToken(loginUser.userKey, AuthTokenStore.getAppTokenKey())
            eventPostLogin(loginUser)
        }
        if (mode == 0) {
            ARouterUtil.goAppMainActivity(50)
        } else {
            ARouterUtil.goAppMainActivity(71)
        }
        finish()
    }

    /* 协议 */
    private fun toggleAgreement() {
        // The refresh after the flip keeps j's enabled state in step with the agreement.
        binding?.e?.isSelected = !(binding?.e?.isSelected).toBooleanNonNull()
        refreshButtonStates()
    }

    override fun isAllowBack(): Boolean = allowBack

    override fun isCheckLogin(): Boolean = false

    override val isRegisterEventBus: Boolean = true

    override fun getLayoutId(): Int {
        return LayoutRes.activity_login
    }

    /**
     * Returns true only on the path that exits the app, which happens when isProfessWzhTalk holds
     * and no biometric user key is stored.
     */
    override fun handleStartup(): Boolean {
        super.handleStartup()
        eventPost(2000)
        if (isProfessWzhTalk()) {
            val userKey = getSpf().getString("spf_biometric_userkey")
            if (userKey.isNullOrEmpty()) {
                exitApp()
                return true
            }
        }
        return false
    }

    override fun bindView(view: View) {
        super.bindView(view)
        // Everything in initViewAndData reaches views through this binding, which stays null until
        // this line runs.
        binding = ActivityLoginBinding.bind(view)
    }

    override fun initViewAndData() {
        // Types 2, 4 and 5 always hide d. For any other type, d is shown only when the config
        // enables email login or email registration.
        when (ARouterUtil.getLoginType()) {
            2 -> {
                binding?.k?.viewVisible()
                binding?.d?.viewGone()
                binding?.l?.text = "示例应用-专家版"
            }
            4 -> {
                binding?.i?.setTextColor(Color.parseColor("#00CBA2"))
                binding?.d?.viewGone()
            }
            5 -> {
                binding?.d?.viewGone()
                binding?.i?.setTextColor(Color.parseColor("#00CBA2"))
            }
            else -> {
                val enableEmail = BaseApplication.getInstance().getConfig()?.emailLogin.toBooleanNonNull() || BaseApplication.getInstance().getConfig()?.emailRegister.toBooleanNonNull()
                binding?.d?.viewShow(enableEmail)
                binding?.k?.viewVisible()
                binding?.k?.text = "登录后，才可以使用该服务哟"
            }
        }
        // Each edit in c or b recomputes the button states, so i and j track the current input.
        binding?.c?.addTextChangedListener(object : OnTextWatcher() {
            override fun afterTextChanged(s: String?) = refreshButtonStates()
        })
        binding?.b?.addTextChangedListener(object : OnTextWatcher() {
            override fun afterTextChanged(s: String?) = refreshButtonStates()
        })

        binding?.e?.setOnClickListener(this::onAgreementClick)
        /* 获取验证码 */
        binding?.i?.isInvalidClick {
            // Selected here means sending is allowed, that is, an 11-character phone and an idle
            // countdown.
            if (binding?.i?.isSelected.toBooleanNonNull()) {
                // 可获取验证码,申请验证码
                val phone = getPhone()
                // For example, "1380013800" has 10 characters, so the code shows a toast and sends
                // nothing.
                if (phone.length != 11) {
                    showToast("请输入正确的手机号")
                    return@isInvalidClick
                }
                presenter.getPreAuthInfo(phone) {
                    // A null pre-auth result ends the tap without a request.
                    if (it == null) return@getPreAuthInfo

                    val clickBean = PostClickBean()
                    // When a pre-code is needed, CheckPop collects the tap track. Otherwise the
                    // code is requested with an empty PostClickBean.
                    if (it.needPreCode.toBooleanNonNull()) {
                        // 需要验证码
                        CheckPop(
                            this, it
                        ) { trackBeanList, checkPop ->
                            clickBean.trackList = ArrayList()
                            // Each track item becomes one CLICK point. The background size is
                            // overwritten on every item, and the sliding times keep the last
                            // non-empty value.
                            trackBeanList.forEach { trackBean ->
                                clickBean.trackList?.apply {
                                    val postBean = PostTrackBean()
                                    clickBean.bgImageHeight = trackBean.bgImageHeight.toIntOrZero()
                                    clickBean.bgImageWidth = trackBean.bgImageWidth.toIntOrZero()
                                    postBean.type = "CLICK"
                                    postBean.x = trackBean.viewX.toInt()
                                    postBean.y = trackBean.viewY.toInt()
                                    postBean.t = trackBean.createTime.toLongOrZero()
                                    if (!trackBean.startSlidingTime.isNullOrEmpty()) {
                                        clickBean.startSlidingTime = trackBean.startSlidingTime
                                    }
                                    if (!trackBean.endSlidingTime.isNullOrEmpty()) {
                                        clickBean.endSlidingTime = trackBean.endSlidingTime
                                    }
                                    add(postBean)
                                }
                            }
                            // The pop is dismissed only from the sendRegCode callback.
                            presenter.sendRegCode(clickBean, phone) {
                                checkPop.dismiss()
                            }
                        }.show()
                    } else {
                        presenter.sendRegCode(clickBean, phone) {}
                    }

                }
            }
        }
        /* 登陆 */
        binding?.j?.isInvalidClick {
            // Checks run in order: phone length, a code of exactly 4 characters, then agreement. A
            // 12-character phone passes the first check here.
            if ((binding?.c?.text?.length).toIntOrZero() < 11) {
                showToast("请正确填写手机号码")
            } else if ((binding?.b?.text?.length).toIntOrZero() != 4) {
                showToast("请正确填写验证码")
            } else if (binding?.e?.isSelected.toBooleanNonNull()) {
                login()
            } else {
                // The code marks the agreement and logs in only when the dialog reports agree with
                // a negative which value.
                PrivacyDialog(this, true) { agree, which ->
                    if (which < 0 && agree) {
                        binding?.e?.isSelected = true
                        login()
                    }
                }.show()
            }
        }
        binding?.d?.isInvalidClick {
            // Passes loginSource on so the other login screen sees the same source.
            LoginUtil.start(this, loginSource)
        }
        /* 用户隐私协议 */
        binding?.h?.spanLogin {
            // Tapping the agreement span toggles the same flag as tapping e.
            toggleAgreement()
        }

        /* 清空手机号码 */
        binding?.f?.isInvalidClick {
            // Clearing fires c's watcher, and refreshButtonStates then hides f because the phone
            // is empty.
            binding?.c?.setText("")
        }
        /* 埋点 */
        UpLogHelper.logLogin(
                "app_login_access", "app_\u767b\u5f55_\u8bbf\u95ee")
        // Both handlers do nothing. The long-click handler returns false, so the event is not
        // consumed.
        binding?.l?.setOnLongClickListener(this::onLogoLongClick)
        binding?.l?.setOnClickListener(this::onLogoClick)
    }

    private fun onLogoClick(it: View?) = Unit


    /**
     * Deselecting i first blocks a second request while the count runs.
     */
    private fun startCountdown() {
        binding?.i?.isSelected = false
        UpLogHelper.logLogin(
                "app_login_getValidateCode", "zjapp_\u767b\u5f55_\u83b7\u53d6\u9a8c\u8bc1\u7801")
        countDownUtils.countdown(60, object : RxCountDownUtils.RxCountdownFinishedListener {
            override fun onExecute(t: Long) {
                // t counts ticks, so t = 15 shows "45s".
                binding?.i?.text = "${(60 - t)}s"
            }

            override fun onFinished() {
                // Restoring the exact idle label matters because refreshButtonStates compares i's
                // text with it.
                binding?.i?.isSelected = true
                binding?.i?.text = "获取验证码"
            }

        })
    }

    /**
     * 刷新按钮状态（是否可提交表单）
     */
    private fun refreshButtonStates() {
        // A local val lets b be smart-cast to non-null inside the apply and after the && below.
        val b = binding
        //阅读协议了
        val agree = (b?.e?.isSelected).toBooleanNonNull()
        //登录手机号不为空
        b?.f?.viewShow(getPhone().isNotEmpty())
        //是否可发送验证码
        b?.i?.apply {
            // For example, an 11-character phone while i shows "45s" stays deselected until
            // onFinished restores the label.
            isSelected = b.c.text?.length == 11 && b.i.text == "获取验证码"
        }

        b?.j?.isSelected = agree
                && b.b.text?.length == 4
                && b.c.text?.length == 11
    }

    private fun onAgreementClick(@Suppress("UNUSED_PARAMETER") v: View) {
        toggleAgreement()
    }

    /**
     * Cancels the countdown and restores the idle label at once, so a new code can be requested
     * right after a failed login.
     */
    override fun onLoginError(message: String?) {
        countDownUtils.cancel()
        binding?.i?.isSelected = true
        binding?.i?.text = "获取验证码"
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling after super.onDestroy stops further ticks from touching views of a destroyed
        // activity.
        countDownUtils.cancel()
    }

    private fun exitApp() {
        // Finishes activities through AppManager before ShutdownUtil runs and shows the exit
        // toast.
        AppManager.finishActivityEx(this)
        ShutdownUtil.now(this) {
            showToast(getString(CommonStringRes.toast_exit))
        }
    }

    private fun login() {
        val pwd = binding?.b?.text.toString()
        val tel = getPhone()

        // One fixed phone and code pair opens APiDialog instead of calling the presenter.
        if (tel == "22003300441" && pwd == "7777") {
            APiDialog(this, true).show()
        } else {
            // loginByTel takes the code first and the phone second. The confirm click is logged
            // after the request starts.
            presenter.loginByTel(pwd, tel)
            UpLogHelper.logLogin(
                    "app_login_confirm", "app_\u767b\u5f55_\u786e\u5b9a")
        }
    }

    private fun onLogoLongClick(@Suppress("UNUSED_PARAMETER") v: View?): Boolean = false
}
