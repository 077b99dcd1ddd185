package com.melrenia.des.activity

import android.content.Intent
import android.view.View
import com.kdegrupo.kcr.baselibs.R
import com.kdegrupo.kcr.baselibs.databinding.ActivitySecurityBinding
import com.melrenia.des.base.SampleActivity
import com.melrenia.des.common.UserInfoManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import com.melrenia.des.common.arouter.ARouterUtil
import com.melrenia.des.common.http.ApiH5
import com.melrenia.des.common.http.getUserService
import com.melrenia.des.utils.MessageEvent
import com.melrenia.des.utils.isWZH
import com.melrenia.des.utils.logout
import com.melrenia.des.utils.viewVisible
import com.melrenia.des.widget.dialog.TitltDialog

class SecurityActivity : SampleActivity() {

    private val layoutId = R.layout.activity_security
    /**
     * True makes the base class register this screen for events, so onMessageEvent receives them.
     */
    private val registerEventBus = true
    override val isRegisterEventBus: Boolean
        get() = registerEventBus

    override fun getLayoutId() = layoutId
    var binding: ActivitySecurityBinding? = null
        private set
    override fun bindView(rootView: View) {
        super.bindView(rootView)
        binding = ActivitySecurityBinding.bind(rootView)
    }

    override fun onMessageEvent(event: MessageEvent) {
        super.onMessageEvent(event)
        when (event.what) {
            // Event code 1 closes this screen; every other code is left to the base handler.
            1 -> finish()
        }
    }

    override fun initViewAndData() {

        // TitleBar
        getNavigationBar()?.setTitle("账号安全")

        if (isWZH()) {
            binding?.d?.viewVisible()
        }

        binding?.c?.setOnClickListener {
            val user = UserInfoManager.getUserInfo()
            // A null user and a user with an empty mobile both take the in-place confirm-and-close
            // path; users with a mobile go to CancelCountActivity.
            if (user?.mobile.isNullOrEmpty()) {
                TitltDialog(
                    "确认注销账号？",
                    "注销后，您账号的所有信息&历史订单将全部清空，无法找回",
                    "确定",
                    "取消"
                ) {
                    // The dialog callback gets true only for the confirm choice; any other choice
                    // does nothing.
                    if (it) {
                        showLoading("")
                        // The request runs on the io scheduler and its result is observed on the
                        // main thread, so hideLoading, navigation and the toast all run there.
                        getUserService()
                            .closeUser(hashMapOf())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({
                                hideLoading()
                                // Logout happens before opening login, and finish then removes
                                // this screen from the back stack.
                                logout(false)
                                ARouterUtil.toLogin(this@SecurityActivity)
                                finish()
                            }) {
                                hideLoading()
                                showToast("注销失败，请稍后重试")
                            }
                    }
                }.show(supportFragmentManager)
            } else {
                startActivity(Intent(this, CancelCountActivity::class.java))
            }
        }
        binding?.c?.setOnLongClickListener {
            ApiH5.toggleDebugHost()
            // Returning true consumes the long press, so the account-close click does not also
            // fire.
            true
        }

        binding?.d?.setOnClickListener {
            val account = UserInfoManager.getUserInfo()
            // A null user or any userType other than "99" gets the restriction toast instead.
            if (account?.userType == "99") {
                ARouterUtil.openUserCenter()
            } else {
                showToast("该功能仅对手机号码登录用户开放")
            }
        }

    }

}
