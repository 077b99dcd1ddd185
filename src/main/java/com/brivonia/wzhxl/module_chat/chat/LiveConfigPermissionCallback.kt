/*
 * Handles the microphone permission result when setting up a live call. On a grant, a video-type
 * bean goes on to request the camera, and LiveConfigCameraCallback handles that result. An audio
 * bean goes straight to the optional-permission step with LiveConfigAudioRetry. On a denial, it
 * stores code 1 or 2 in the IntRef shared with those callbacks, logs the refusal when it cannot be
 * asked again, and applies the state.
 */
package com.brivonia.wzhxl.module_chat.chat

import com.brivonia.wzhxl.module_chat.chat.model.ChatFunBean
import com.brivonia.wzhxl.module_chat.util.accessNoNecePermission
import com.melrenia.des.common.uplog.UpLogHelper
import com.melrenia.des.utils.getCarmePermission
import com.melrenia.des.utils.toBooleanNonNull
import com.melrenia.des.widget.dialog.BasePopupWindow
import kotlin.jvm.internal.Ref

class LiveConfigPermissionCallback(
    private val chatFunBean: ChatFunBean,
    private val activity: BaseChatActivity,
    private val isPermission: Ref.IntRef,
) : (Boolean, BasePopupWindow?) -> Unit {
    override fun invoke(granted: Boolean, basePopupWindow: BasePopupWindow?) {
        if (granted) {
            // liveType picks the branch: a value read as true means video, so the camera is needed
            // as well.
            if (chatFunBean.liveType.toBooleanNonNull()) {
                activity.getCarmePermission(true, "为确保视频通话画面正常获取，建议您同意并开启", basePopupWindow) { cameraGranted, window ->
                    LiveConfigCameraCallback(activity, isPermission, chatFunBean).invoke(cameraGranted, window)
                }
            } else {
                activity.accessNoNecePermission(basePopupWindow, LiveConfigAudioRetry(activity, isPermission, chatFunBean))
            }
        } else {
            // A rationale means the permission can still be requested (code 1). Otherwise the code
            // is 2 and a refusal event is logged with the activity's log properties.
            if (activity.shouldShowRequestPermissionRationale("android.permission.RECORD_AUDIO")) {
                isPermission.element = 1
            } else {
                isPermission.element = 2
                UpLogHelper.logEvent("麦克风权限被拒绝", "20035", upPropertyBean = activity.upPropertyBean)
            }

            // The camera denial path also passes isVideo true.
            activity.doAfterPermission(isPermission.element, chatFunBean)
        }
    }
}
