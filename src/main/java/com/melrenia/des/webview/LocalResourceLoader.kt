/*
 * Maps an http(s) URL to files/h5_local/<host>/<path>. When that file exists under the folder, it
 * returns a response that streams the file, with a MIME type taken from the file's extension. One
 * lazily made instance is shared.
 */
package com.melrenia.des.webview

import android.webkit.MimeTypeMap
import android.webkit.WebResourceResponse
import com.melrenia.des.activity.BaseApplication
import java.io.File
import java.io.FileInputStream

/**
 * Serves H5 resources that are kept on the device (files/h5_local/<host>/<path>) instead of the
 * network; null for anything not kept there.
 */
class LocalResourceLoader private constructor() {
    fun loadResourceByUrl(url: String?): WebResourceResponse? = loadResource(url)

    fun loadResource(url: String?): WebResourceResponse? {
        if (url.isNullOrEmpty() || !url.startsWith("http")) return null
        val uri = android.net.Uri.parse(url)
        // A URL with no path, or with only "/", has nothing to serve and is left to the network.
        val path = uri.path?.trimStart('/')?.takeIf { it.isNotEmpty() } ?: return null
        val root = File(BaseApplication.getContext().filesDir, "h5_local")
        val file = File(File(root, uri.host.orEmpty()), path)
        // Comparing canonical paths keeps a path containing ".." from reaching files outside
        // h5_local.
        if (!file.isFile || !file.canonicalPath.startsWith(root.canonicalPath)) return null
        // Files with an unknown extension are served as generic binary data.
        val mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension) ?: "application/octet-stream"
        return WebResourceResponse(mime, "utf-8", FileInputStream(file))
    }

    companion object {
        private val loader by lazy { LocalResourceLoader() }
        fun getInstance() = loader
    }
}
