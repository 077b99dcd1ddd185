package com.melrenia.des.widget.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.widget.TextView
import com.kdegrupo.kcr.baselibs.R

/**
 * Asks the user to agree to the user agreement and privacy policy. The callback gets the answer
 * and type -1 once the user decides; the dialog cannot be dismissed otherwise. isLogin marks the
 * agreement asked before a login.
 */
class PrivacyDialog(
    activity: Activity,
    private val isLogin: Boolean = false,
    private val onResult: (isAgree: Boolean, type: Int) -> Unit
) : Dialog(activity, R.style.common_dialog_style) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_privacy)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        if (isLogin) findViewById<TextView>(R.id.tv_privacy_disagree)?.setText(R.string.privacy_cancel)
        findViewById<TextView>(R.id.tv_privacy_agree)?.setOnClickListener {
            dismiss()
            onResult(true, -1)
        }
        findViewById<TextView>(R.id.tv_privacy_disagree)?.setOnClickListener {
            dismiss()
            onResult(false, -1)
        }
    }
}
