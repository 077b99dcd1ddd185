/*
 * Collects a new phone number and enables c only when the text is exactly 11 characters long. It
 * then requests a code for that number and, once it is sent, opens ChangePhoneStep2 with "phone"
 * and "soure" set to 1, so that screen binds the number. The text watcher and the click listener
 * share state only through c's isSelected flag.
 */
package com.brivonia.login_ali.setting

import android.content.Intent
import android.view.View
import com.brivonia.login_ali.R
import com.brivonia.login_ali.databinding.ActivityChangePhoneStep3Binding
import com.melrenia.des.base.TitleActivity
import com.melrenia.des.utils.colorRes
import com.melrenia.des.utils.fillIntentArguments
import com.melrenia.des.utils.toSolidColor
import com.melrenia.des.widget.listeners.OnTextWatcher

class ChangePhoneStep3 : TitleActivity<StepPresenter>(), StepView {

    var binding: ActivityChangePhoneStep3Binding? = null
        private set

    private val layoutId = R.layout.activity_change_phone_step3

    override fun createPresenter(): StepPresenter {
        return StepPresenter(this)
    }

    override fun bindView(rootView: View) {
        super.bindView(rootView)

        binding = ActivityChangePhoneStep3Binding.bind(rootView)
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun initViewAndData() {
        getNavigationBar()?.setTitle("绑定新手机号")

        binding?.b?.setFocusable(true)
        binding?.b?.requestFocus()

        binding?.b?.addTextChangedListener(object : OnTextWatcher() {
            override fun afterTextChanged(s: String?) {
                // Counts the raw text. Any length other than 11, including empty or null,
                // deselects c and fades it.
                if (s?.length == 11) {
                    binding?.c?.isSelected = true
                    binding?.c?.toSolidColor(colorRes(R.color.color_main), style = true)
                } else {
                    binding?.c?.isSelected = false
                    binding?.c?.toSolidColor(colorRes(R.color.color_main_40), style = true)
                }
            }
        })
        // Starts in the faded colour to match the unselected state.
        binding?.c?.toSolidColor(colorRes(R.color.color_main_40), style = true)
        binding?.c?.setOnClickListener {
            // Spaces are removed so the number sent and passed on contains none.
            val mobile = binding?.b?.text.toString().replace(" ", "")
            if (it.isSelected) {
                // Step 2 is opened from inside the send callback, so it starts only after the
                // presenter reports the code sent (a null or empty value).
                presenter.sendAuthCode(mobile) { if (it.isNullOrEmpty()) {
                    val intent = Intent(this, ChangePhoneStep2::class.java)
                    fillIntentArguments(intent, arrayOf("phone" to mobile, "soure" to 1))
                    startActivity(intent)
                } }
            } else {
                showToast("请填写手机号")
            }
        }
    }
}
