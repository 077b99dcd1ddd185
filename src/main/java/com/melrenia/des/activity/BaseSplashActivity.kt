/*
 * Runs the splash screen and waits for an auth token before handing off to a subclass. On start it
 * moves any cached user JSON from preferences into the object store. It then either reuses a
 * stored auth token or requests one, retrying on failure. Once a token exists, it shows the
 * privacy dialog if agreement was never recorded, or goes straight to handleSession, which logs
 * and calls the abstract onSplashSessionReady. While the dialog is pending, touches and back
 * presses are swallowed.
 */
package com.melrenia.des.activity

import android.content.Intent
import android.util.Log
import android.view.MotionEvent
import android.view.View
import com.google.gson.Gson
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.kdegrupo.kcr.baselibs.databinding.ActivitySplashBinding
import com.melrenia.des.base.SampleActivity
import com.melrenia.des.common.AuthTokenStore
import com.melrenia.des.common.UserInfoManager
import com.melrenia.des.common.http.createUserService
import com.melrenia.des.common.model.AuthTokenBean
import com.melrenia.des.common.model.UUIDBean
import com.melrenia.des.common.model.UserInfoBean
import com.melrenia.des.common.uplog.UpLogHelper
import com.melrenia.des.common.uplog.UpPropertyBean
import com.melrenia.des.utils.PresenterUtils
import com.melrenia.des.utils.dip
import com.melrenia.des.utils.colorRes
import com.melrenia.des.utils.findOrSetLocalData
import com.melrenia.des.utils.getEmpty
import com.melrenia.des.utils.getSpf
import com.melrenia.des.utils.toBooleanNonNull
import com.melrenia.des.utils.toLongOrZero
import com.melrenia.des.utils.toSolidColor
import com.melrenia.des.utils.viewGone
import com.melrenia.des.utils.viewVisible
import com.melrenia.des.widget.dialog.PrivacyDialog
import db.CaUserStore
import com.kdegrupo.kcr.baselibs.R.anim as AnimRes
import com.kdegrupo.kcr.baselibs.R.color as ColorRes
import com.kdegrupo.kcr.baselibs.R.layout as LayoutRes

abstract class BaseSplashActivity : SampleActivity() {
    /**
     * Counts consecutive failed token requests; reset to 0 on success and when the manual retry
     * click starts a new round.
     */
    var retryCount = 0
    /**
     * Non-null exactly while the privacy dialog is awaiting a decision; dispatchTouchEvent and
     * interceptBackPress key off this.
     */
    private var privacyDialog: PrivacyDialog? = null
    private var isNext = false
    /**
     * Becomes true only after fetchAuthToken gets a fresh token, so a token already cached at
     * launch leaves it false and skips the refresh log in handleSession.
     */
    var hasAuthToken = false
    var binding: ActivitySplashBinding? = null
    override fun getLayoutId(): Int {
        return layoutId
    }

    /**
     * Only logs, then always forwards its arguments to onSplashSessionReady; a non-empty session
     * code is reported as an error but never stops the flow.
     */
    private fun handleSession(sessionBean: UUIDBean?, intent: Intent, isToMain: Boolean) {
        if (hasAuthToken) {
            val appToken = AuthTokenStore.getToken(AuthTokenStore.getAppTokenKey())
            UpLogHelper.logEvent("app_refresh_token", "通过后台token", upPropertyBean = UpPropertyBean().apply {
                this.appToken=appToken
                this.createTime = System.currentTimeMillis().toString()
                this.moreMsg="开机首次获取到authToken"
            })
            Log.e("SplashActivity", "开机首次获取到authToken")
        }
        if (sessionBean?.isNewUser.toBooleanNonNull()) {
            UpLogHelper.logEvent("app_newUser", "app_新用户", "app_launch")
        }
        if (sessionBean?.code?.isNotEmpty() == true) {
            UpLogHelper.appLog(sessionBean?.msg.getEmpty(), sessionBean?.code.getEmpty())
        }
        Log.e(
            "SplashActivity",
            "从applaction 到 doAfterToken 的初始化时间=${System.currentTimeMillis() - BaseApplication.getInstance().getLaunchTime().toLongOrZero()} isNext=${isNext}}"
        )
        onSplashSessionReady(intent, isToMain, sessionBean)
    }

    /**
     * Implemented by subclasses; through proceedToMain it always receives an empty Intent,
     * isToMain true and the result of findOrSetLocalData.
     */
    abstract fun onSplashSessionReady(intent: Intent, isToMain: Boolean, session: UUIDBean?)
    override fun onWindowFocusChanged(hasFocus: Boolean) {
    }

    private fun showPrivacyDialog() {
        Log.e(
            "SplashActivity",
            "从applaction 到 onWindowFocusChanged 的初始化时间=${System.currentTimeMillis() - BaseApplication.getInstance().getLaunchTime().toLongOrZero()} }"
        )
        isNext = true
        if (isShowPrivacy()) {
            privacyDialog = PrivacyDialog(this) { isAgree, type ->
                if (type < 0) {
                    privacyDialog = null
                    if (isAgree) {
                        // Storing false makes later launches read false, so the dialog is not
                        // shown again; a missing key defaults to true, so a first launch shows it.
                        getSpf().putBoolean("spf_agree", false).commit()
                        proceedToNext()
                    } else {
                        // Declining closes the splash through the overridden finish, with its fade
                        // animation.
                        finish()
                    }
                }
            }
            privacyDialog?.show()
        } else {
            proceedToNext()
        }
    }

    /**
     * Read once per activity instance, so the write made on agreement does not change
     * isShowPrivacy for this instance.
     */
    private val showPrivacyLazy: Lazy<Boolean> = lazy {
        getSpf().getBoolean("spf_agree", true)
    }

    fun isShowPrivacy(): Boolean {
        return showPrivacyLazy.value
    }

    // Retries automatically up to three times, then shows a retry button
    private fun fetchAuthToken(onCallback: (AuthTokenBean?) -> Unit) {
        requestAuthToken { authToken ->
            Log.e("SplashActivity", "BaseMainActivity getAuthToken 1 ")
            if (!authToken?.authToken.isNullOrEmpty()) {
                retryCount = 0
                binding?.b?.viewGone()
                AuthTokenStore.saveToken(
                    authToken?.authToken,
                    AuthTokenStore.getAuthTokenKey()
                )
                hasAuthToken = true
                onCallback(authToken)
            } else {
                // Trace: failures one and two retry at once; the third makes retryCount 3, which
                // stops retrying, shows b and arms the click on c.
                retryCount++
                if (retryCount < 3) {
                    fetchAuthToken(onCallback)
                } else {
                    binding?.c?.toSolidColor(colorRes(ColorRes.color_main), dip(4))
                    binding?.b?.viewVisible()
                    // The click reuses the same onCallback, so a later success still continues
                    // into checkAuthToken.
                    binding?.c?.setOnClickListener {
                        it.setOnClickListener(null)
                        retryCount = 0
                        fetchAuthToken(onCallback)
                    }
                }
            }
        }
    }

    private fun proceedToMain() {
        handleSession(findOrSetLocalData(), Intent(), true)
    }


    private fun proceedToNext() {
        proceedToMain()
    }

    private fun checkAuthToken() {
        Log.e("SplashActivity", "getAuthToken 2 toShowNext ")
        if (isShowPrivacy()) {
            // The dialog is posted to b rather than shown directly, so it opens after the current
            // UI pass.
            binding?.b?.post {
                Log.e("SplashActivity", "getAuthToken 3 linError ")
                showPrivacyDialog()
            }
        } else {
            Log.e("SplashActivity", "getAuthToken 3 toNext ")
            isNext = true
            proceedToMain()
        }
    }

    override fun initViewAndData() {
        // Move user info cached in preferences into the object store
        val userInfo = getSpf().getString(UserInfoManager.getUserInfoKey(), "{}")
        if (!userInfo.isNullOrEmpty() && userInfo != "{}") {
            try {
                val bean = Gson().fromJson(
                    userInfo,
                    UserInfoBean::class.java
                )
                // Only beans with a non-empty userKey are moved; blanking the preference
                // afterwards makes the migration run once. A parse failure leaves the preference
                // unchanged.
                if (bean != null && !bean.userKey.isNullOrEmpty()) {
                    CaUserStore.getUserInfoBox()?.put(bean)
                    getSpf().putString(UserInfoManager.getUserInfoKey(), "").commit()
                }
            } catch (e: Exception) {
            }
        }
        val authToken = AuthTokenStore.getToken(AuthTokenStore.getAuthTokenKey())
        if (!authToken.isNullOrEmpty()) {
            Log.e("SplashActivity", "开机获取缓存的authToken ")
            checkAuthToken()
        } else {
            fetchAuthToken { checkAuthToken() }
        }
    }

    override fun isCheckLogin(): Boolean {
        return false
    }



    private val layoutId = LayoutRes.activity_splash
    private var fitStatusBar = true
    private var transparentColor = ColorRes.transparent
    private var statusBarColor = transparentColor
    private var navBarEnabled = true
    private var useFullScreen=false

    /**
     * super runs first, but the press is consumed whenever the privacy dialog is pending.
     */
    override fun interceptBackPress(): Boolean {
        super.interceptBackPress()
        return privacyDialog != null
    }

    override fun isNavBarEnabled(): Boolean {
        return navBarEnabled
    }


    override fun statusBarColorRes(): Int {
        return statusBarColor
    }

    override fun navigationBarColorRes(): Int {
        return transparentColor
    }


    override fun isFullScreen(): Boolean {
        return useFullScreen
    }



    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Consumes every touch on this activity while the dialog is pending.
        if (privacyDialog != null) {
            return true
        } else {
            return super.dispatchTouchEvent(ev)
        }
    }


    override fun finish() {
        super.finish()
        // Called after super.finish so the fade transition applies to this close.
        overridePendingTransition(AnimRes.fade_in, AnimRes.fade_out_spalsh)
    }

    override fun initImmersionBar() {
        // Takes its settings from the overridable getters, so subclasses can change bar appearance
        // without overriding this method.
        ImmersionBar.with(this, false).apply {
            statusBarDarkFont(isFitStatusBar())
            autoDarkModeEnable(true)
            statusBarColorInt(colorRes(statusBarColorRes()), 0, 0f)
            navigationBarColor(navigationBarColorRes())
            if (isNavBarEnabled()) {
                transparentNavigationBar()
            }
            fitsSystemWindows(isFullScreen())
            hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
        }.init()
    }

    override fun bindView(view: View) {
        super.bindView(view)
        binding=ActivitySplashBinding.bind(view)
    }

    /**
     * Success passes it.data, which can itself be null, and failure passes null, so fetchAuthToken
     * treats both as a failed attempt.
     */
    fun requestAuthToken(onCallback: ((AuthTokenBean?) -> Unit)) {
        with(PresenterUtils) {
            createUserService().getAuthToken(hashMapOf()).asyncError<AuthTokenBean>()
        }.subscribe({
                onCallback(it.data)
        }, {
            onCallback(null)
        })
    }
}
