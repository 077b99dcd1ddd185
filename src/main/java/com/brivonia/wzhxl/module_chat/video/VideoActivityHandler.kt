/*
 * Runs on the given looper and handles the video call screen's timed and posted events. Every
 * message is first passed to activity.dispatchHandlerMessage, and then its what code picks an
 * action. Codes 1011, 101 and 11 end the call, the activity-supplied hang-up and no-answer codes
 * end it conditionally, code 5 updates the network tip and reports network state to the peer, and
 * code 30 toggles the call controls. Pending messages act as shared state. A queued 11 (connect
 * timeout) blocks the network tip and the control toggling. A queued 40 (3000 ms) keeps a
 * line-switch hint on screen until it fires and clears the tip.
 */
package com.brivonia.wzhxl.module_chat.video

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.brivonia.wzhxl.module_chat.chat.BaseChatActivity
import com.brivonia.wzhxl.module_chat.rtc.PresenterMqtt
import com.melrenia.des.common.arouter.ARouterUtil
import com.melrenia.des.common.http.ApiH5
import com.melrenia.des.common.uplog.UpLogHelper
import com.melrenia.des.utils.DensityUtil
import com.melrenia.des.utils.MessageEvent
import com.melrenia.des.utils.TransitionUtil
import com.melrenia.des.utils.getEmpty
import com.melrenia.des.utils.isProfessWzhTalk
import com.melrenia.des.utils.isTalk
import com.melrenia.des.utils.toBooleanNonNull
import com.melrenia.des.utils.toIntOrZero
import com.melrenia.des.utils.viewGone
import com.melrenia.des.utils.viewShow

internal class VideoActivityHandler(
    val activity: VideoActivity,
    looper: Looper
) : Handler(looper) {
    override fun handleMessage(msg: Message) {
        // This runs before the when, for every message, including codes that no branch handles.
        activity.dispatchHandlerMessage(msg)
        when (msg.what) {
            // This clears the in-chat flag and always passes isCallActive = true, whereas 101
            // passes the activity's current isCallActive().
            1011 -> {
                BaseChatActivity.setInChat(false)
                activity.exitCall("5", isCallActive = true, hangupReason = activity.getHangupReason())
                activity.showToast("通话已离线")
                UpLogHelper.appLog("由useroffline错误退出1011", "20070")
                // The toast appears only in test mode and prints the MQTT provider's connection
                // state; a null provider prints null.
                if (ApiH5.isTestMode) {
                    val p = ARouterUtil.getMqttProvider()
                    activity.showToast("发生对方退出的情况 isConnect=${p?.isConnect()}")
                }
            }
            101-> {
                BaseChatActivity.setInChat(false)
                activity.exitCall("5", isCallActive = activity.isCallActive(), hangupReason = activity.getHangupReason())

                if (ApiH5.isTestMode) {
                    val p = ARouterUtil.getMqttProvider()
                    activity.showToast("发生对方退出的情况 isConnect=${p?.isConnect()}")
                }
                UpLogHelper.appLog("由useroffline错误退出101", "20070")
            }

            // When branches are checked in order, so these activity-supplied codes match only if
            // they differ from 1011 and 101.
            activity.getHangupWhat() -> {
                activity.hangUp()
            }
            activity.getNoAnswerWhat() -> {
                // 60s发送挂断指令
                if (!activity.isRemoteConnected() && activity.isCallActive()) {
                    activity.exitCall("2", hangupReason = "对方无应答")
                    UpLogHelper.appLog("60秒超时自动挂断", "20037",
                        upProperty = activity.getUpProperty())
                }
            }
            // This fires 3000 ms after branch 5 posts a line-switch hint; while it is queued, that
            // hint cannot be overwritten.
            40 -> {
                activity.binding?.tvNetTip?.text = ""
            }
            20 -> {
                // The warning appears only if the peer has still not connected when the delay
                // expires.
                if (!activity.isRemoteConnected()) {
                    activity.showToast("对方手机可能不在身边，建议挂断后重试！")
                }
            }
            // This code gets no action beyond the dispatchHandlerMessage call at the top.
            10 -> {
            }
            11 -> {
                UpLogHelper.appLog("无法在10秒内链接到服务器", "2004", upProperty = activity.getUpProperty())
                activity.showToast("建立通话超时，建议挂断后重试！")
                // The call ends unconditionally here, with no check of the remote or call state.
                activity.exitCall("2")
            }
            5 -> {
                // The whole network update is skipped while the connect-timeout message 11 is
                // still queued.
                if (!hasMessages(11)) {
                    // A null state or null isSame counts as 0.
                    val curr = activity.getCurrentNetState()?.isSame.toIntOrZero()
                    val last = activity.getLastNetState()?.isSame.toIntOrZero()
                    var content = ""
                    // Together the two tests mean curr < last. For example, last 2 and curr 1 take
                    // this branch and show the last state's text, while last 1 and curr 1 go to
                    // the else branch.
                    if (curr <= last && activity.getCurrentNetState()?.isSame.toIntOrZero() != activity.getLastNetState()?.isSame.toIntOrZero()) {
                        if (!hasMessages(40)) {
                            // A last state with isSame == 0 yields empty content, which later
                            // clears the tip and cancels message 40.
                            content = if (activity.getLastNetState() != null && activity.getLastNetState()?.isSame == 0) {
                                ""
                            } else {
                                getEmpty(activity.getLastNetState()?.text)
                            }
                        }
                    } else {
                        // When quality did not drop, the tip follows the current state, and isSame
                        // == 0 again gives empty content.
                        content = if (activity.getCurrentNetState() != null && activity.getCurrentNetState()?.isSame == 0) {
                            ""
                        } else {
                            getEmpty(activity.getCurrentNetState()?.text)
                        }
                    }
                    // Only states marked local are sent to the peer. netState is "4" when isSame
                    // == 0 and "3" otherwise.
                    if (activity.getCurrentNetState()?.isLocal.toBooleanNonNull()) {
                        val netState =
                            if (activity.getCurrentNetState()?.isSame == 0) {
                                "4"
                            } else {
                                //仅主播端生效
                                if (activity.isHost() && isProfessWzhTalk() && activity.getLineSwitchCount() == 0
                                    && activity.getLineSwitchTotal() < 3 &&!hasMessages(40)) {
                                    // Raising the count from 0 blocks further hints while it stays
                                    // nonzero. The total caps hints at 3 (0, 1 and 2 pass the < 3
                                    // test).
                                    activity.setLineSwitchCount(activity.getLineSwitchCount() + 1)
                                    activity.setLineSwitchTotal(activity.getLineSwitchTotal() + 1)
                                    // The hint then holds the tip for 3000 ms, after which message
                                    // 40 clears it.
                                    sendEmptyMessageDelayed(40, 3000)
                                    content = "当前网络不稳定，建议尝试一下切换线路"
                                }
                                "3"
                            }
                        //这里重试限制下
                        if (activity.getCurrentNetState()?.times.toIntOrZero() <= 3) {
                            (activity.mPresenter as PresenterMqtt<*>).sentMsg(
                                activity.getOrderInfo(),
                                netState,
                                activity.getLiveConfig(), "", false, "3",
                                isSentSuccess = {
                                    activity.getCurrentNetState()?.sentSuccess = it
                                    if (activity.getCurrentNetState() != null && it) {
                                        // A successful send counts toward the limit above. Because
                                        // times 0 through 3 pass the <= 3 test, at most 4
                                        // successful reports are sent per state.
                                        activity.getCurrentNetState()?.times = activity.getCurrentNetState()?.times!! + 1
                                    } else {
                                        // A failed send, or a null state, reposts 5 after 2000 ms,
                                        // which reruns this whole branch.
                                        sendEmptyMessageDelayed(5, 2000)
                                    }
                                })
                        }
                    }
                    if (content.isNotEmpty()) {
                        // While 40 is queued, only content containing the line-switch phrase may
                        // replace the displayed hint.
                        if (hasMessages(40)) {
                            if (content.contains("切换线路")) {
                                activity.binding?.tvNetTip?.text = content
                            }
                        } else {
                            activity.binding?.tvNetTip?.text = content
                        }
                    } else {
                        // Empty content cancels any pending 40, so a hint is dropped as soon as
                        // the network reports no tip.
                        removeMessages(40)
                        activity.binding?.tvNetTip?.text = content
                    }
                }
            }

            30 -> {
                // msg.obj must be a MessageEvent whose msg is a Boolean; anything else throws
                // ClassCastException here.
                val event = msg.obj as MessageEvent
                val isHide = event.msg as Boolean
                // With isHide false the controls change only for a host whose peer is connected;
                // isHide true applies for any role.
                if (!hasMessages(11) && ((activity.isHost() && activity.isRemoteConnected()) || isHide)) {
                    // The layout transition runs only when the event's what is 12.
                    if (event.what == 12) {
                        TransitionUtil.AutoTransition(activity.binding?.layoutContent)
                    }
                    activity.binding?.ivCallAction?.viewShow(isHide)
                    activity.binding?.tvCallAction?.viewShow(isHide)
                    activity.binding?.ivCallOption?.viewShow(isHide)
                    activity.binding?.tvCallOption?.viewShow(isHide)
                    activity.binding?.ivCallExtra?.viewShow(isHide)
                    activity.binding?.tvCallExtra?.viewShow(isHide)
                    activity.binding?.ivCallTool?.viewShow(isHide)
                    // layoutSelected changes only while it is selected.
                    if (activity.binding?.layoutSelected?.isSelected.toBooleanNonNull()) {
                        activity.binding?.layoutSelected?.viewShow(isHide)
                    }
                    if (activity.isRemoteConnected() && isTalk()) {
                        if (activity.binding?.tvTalkSelected?.isSelected.toBooleanNonNull()) {
                            activity.binding?.tvTalkSelected?.viewShow(isHide)
                        }
                    }
                    if (activity.isRemoteConnected() && isProfessWzhTalk() && activity.isHost()) {
                        activity.binding?.tvProfessTool?.viewShow(isHide)
                        activity.binding?.ivProfessTool?.viewShow(isHide)
                    }

                    // The host-only tools depend on mqttClientType "8": the client tool also needs
                    // a non-tablet device, and the device tool also shows on a special device.
                    if (activity.isHost()) {
                        if (activity.getLiveConfig()?.mqttClientType == "8" && !DensityUtil.isTabletDevice(activity)) {
                            activity.binding?.ivClientTool?.viewShow(isHide)
                        }
                        if (activity.getLiveConfig()?.mqttClientType == "8" || activity.isSpecialDevice()) {
                            activity.binding?.ivDeviceTool?.viewShow(isHide)
                        }
                    }
                    // For a host in profess mode, tvRecord changes only when isRecord is false or
                    // null. For everyone else it is always gone.
                    if (isProfessWzhTalk() && activity.isHost()) {
                        if (!(activity.getLiveConfig()?.isRecord).toBooleanNonNull()){
                            activity.binding?.tvRecord?.viewShow(isHide)
                        }
                    } else {
                        activity.binding?.tvRecord?.viewGone()
                    }
                }
            }
        }
    }
}
