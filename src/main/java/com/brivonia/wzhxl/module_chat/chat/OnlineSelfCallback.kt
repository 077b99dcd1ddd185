/*
 * Applies the user's own online status. When online, it closes the dialog and hides the offline
 * views. A drop to offline is handled by comparing with the previous status stored on the order.
 */
package com.brivonia.wzhxl.module_chat.chat

import com.melrenia.des.common.arouter.ARouterUtil
import com.melrenia.des.common.model.OnlineStatusBean
import com.melrenia.des.common.uplog.UpLogHelper
import com.melrenia.des.utils.toBooleanNonNull
import com.melrenia.des.utils.viewGone
import com.melrenia.des.utils.viewVisible

internal class OnlineSelfCallback(private val activity: BaseChatActivity) :
    (OnlineStatusBean?) -> Unit {
    override fun invoke(bean: OnlineStatusBean?) {
        if (bean?.onlineStatus.toBooleanNonNull()) {
            if (activity.titleDialog?.isVisible.toBooleanNonNull()) {
                UpLogHelper.appLogMqtt("关闭APP弹框重连成功，主动关闭", "20009", null, NoopBooleanCallback)
            }
            activity.titleDialog?.dismissAllowingStateLoss()
            activity.binding?.mClOffLine?.viewGone()
            activity.binding?.linState?.viewGone()

        } else if (activity.getOrderInfo()?.onLineStateOwn?.onlineStatus.toBooleanNonNull()) {
            activity.binding?.mClOffLine?.viewVisible()
            ARouterUtil.getMqttProvider()?.buildClient("聊天页面10s检测失连重建", "close_by_ClientOnlineStatus_false")
        } else {
            activity.showMqttCloseDialog()
        }
        // This is stored last because the branches above read the previous value.
        activity.getOrderInfo()?.onLineStateOwn = bean

    }
}
