package upload

import okhttp3.MultipartBody
import java.io.File

/** Builds the multipart body of a file upload whose progress (0..99) reaches onProgress; 100 is the server's answer. */
object UploadBodyBuilder {
    fun build(files: List<File>, onProgress: (Int, String) -> Unit): MultipartBody =
        MultipartBodyHelper.filesToMultipartBody(files, object : UploadProgressListener {
            override fun onProgress(progress: Int, path: String) = onProgress(minOf(progress, 99), path)
        })
}
