package upload

import okhttp3.MultipartBody
import java.io.File

/** Builds the multipart body of an upload ("file" parts), reporting each file's progress. */
object UploadHelper {
    fun uploadFiles(files: List<File>, observer: UploadObserver?): MultipartBody =
        MultipartBodyHelper.filesToMultipartBody(files, observer ?: object : UploadProgressListener {})
}
