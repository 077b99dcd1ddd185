/*
 * Answers the permission manager's callbacks for the call float window. confirmResult defers to
 * the behavior passed in. onParamXY replaces the default window content with an RTCFloatView set
 * up for video or audio and uid, then positions the window.
 */
package com.brivonia.wzhxl.module_chat.video

import android.content.Context
import android.graphics.Point
import android.view.WindowManager
import com.brivonia.wzhxl.module_chat.rtc.RTCFloatView
import com.melrenia.des.activity.BaseApplication
import com.melrenia.des.common.permission.AVCallFloatView
import com.melrenia.des.common.permission.PermissionManager
import com.melrenia.des.utils.dip
import com.melrenia.des.utils.getEmpty
import com.melrenia.des.utils.toBooleanNonNull


class FloatWindowPermissionCallback(
    private val behavior: Function2<in Boolean, in Boolean, Boolean>,
    private val video: Boolean, private val uid: String?, private val context: Context
) : PermissionManager.ConfirmCallback {

    override fun confirmResult(isToOpenPermiss: Boolean, isFinish: Boolean): Boolean {
        // The behavior's answer is passed through toBooleanNonNull before being returned.
        return behavior.invoke(isToOpenPermiss, isFinish).toBooleanNonNull()
    }


    override fun onParamXY(
        mParams: WindowManager.LayoutParams,
        floatView: AVCallFloatView,
        size: Point
    ) {
        floatView.useCustomView = true
        floatView.useCustomPosition = true
        val mFloatView = RTCFloatView(BaseApplication.getInstance())
        mFloatView.setVideo(video, getEmpty(uid))
        PermissionManager.getInstance().attachView(floatView, mFloatView, null)
        floatView.setFloatViewInterface(mFloatView)
        // x is 70 percent of size.x: a width of 1080 gives 756. y is 150 dp converted through
        // context.dip.
        mParams.x = (size.x * 0.7F).toInt()
        mParams.y = context.dip(150)
    }
}
