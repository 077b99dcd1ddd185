/*
 * Handles the read/write permission result for the photo album entry. When permission is granted,
 * it logs the album click and launches the Matisse picker for images and videos through the
 * activity's pickerLauncher. When it is denied, a PermissionDialog with PermissionRetryCallback as
 * its retry is shown only if readWritePermissDenied returns true, and otherwise nothing happens.
 */
package com.brivonia.wzhxl.module_chat.chat

import com.melrenia.des.common.uplog.UpLogHelper
import com.melrenia.des.utils.MyDefaultMediaFilter
import com.melrenia.des.utils.readWritePermissDenied
import com.melrenia.des.widget.dialog.BasePopupWindow
import com.melrenia.des.widget.dialog.PermissionDialog

import github.leavesczy.matisse.GlideImageEngine
import github.leavesczy.matisse.Matisse
import github.leavesczy.matisse.MediaType

class MediaPickerAction(
    private val activity: BaseChatActivity
) : (Boolean, BasePopupWindow) -> Unit {
    
    override fun invoke(granted: Boolean, window: BasePopupWindow) {
        if (granted) {
            UpLogHelper.logChat(
                "app_chat_photo", "聊天页_点击加号_相册", activity.upPropertyBean
            )

            // 9 is the most items that can be picked in one go.
            Matisse(
                9,
                GlideImageEngine(),
                MediaType.ImageAndVideo,
                false,
                MyDefaultMediaFilter()
            ).let {
                activity.mediaPickerLauncher.launch(it)
            }
        } else {
            if (readWritePermissDenied(activity)) {
                val dialog = PermissionDialog(
                    activity, 1,
                    "您已设置禁止读/写文件权限，无法唤起相册，请重新授权",
                    call = PermissionRetryCallback(activity)
                )
                dialog.show()
            }
        }
    }
}
