/*
 * Sets up a call-choice popup once its content view exists: it binds the view, shows the video
 * option, rounds the white panel and wires three buttons. The video and audio buttons both write a
 * call kind into the shared chat bean, ask the chat activity to launch the call, and then dismiss
 * the popup. Cancel only dismisses. A null view leaves the popup unconfigured.
 */
package com.brivonia.wzhxl.module_chat.chat

import android.graphics.Color
import android.view.View
import com.brivonia.wzhxl.module_chat.chat.model.ChatFunBean
import com.brivonia.wzhxl.module_chat.databinding.DialogLancherCallBinding
import com.melrenia.des.utils.cornerColor
import com.melrenia.des.utils.dip
import com.melrenia.des.utils.viewShow
import com.melrenia.des.widget.dialog.BasePopupWindow

private class CallPopClickHandler(
    private val chatFunBean: ChatFunBean,
    private val activity: BaseChatActivity,
) : (View?, BasePopupWindow) -> Unit {

    private fun onLaunchVideoClick(
        chatFunBean: ChatFunBean,
        activity: BaseChatActivity,
        callPop: BasePopupWindow,
        view: View
    ) {
        // The bean is shared with the activity, so this overwrites any earlier choice before
        // launchCall reads it.
        chatFunBean.liveType = 1
        activity.launchCall(chatFunBean)
        callPop.dismiss()
    }

    private fun onLaunchAudioClick(
        chatFunBean: ChatFunBean,
        activity: BaseChatActivity,
        callPop: BasePopupWindow,
        view: View
    ) {
        chatFunBean.liveType = 0
        activity.launchCall(chatFunBean)
        callPop.dismiss()
    }

    private fun onCancelClick(callPop: BasePopupWindow, view: View) {
        callPop.dismiss()
    }

    override fun invoke(view: View?, callPop: BasePopupWindow) {
        view?.let {
            DialogLancherCallBinding.bind(view).apply {
                fraLaunchVideo.viewShow(true)
                // Both corner arguments are 8dp, converted to pixels for the current screen
                // density.
                linLaunch.cornerColor(
                    Color.WHITE,
                    view.context.dip(8),
                    view.context.dip(8)
                )
                fraLaunchVideo.setOnClickListener {

                    onLaunchVideoClick(chatFunBean, activity, callPop, it)
                }

                fraLaunchAudio.setOnClickListener {

                    onLaunchAudioClick(chatFunBean, activity, callPop, it)
                }

                tvCancel.setOnClickListener {

                    onCancelClick(callPop, it)
                }

            }
        }

    }
}
