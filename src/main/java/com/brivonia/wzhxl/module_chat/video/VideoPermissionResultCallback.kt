/*
 * Handles a permission prompt's result. On grant it closes the popup and retries. Otherwise it
 * records a code in the shared IntRef and reports it.
 */
package com.brivonia.wzhxl.module_chat.video

import com.brivonia.wzhxl.module_chat.util.closeAndRetry
import com.melrenia.des.widget.dialog.BasePopupWindow
import kotlin.jvm.internal.Ref.IntRef

class VideoPermissionResultCallback(
    private val activity: VideoActivity,
    private val isPermission: IntRef,
) : (Boolean, BasePopupWindow?) -> Unit {
    override fun invoke(isGranted: Boolean, permissionPop: BasePopupWindow?) {
        if (isGranted) {
            // The retry action reads the same IntRef later, so it sees any value stored before it
            // runs.
            closeAndRetry(activity, permissionPop, VideoPermissionRetryAction(activity, isPermission))
        } else if (activity.shouldShowRequestPermissionRationale(
                "android.permission.CAMERA"
            )
        ) {
            // The value is 1 while the camera rationale can still be shown and 2 otherwise.
            isPermission.element = 1
            VideoActivity.handlePermissionResult(activity, isPermission.element)
        } else {
            isPermission.element = 2
            VideoActivity.handlePermissionResult(activity, isPermission.element)
        }
    }
}
