/*
 * Runs the account-cancellation screen: it shows the user's masked phone number, sends a
 * verification code on request, and closes the account once four digits are entered and a dialog
 * is confirmed. initViewAndData sets up all listeners. Input view g marks button f as selected
 * when the code is complete, and f's click handler reads that flag to decide whether it may
 * proceed. Tapping e asks the presenter for a code and, on success, starts the handler's
 * per-second countdown, which shares mCountdown with the click code. onDestroy drops any pending
 * ticks.
 */
package com.melrenia.des.activity

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import com.kdegrupo.kcr.baselibs.databinding.ActivityCancelUBinding
import com.melrenia.des.base.TitleActivity
import com.melrenia.des.common.UserInfoManager
import com.melrenia.des.common.arouter.ARouterUtil
import com.melrenia.des.utils.colorRes
import com.melrenia.des.utils.defaultGradBg
import com.melrenia.des.utils.empty
import com.melrenia.des.utils.logout
import com.melrenia.des.utils.setMidPhone
import com.melrenia.des.widget.dialog.TitltDialog
import com.kdegrupo.kcr.baselibs.R.color as ColorRes
import com.kdegrupo.kcr.baselibs.R.drawable as DrawableIds
import com.kdegrupo.kcr.baselibs.R.layout as LayoutRes

class CancelCountActivity : TitleActivity<CancelPresenter>(), ActivityView {

    private val mLayoutId: Int = LayoutRes.activity_cancel_u
    private val mShowTitle = true
    var binding: ActivityCancelUBinding? = null
        private set
    /**
     * Seconds left before a new code can be requested; it is reset to 60 before each countdown
     * starts and decremented by handler.
     */
    var mCountdown = 60

    override fun createPresenter() = CancelPresenter(this)

    override fun bindView(rootView: View) {
        super.bindView(rootView)
        binding = ActivityCancelUBinding.bind(rootView)
    }


    override fun isTitleEnabled(): Boolean = mShowTitle

    override fun getLayoutId(): Int = mLayoutId

    override fun onDestroy() {
        super.onDestroy()
        // Clears queued tick messages so the handler does not post more updates after the screen
        // is gone.
        handler.removeCallbacksAndMessages(null)
    }


    override fun initViewAndData() {
        getNavigationBar()?.setTitle("注销帐号")
        binding?.c?.text = "注销后，您账号的所有信息&历史订单将全部清空，无法找回"
        // App type 3 gets the dark palette with white-tinted text and lines; every other type uses
        // the light palette.
        if (ARouterUtil.getAppType() == 3) {
            binding?.b?.setBackgroundColor(Color.parseColor("#FF2B374F"))
            binding?.d?.setTextColor(Color.WHITE)
            binding?.g?.setmCursorDrawable(DrawableIds.edit_cursor_shape_code_m)
            binding?.g?.setLineDefaultColor(colorRes(ColorRes.alpha_15_white))
            binding?.g?.setLineFocusColor(colorRes(ColorRes.alpha_70_white))
            binding?.e?.setTextColor(colorRes(ColorRes.alpha_45_white))
        } else {
            binding?.b?.setBackgroundColor(Color.WHITE)
            binding?.d?.setTextColor(colorRes(ColorRes.text_main))
            binding?.g?.setmCursorDrawable(DrawableIds.edit_cursor_shape_code)
            binding?.g?.setLineFocusColor(colorRes(ColorRes.alpha_70_black))
            binding?.g?.setLineDefaultColor(colorRes(ColorRes.alpha_15_black))
            binding?.e?.setTextColor(Color.parseColor("#FF198ADD"))
        }
        val userInfoBean = UserInfoManager.getUserInfo()
        // A missing user or mobile number falls back to the empty extension's value before the
        // middle digits are masked.
        val mobile = userInfoBean?.mobile.empty
        binding?.d?.text = "+86 " + mobile.setMidPhone()
        binding?.g?.setInputCompleteListener { edit, text ->
            binding?.f?.isSelected = text.length == 4
            if (text.length == 4) {
                binding?.f?.setTextColor(Color.WHITE)
                binding?.f?.defaultGradBg()
            } else {
                binding?.f?.setTextColor(colorRes(ColorRes.alpha_45_white))
                binding?.f?.defaultGradBg(enable = true)
            }
        }

        // Sets the same initial look that the listener applies when the code is incomplete.
        binding?.f?.setTextColor(colorRes(ColorRes.alpha_45_white))
        binding?.f?.defaultGradBg(enable = true)
        binding?.f?.setOnClickListener {
            if (it.isSelected) {
                val dialog = TitltDialog(
                    title = "确认注销账号？",
                    content = "注销后，您账号的所有信息&历史订单将全部清空，无法找回",
                    sure = "确定",
                    leftText = "取消",
                    onClickListener = { b ->
                        if (b) {
                            // The account is closed using whatever g currently holds; logout, the
                            // jump to login and finish run only inside the presenter's success
                            // callback.
                            presenter?.close(binding?.g?.content) {
                                logout(false)
                                ARouterUtil.toLogin(this@CancelCountActivity)
                                finish()
                            }
                        }
                    }
                )
                dialog.show(supportFragmentManager)
            } else {
                showToast("请填写验证码")
            }
        }
        binding?.e?.setOnClickListener {
            presenter?.sendLoginCode(onSuccess = { s ->
                if (s.isNullOrEmpty()) {
                    // An empty or null result counts as a successful send; the first tick fires
                    // one second later, showing 59s.
                    mCountdown = 60
                    handler.removeMessages(1)
                    handler.sendEmptyMessageDelayed(1, 1000)
                }
            })
        }
    }


    // Ticks the resend countdown once per second until it reaches zero.
    @SuppressLint("HandlerLeak")
    val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == 1) {
                mCountdown -= 1
                // At zero the message chain stops because no further message is posted, and the
                // label changes back to the resend text.
                if (mCountdown == 0) {
                    binding?.e?.text = "重新获取验证码"
                    binding?.e?.setTextColor(Color.parseColor("#FF198ADD"))
                    return
                }
                binding?.e?.setTextColor(Color.parseColor("#ff969cb3"))
                binding?.e?.text = "${mCountdown}s后可以重新获取验证码"
                // Each tick schedules the next one, so 60 ticks take about a minute, starting from
                // one click.
                sendEmptyMessageDelayed(1, 1000)
            }
        }
    }

}
