/*
 * Binds the email popup's layout when the popup hands over its view, shows the login and register
 * buttons according to the app config flags, and gives the content area a white background with
 * 16dp corners. Login and register clicks route through ARouterUtil with the stored source and
 * then dismiss the popup; the close view only dismisses it.
 */
package com.brivonia.login_ali

import android.app.Activity
import android.graphics.Color
import android.view.View
import com.brivonia.login_ali.databinding.DialogEmailBinding
import com.melrenia.des.activity.BaseApplication
import com.melrenia.des.common.arouter.ARouterUtil
import com.melrenia.des.utils.cornerColor
import com.melrenia.des.utils.dip
import com.melrenia.des.utils.toBooleanNonNull
import com.melrenia.des.utils.viewShow
import com.melrenia.des.widget.dialog.BasePopupWindow

/**
 * 邮箱弹窗点击处理器
 */
internal class EmailPopClickHandler(
    private val activity: Activity,
    private val source: Int
) : (View?, BasePopupWindow) -> Unit {


    /**
     * Routing starts before the popup is dismissed, and the same happens for register.
     */
    private fun BasePopupWindow.navigateEmailLogin(activity: Activity, source: Int, view: View) {
        ARouterUtil.toEmailLogin(activity, source)
        dismiss()
    }

    private fun BasePopupWindow.navigateEmailRegister(activity: Activity, source: Int, view: View) {
        ARouterUtil.toEmailRegister(activity, source)
        dismiss()
    }

    private fun BasePopupWindow.dismissPopup(view: View) {
        dismiss()
    }

    override fun invoke(view: View?, pop: BasePopupWindow) {
        // A null view gives a null binding, so every step below is skipped and no listener is
        // attached.
        val mHolder = view?.let { DialogEmailBinding.bind(it) }

        // 设置按钮显示状态
        mHolder?.tvEmailLogin?.viewShow(BaseApplication.getInstance().getConfig()?.emailLogin.toBooleanNonNull())
        // Each button's visibility is read from the config at bind time, so later config changes
        // do not affect an already shown popup.
        mHolder?.tvEmailRegister?.viewShow(BaseApplication.getInstance().getConfig()?.emailRegister.toBooleanNonNull())

        // 设置圆角背景
        mHolder?.llContent?.cornerColor(Color.WHITE, activity.dip(16), activity.dip(16))

        // 设置点击事件
        mHolder?.tvEmailLogin?.setOnClickListener { pop.navigateEmailLogin(activity, source, it) }
        mHolder?.tvEmailRegister?.setOnClickListener { pop.navigateEmailRegister(activity, source, it) }
        mHolder?.viewClose?.setOnClickListener { pop.dismissPopup(it) }
    }
}
