/*
 * Handles the camera permission result on the video path. On a grant, it continues through the
 * optional-permission step, passing a retry that re-applies state. On a denial, it writes a denial
 * code into the shared IntRef and applies it immediately.
 */
package com.brivonia.wzhxl.module_chat.chat

import com.brivonia.wzhxl.module_chat.chat.model.ChatFunBean
import com.brivonia.wzhxl.module_chat.util.accessNoNecePermission
import com.melrenia.des.widget.dialog.BasePopupWindow
import kotlin.jvm.internal.Ref

class LiveConfigCameraCallback(
    private val activity: BaseChatActivity,
    private val isPermission: Ref.IntRef,
    private val chatFunBean: ChatFunBean,
) : (Boolean, BasePopupWindow?) -> Unit {
    override fun invoke(granted: Boolean, basePopupWindow: BasePopupWindow?) {
        if (granted) {
            activity.accessNoNecePermission(basePopupWindow, LiveConfigPermissionRetry(activity, isPermission, chatFunBean))
        } else {
            // 1 when Android would still show a rationale, so the user can be asked again; 2 when
            // it would not, as after "don't ask again".
            isPermission.element = if (activity.shouldShowRequestPermissionRationale("android.permission.CAMERA")) 1 else 2
            activity.doAfterPermission(isPermission.element, chatFunBean, true)
        }
    }
}
