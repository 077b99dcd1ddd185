/*
 * Reports upload progress for one outgoing media message and, when the upload ends, either sends
 * the message through PresenterChat or marks it failed. All state lives in the shared
 * MsgSentTypeBean, whose model is changed in place, so anyone holding the same bean sees progress,
 * url and status change; the callback keeps no state of its own.
 */
package com.brivonia.wzhxl.module_chat.chat

import com.brivonia.wzhxl.module_chat.chat.model.MsgSentTypeBean
import com.melrenia.des.activity.BaseApplication
import com.melrenia.des.common.model.OrderInfoBean
import com.melrenia.des.utils.LogUtils
import com.melrenia.des.utils.getEmpty
import com.melrenia.des.utils.toIntOrZero
import com.brivonia.wzhxl.module_chat.R.string as Strings

/**
 * Upload progress callback for an outgoing media message, invoked with (progress, path):
 * - 100: the upload finished and [path] is the remote url. Unless the model already reached 100,
 *   the url is stored on the model, the message is sent and a compressed temp file is deleted.
 * - 101: the upload failed and [path] carries the failure message. The model is marked failed
 *   (status "2") and the view is notified.
 * - anything else: the model's progress is raised to [progress] if it is higher.
 */
internal class SentMediaMsgProgressCallback(
    private val upProgressSent: MsgSentTypeBean,
    private val presenter: PresenterChat,
    private val orderInfoBean: OrderInfoBean,
) : (Int, String) -> Unit {
    override fun invoke(progress: Int, path: String) {
        when (progress) {
            101 -> {
                // Progress is left as it was, so a later 100 would still pass the guard below and
                // send the message.
                upProgressSent?.model?.status = "2"
                upProgressSent?.failMsg = path
                presenter.mvpView?.onMsgReceived(upProgressSent?.model)
            }

            100 -> {
                // A repeated 100 after the message was already sent is ignored
                if (upProgressSent?.model?.progress != 100) {
                    LogUtils.logd("文件上传进度 progress=$progress  path=$path")
                    // Stored before sending, so the guard above already sees 100 on any later
                    // call.
                    upProgressSent?.model?.progress = progress
                    // The remote url goes into the model first so that the sent message carries
                    // it.
                    upProgressSent?.model?.msgInfoExtraBean?.url = path
                    presenter.sendMsgIfAllowed(
                        BaseApplication.getInstance().getString(Strings.content_msg_default),
                        orderInfoBean,
                        upProgressSent.model, msgType = upProgressSent?.sentType.getEmpty()
                    )
                    if (upProgressSent?.isCompress == true) {
                        upProgressSent?.file?.delete()
                    }
                }
            }

            else -> {
                // Progress only rises: with 40 stored, an incoming 30 keeps 40 and an incoming 55
                // stores 55.
                if ((upProgressSent?.model?.progress.toIntOrZero() < progress)) {
                    upProgressSent?.model?.progress = progress
                }
            }
        }
    }
}
