package com.melrenia.des.widget.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.widget.TextView
import com.kdegrupo.kcr.baselibs.R

/**
 * Tells a user whose session ended because the account logged in on another device; appName
 * names the app in the message.
 */
class ExitByOtherPop(activity: Activity, private val appName: String) :
    Dialog(activity, R.style.common_dialog_style) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_exit_by_other)
        findViewById<TextView>(R.id.tv_exit_other_content)?.text =
            "您的账号已在其他设备登录$appName，如非本人操作，请尽快重新登录并修改密码。"
        findViewById<TextView>(R.id.tv_exit_other_ok)?.setOnClickListener { dismiss() }
    }
}
