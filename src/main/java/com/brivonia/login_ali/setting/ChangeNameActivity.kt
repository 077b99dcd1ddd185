/*
 * Lets the user edit their nickname, with the field prefilled from the cached user info. The
 * navigation bar's right button acts as save: non-empty text is sent through the presenter's
 * changeName. The block passed to changeName shows a toast, writes the field text into the cached
 * user info, saves it, posts event 2860 and finishes the screen.
 */
package com.brivonia.login_ali.setting

import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.brivonia.login_ali.R.color as ColorRes
import com.brivonia.login_ali.R.layout as LayoutRes
import com.brivonia.login_ali.databinding.ActivityChangenameBinding
import com.melrenia.des.base.TitleActivity
import com.melrenia.des.common.UserInfoManager
import com.melrenia.des.utils.colorRes
import com.melrenia.des.utils.eventPost
import com.melrenia.des.utils.toIntOrZero

@Route(path = "/login/changeName")
class ChangeNameActivity : TitleActivity<StepPresenter>(), SettingMarkerView {
    /**
     * Null until bindView runs, so calls made earlier through ?. do nothing.
     */
    var binding: ActivityChangenameBinding? = null
        private set
    private var showTitle = true

    override fun getLayoutId() = LayoutRes.activity_changename

    override fun createPresenter(): StepPresenter {
        return StepPresenter(this)
    }

    override fun bindView(rootView: View) {
        super.bindView(rootView)
        binding = ActivityChangenameBinding.bind(rootView)
    }

    override fun initViewAndData() {
        binding?.etNickname?.setText(UserInfoManager.getUserInfo()?.nickname)
        getNavigationBar()?.setTitle("修改昵称")
        getNavigationBar()?.setRightBtnText("保存")
        getNavigationBar()?.tvNavbarRight?.setTextColor(colorRes(ColorRes.text_main))
        getNavigationBar()?.tvNavbarRight?.textSize = 14f
        getNavigationBar()?.setNavBarRightBtnListener {
            // toIntOrZero turns a missing binding into 0, which takes the else branch.
            // Whitespace-only text still counts as non-empty.
            if(binding?.etNickname?.text?.length.toIntOrZero() > 0){
                presenter.changeName(binding?.etNickname?.text.toString()){
                    showToast("更新成功")
                    // The nickname is read from the field again when the block runs. If no user
                    // info is cached, saveUserInfo receives null.
                    UserInfoManager.getUserInfo()?.apply {
                        nickname = binding?.etNickname?.text.toString()
                    }.let {
                        UserInfoManager.saveUserInfo(it)
                    }
                    eventPost(2860)
                    finish()
                }
            }else{
                showToast("没有输入昵称，请重新填写")
            }
        }
    }
}
