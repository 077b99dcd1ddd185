/*
 * A popup window that offers an unbind action: tapping the unbind view calls onUnbind and then
 * dismisses, while tapping cancel only dismisses. The content view is inflated in getLayout and
 * wired in initView, which also makes the window focusable.
 */
package com.melrenia.des.widget.dialog

import android.content.Context
import android.graphics.Color
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.kdegrupo.kcr.baselibs.databinding.DialogWechatBindBinding
import com.melrenia.des.utils.dip
import com.melrenia.des.utils.toSolidColor
import com.kdegrupo.kcr.baselibs.R.layout as LayoutRes

class WechatBindPop(
    var fragmen: FragmentActivity,
    var onUnbind: () -> Unit
) : BasePopupWindow(fragmen) {

    override fun getLayout(context: Context): View {
        return View.inflate(context, LayoutRes.dialog_wechat_bind, null)
    }

    override fun initView(content: View?, basePopupWindow: BasePopupWindow) {
        // This is set before the null check, so the window is focusable even when no content view
        // is passed.
        isFocusable = true
        content?.let { contentView ->
            val binding = DialogWechatBindBinding.bind(contentView)
            binding.linUnbind.toSolidColor(Color.WHITE, contentView.context.dip(14))
            binding.tvUnbindCancel.toSolidColor(Color.WHITE, contentView.context.dip(14))
            binding.tvUnbind.setOnClickListener {
                // onUnbind runs before dismiss, so the callback is invoked while the popup is
                // still showing.
                onUnbind()
                dismiss()
            }
            binding.tvUnbindCancel.setOnClickListener { dismiss() }
        }
    }
}
