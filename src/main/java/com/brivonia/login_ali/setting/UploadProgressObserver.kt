/*
 * Upload observer whose only added behaviour is logging each progress value together with its file
 * path.
 */
package com.brivonia.login_ali.setting

import com.melrenia.des.utils.LogUtils
import upload.FileUploadObserver

class UploadProgressObserver(): FileUploadObserver() {
    override fun onProgress(progress: Int, path: String) {
        LogUtils.logd("fileUploadObserver onProgress $progress  $path")
    }
}
