/*
 * First step of changing the bound phone number. It shows the cached number masked and, on tap,
 * asks the presenter to send a login code. Once sendLoginCode reports the code sent (a null or
 * empty value), it opens ChangePhoneStep2 with the number under the "phone" key. Users whose
 * mobile is missing or equal to their openUserId get a toast instead.
 */
package com.brivonia.login_ali.setting

import android.content.Intent
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.brivonia.login_ali.R.color as ColorRes
import com.brivonia.login_ali.R.layout as LayoutRes
import com.brivonia.login_ali.databinding.ActivityChangePhoneStep1Binding
import com.melrenia.des.base.TitleActivity
import com.melrenia.des.common.UserInfoManager
import com.melrenia.des.utils.colorRes
import com.melrenia.des.utils.fillIntentArguments
import com.melrenia.des.utils.getEmpty
import com.melrenia.des.utils.toSolidColor

@Route(path = "/login/changeMobile")
class ChangePhoneStep1 : TitleActivity<StepPresenter>(), SettingMarkerView {
    private var binding: ActivityChangePhoneStep1Binding? = null
    private var showTitle = true
    override fun getLayoutId() = LayoutRes.activity_change_phone_step1
    override fun createPresenter(): StepPresenter {
        return StepPresenter(this)
    }

    override fun bindView(rootView: View) {
        super.bindView(rootView)
        binding = ActivityChangePhoneStep1Binding.bind(rootView)
    }

    override fun initViewAndData() {
        getNavigationBar()?.setTitle("更换手机号")
        val tel = UserInfoManager.getUserInfo()?.mobile.getEmpty()
        // The mask needs at least four characters for the last-four substring. For example,
        // "12345678901" is shown as "+86 123****8901". An empty number leaves the label text
        // unchanged.
        if(tel.length > 3){
            // Show only the first three and last four digits
            binding?.tvPhone?.text = "+86 ${tel.substring(0, 3)}****${tel.substring(tel.length -4, tel.length)}"
        }

        binding?.tvChangePhone?.toSolidColor(colorRes(ColorRes.color_main), style = true)
        binding?.tvChangePhone?.setOnClickListener {
            val user = UserInfoManager.getUserInfo()
            val mobile = user?.mobile
            val openUserId = user?.openUserId
            // Users who signed up by phone have the phone number as their user id
            if (mobile != null && mobile != openUserId) {
                presenter.sendLoginCode{ if (it.isNullOrEmpty()) {
                    val intent = Intent(this, ChangePhoneStep2::class.java)
                    // Passes tel, the number read when the screen opened, not the mobile read
                    // again on this click.
                    fillIntentArguments(intent, arrayOf("phone" to tel))
                    startActivity(intent)
                } }
            } else {
                showToast("手机登录用户不允许解绑手机")
            }
        }
    }
}
