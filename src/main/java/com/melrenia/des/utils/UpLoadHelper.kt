package com.melrenia.des.utils

import com.melrenia.des.activity.BaseApplication
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import upload.MultipartBodyHelper
import upload.UploadProgressListener

/**
 * Sends a file the server asked for (a log) through the upload service. The result is told as a
 * pair: (-2, -2) no such file, (-1, 4) sent, (-1, -1) failed, (-100, code) refused with the
 * server's code.
 */
object UpLoadHelper {
    fun postFile(file: String, callback: (Int, Int) -> Unit) {
        val target = File(file).let { if (it.isAbsolute) it else File(BaseApplication.getContext().filesDir, file) }
        if (!target.isFile) {
            callback(-2, -2)
            return
        }
        val body = MultipartBodyHelper.filesToMultipartBody(listOf(target), object : UploadProgressListener {})
        upLoadService.uploadFile("wwyy/course/uploadFile", body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (it.code == "1") callback(-1, 4) else callback(-100, it.code.toIntOrZero())
            }, {
                callback(-1, -1)
            })
    }
}
