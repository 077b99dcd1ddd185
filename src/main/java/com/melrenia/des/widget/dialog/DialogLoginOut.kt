package com.melrenia.des.widget.dialog

import android.view.View
import android.widget.TextView
import com.kdegrupo.kcr.baselibs.R

/** Asks whether to log out; onConfirm runs on yes. Either answer closes it. */
class DialogLoginOut(private val onConfirm: () -> Unit) : BaseDialog() {
    override fun getLayout(): Int = R.layout.dialog_login_out

    override fun initView(view: View) {
        view.findViewById<TextView>(R.id.tv_login_out_confirm)?.setOnClickListener {
            dismissAllowingStateLoss()
            onConfirm()
        }
        view.findViewById<TextView>(R.id.tv_login_out_cancel)?.setOnClickListener { dismissAllowingStateLoss() }
    }
}
