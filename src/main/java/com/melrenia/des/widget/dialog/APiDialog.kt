package com.melrenia.des.widget.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.widget.TextView
import com.kdegrupo.kcr.baselibs.R
import com.melrenia.des.common.http.ApiH5

/**
 * Shows which API host the app talks to. isLogin marks it opened from the login screen, where it
 * may be closed by tapping outside.
 */
class APiDialog(activity: Activity, private val isLogin: Boolean = false) :
    Dialog(activity, R.style.common_dialog_style) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_api)
        setCanceledOnTouchOutside(isLogin)
        findViewById<TextView>(R.id.tv_api_host)?.text = ApiH5.getH5Host()
        findViewById<TextView>(R.id.tv_api_close)?.setOnClickListener { dismiss() }
    }
}
