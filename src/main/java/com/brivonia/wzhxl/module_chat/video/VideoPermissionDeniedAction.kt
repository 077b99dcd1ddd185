/*
 * Zero-argument callback that passes the shared IntRef's value, read at invoke time, to
 * VideoActivity.handlePermissionResult.
 */
package com.brivonia.wzhxl.module_chat.video

import kotlin.jvm.internal.Ref.IntRef

private class VideoPermissionDeniedAction(
    private val activity: VideoActivity,
    private val isPermission: IntRef,
) : () -> Unit {
    override fun invoke() {
        VideoActivity.handlePermissionResult(activity, isPermission.element)
    }
}
