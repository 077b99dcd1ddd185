/*
 * Verifies an SMS code in one of two modes picked by the "soure" extra. With 0 it checks a code
 * for the current account and then opens ChangePhoneStep3. With any other value it binds the
 * number passed in "phone" and writes it into the saved user info. A main-looper handler runs a
 * 60-second resend countdown, posting one message per second, which starts when the screen
 * initialises and restarts after a successful resend. The confirm click does anything only after
 * the input listener has marked it selected, and StepPresenter reports each call's outcome through
 * a lambda.
 */
package com.brivonia.login_ali.setting

import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import com.brivonia.login_ali.R
import com.brivonia.login_ali.databinding.ActivityChangePhoneStep2Binding
import com.melrenia.des.base.TitleActivity
import com.melrenia.des.common.UserInfoManager
import com.melrenia.des.common.arouter.ARouterUtil
import com.melrenia.des.utils.colorRes
import com.melrenia.des.utils.getEmpty
import com.melrenia.des.utils.setMidPhone
import com.melrenia.des.utils.toBooleanNonNull
import com.melrenia.des.utils.toSolidColor
import com.melrenia.des.widget.views.verify.VerifyEditText

class ChangePhoneStep2 :TitleActivity<StepPresenter>(),StepView {

    /**
     * 0 selects old-number verification. Any other value selects binding, and ChangePhoneStep3
     * passes 1. A missing extra defaults to 0.
     */
    val soure:Int by lazy {intent.getIntExtra("soure",0) }
    val phone : String? by lazy { intent.getStringExtra("phone") }
    var binding: ActivityChangePhoneStep2Binding? = null
        private set

    private val layoutId = R.layout.activity_change_phone_step2
    /**
     * Seconds left before another code may be requested. The c click listener acts only once this
     * is at or below zero.
     */
    var countdown = 60

    /**
     * Each what == 1 message decrements countdown and reposts itself after 1000 ms until it
     * reaches zero. Starting from 60, the first tick shows 59 and the sixtieth tick restores the
     * resend text and schedules nothing more.
     */
    var handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == 1) {
                countdown--
                if (countdown == 0) {
                    binding?.c?.text = "重新获取验证码"
                    binding?.c?.setTextColor(colorRes(R.color.color_main))
                } else {
                    binding?.c?.setTextColor(Color.parseColor("#ff969cb3"))
                    binding?.c?.text = "${countdown}s后可以重新获取验证码"
                    sendEmptyMessageDelayed(1, 1000)
                }
            }
        }
    }
        private set

    override fun createPresenter(): StepPresenter {
        return StepPresenter(this)
    }

    override fun bindView(rootView: View) {
        super.bindView(rootView)

        binding = ActivityChangePhoneStep2Binding.bind(rootView)
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears pending ticks so the self-reposting message stops once the activity is gone.
        handler.removeCallbacksAndMessages(null)
    }

    override fun initViewAndData() {
        if (soure==0){
            getNavigationBar()?.setTitle("旧手机号验证")
            binding?.d?.text="下一步"
        }else{
            getNavigationBar()?.setTitle("绑定新手机号")
            binding?.d?.text="完成"

        }

        // The countdown begins as soon as the screen initialises, with no send request made here.
        handler.sendEmptyMessageDelayed(1, 1000)

        binding?.b?.text = "+86 " + getEmpty(phone).setMidPhone()

        // Only exactly four characters select d. isSelected serves as the flag the click listener
        // below checks.
        binding?.e?.setInputCompleteListener { text: VerifyEditText, s: String ->
            val length = s.length
            // 检查内容长度是否完成
            if (length == 4) {
                binding?.d?.isSelected = true
                binding?.d?.toSolidColor(colorRes(R.color.color_main), style = true)
            } else {
                binding?.d?.isSelected = false
                binding?.d?.toSolidColor(colorRes(R.color.color_main_40), style = true)
            }
        }

        // Starts in the faded colour to match the unselected state.
        binding?.d?.toSolidColor(colorRes(R.color.color_main_40), style = true)
        binding?.d?.setOnClickListener {
            if (it.isSelected) {
                if (soure==0){
                    // Moves on to step 3 only when the callback value converts to true.
                    presenter.verifyLoginCode(getEmpty(binding?.e?.content)){
                        if (it.toBooleanNonNull()){
                            startActivity(Intent(this,ChangePhoneStep3::class.java))
                        }
                    }
                }else {
                    // A null or empty callback value means success. The locally saved user info
                    // then gets the new mobile before navigation.
                    presenter.bindTel(getEmpty(binding?.e?.content), getEmpty(phone)) {
                        if (it.isNullOrEmpty()){
                            val bean = UserInfoManager.getUserInfo()
                            bean?.mobile = phone
                            UserInfoManager.saveUserInfo(bean)
                            ARouterUtil.navigateAfterPhoneChanged()
                        }
                    }
                }
            } else {
                showToast("请填写验证码")
            }
        }

        binding?.c?.setOnClickListener {
            // Clicks are ignored while counting down. A resend resets the count to 60 and restarts
            // the ticks only when the send callback gets a null or empty value.
            if (countdown<=0){
                if (soure==0){
                    presenter.sendLoginCode{ if (it.isNullOrEmpty()){
                        countdown = 60
                        handler.removeMessages(1)
                        handler.sendEmptyMessageDelayed(1, 1000)
                    } }
                }else {
                    presenter.sendAuthCode(getEmpty(phone)){ if (it.isNullOrEmpty()){
                        countdown = 60
                        handler.removeMessages(1)
                        handler.sendEmptyMessageDelayed(1, 1000)
                    } }
                }
            }

        }
    }

}
