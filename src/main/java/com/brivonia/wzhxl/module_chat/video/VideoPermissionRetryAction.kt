/*
 * Zero-argument callback that forwards the shared IntRef's value, read when invoked, to
 * VideoActivity.handlePermissionResult.
 */
package com.brivonia.wzhxl.module_chat.video

import kotlin.jvm.internal.Ref.IntRef

class VideoPermissionRetryAction(
    private val activity: VideoActivity,
    private val isPermission: IntRef,
) : () -> Unit {
    override fun invoke() {
        VideoActivity.handlePermissionResult(activity, isPermission.element)
    }
}
