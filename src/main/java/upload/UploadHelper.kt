package upload

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okio.BufferedSink
import okio.Okio
import java.io.File

/** Builds the multipart body of an upload ("file" parts), reporting each file's progress. */
object UploadHelper {
    fun uploadFiles(files: List<File>, observer: UploadObserver?): MultipartBody {
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        files.forEach { builder.addFormDataPart("file", it.name, ProgressBody(it, observer)) }
        return builder.build()
    }

    private class ProgressBody(val file: File, val observer: UploadObserver?) : RequestBody() {
        override fun contentType(): MediaType? = MediaType.parse("application/octet-stream")

        override fun contentLength(): Long = file.length()

        override fun writeTo(sink: BufferedSink) {
            val total = contentLength()
            var written = 0L
            Okio.source(file).use { source ->
                while (true) {
                    val n = source.read(sink.buffer(), 8192)
                    if (n < 0) break
                    written += n
                    sink.flush()
                    observer?.onProgress(if (total > 0) (written * 100 / total).toInt() else 100, file.absolutePath)
                }
            }
        }
    }
}
