/*
 * Binds the call-choice popup view and wires up its three buttons. Video and voice each set
 * liveType on the shared ChatFunBean (1 or 0), pass it to the activity's launchCall and then
 * dismiss the popup. Cancel only dismisses. It is called as a function with the popup's content
 * view and window.
 */
package com.brivonia.wzhxl.module_chat.chat

import android.graphics.Color
import android.view.View
import com.brivonia.wzhxl.module_chat.chat.model.ChatFunBean
import com.brivonia.wzhxl.module_chat.databinding.DialogLancherCallRecordBinding
import com.melrenia.des.utils.cornerColor
import com.melrenia.des.utils.dip
import com.melrenia.des.widget.dialog.BasePopupWindow

/**
 * 通话选择弹窗的视图绑定与按钮点击处理。
 */
internal class CallPopListener(
    private val chatFunBean: ChatFunBean,
    private val activity: BaseChatActivity,
) : (View?, BasePopupWindow) -> Unit {
    override fun invoke(contentView: View?, popupWindow: BasePopupWindow) {
        // A null content view leaves nothing to bind, so no listeners or corner styling are
        // applied.
        val bindPopup = contentView?.let { DialogLancherCallRecordBinding.bind(it) } ?: return
        bindPopup.linLaunch.cornerColor(Color.WHITE, contentView.context.dip(8), contentView.context.dip(8))
        bindPopup.btnVideoCall.setOnClickListener {
            chatFunBean.liveType = 1
            activity.launchCall(chatFunBean)
            popupWindow.dismiss()
        }
        bindPopup.btnVoiceCall.setOnClickListener {
            chatFunBean.liveType = 0
            activity.launchCall(chatFunBean)
            popupWindow.dismiss()
        }
        bindPopup.btnCancel.setOnClickListener {
            popupWindow.dismiss()
        }
    }
}
