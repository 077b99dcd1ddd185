package upload

import com.brivonia.wzhxl.module_chat.chat.UploadProgressListener as ChatUploadProgressListener
import okhttp3.MultipartBody
import java.io.File

/** Builds the multipart body of a file upload whose progress (below 100) reaches onProgress; 100 is the server's answer. */
object UploadBodyBuilder {
    fun build(files: List<File>, onProgress: (Int, String) -> Unit): MultipartBody =
        MultipartBodyHelper.filesToMultipartBody(files, ChatUploadProgressListener(onProgress))
}
