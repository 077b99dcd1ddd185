/*
 * Upload observer that logs progress and forwards it to callback, except when progress is exactly
 * 100. For example, progress 40 reaches the callback, while progress 100 is neither logged nor
 * forwarded.
 */
package com.brivonia.wzhxl.module_chat.chat

import com.melrenia.des.utils.LogUtils
import upload.UploadObserver

class UploadProgressListener internal constructor(
    private val callback: (Int, String) -> Unit
) : UploadObserver() {

    override fun onProgress(progress: Int, path: String) {
        if (progress != 100) {
            LogUtils.logd("文件上传进度 progress=${progress}  path=${path}")
            callback.invoke(progress, path)
        }
    }

}
