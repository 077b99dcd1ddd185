/*
 * Receives upload progress for a voice message, as fed by PresenterChatUpFiles1, and moves the
 * message toward sending or failure.
 */
package com.brivonia.wzhxl.module_chat.chat

import com.brivonia.wzhxl.module_chat.chat.model.MsgSentTypeBean
import com.melrenia.des.common.model.OrderInfoBean
import com.melrenia.des.utils.getEmpty
import com.melrenia.des.utils.toIntOrZero

/**
 * 语音上传 回调
 */
internal class PresenterChatSentVoiceMsg3_1(
    private val upProgressSent: MsgSentTypeBean,
    private val presenter: PresenterChat,
    private val orderInfo: OrderInfoBean?
) : (Int, String) -> Unit {
    override fun invoke(progress: Int, path: String) {
        when (progress) {
            100 -> {
                // Guards against sending twice if 100 arrives again. The path is the uploaded
                // file's url.
                if (upProgressSent.model?.progress != 100) {
                    upProgressSent.model?.progress = progress
                    upProgressSent.model?.msgInfoExtraBean?.url = path
                    presenter.sendMsgIfAllowed("语音消息", orderInfo, upProgressSent.model, msgType = upProgressSent.sentType.getEmpty())
                }

            }
            101 -> {
                // Progress 101 means failure: path carries the failure text and status becomes
                // "2".
                upProgressSent.model?.status = "2"
                upProgressSent.failMsg = path
                presenter.mvpView?.onMsgReceived(upProgressSent.model)
            }
            else -> {
                // Progress only grows. If it is 40, a later 30 leaves 40.
                if (upProgressSent.model?.progress.toIntOrZero() < progress)
                    upProgressSent.model?.progress = progress
            }
        }
    }

}
