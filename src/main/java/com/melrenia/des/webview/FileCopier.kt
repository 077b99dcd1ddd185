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
}
