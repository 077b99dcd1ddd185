package com.melrenia.des.webview

import android.net.Uri
import com.melrenia.des.activity.BaseApplication
import java.io.File

object FileCopier {
    /** Copies what the uri (content or file) holds into the file. */
    fun copy(uri: Uri, file: File) {
        BaseApplication.getContext().contentResolver.openInputStream(uri)?.use { input ->
            file.outputStream().use { input.copyTo(it) }
        }
    }

    /** Whether the file at path must be fetched (no path, no file, or an empty one). */
    fun needDownload(path: String?): Boolean = path.isNullOrEmpty() || File(path).length() == 0L
}
