/*
 * Each file becomes a form part named "file" whose body streams the file and reports progress, so
 * the listener hears each file separately, identified by its path.
 */
package upload

import java.io.File
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okio.BufferedSink
import okio.Okio

/** Multipart bodies of files for the upload service, each file's progress told to a listener. */
object MultipartBodyHelper {
    /**
     * An empty list makes build throw, since OkHttp requires a multipart body to have at least one
     * part.
     */
    fun filesToMultipartBody(files: List<File>, listener: UploadProgressListener): MultipartBody {
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        files.forEach { file ->
            builder.addFormDataPart("file", file.name, ProgressBody(file, listener))
        }
        return builder.build()
    }

    private class ProgressBody(val file: File, val listener: UploadProgressListener) : RequestBody() {
        override fun contentType(): MediaType? = MediaType.parse("application/octet-stream")

        override fun contentLength(): Long = file.length()

        override fun writeTo(sink: BufferedSink) {
            // The total is at least 1, so an empty file does not divide by zero. A percent is
            // reported after each chunk of up to 8192 bytes: a 20000-byte file reports 40, 81 and
            // then 100.
            val total = file.length().coerceAtLeast(1)
            var sent = 0L
            Okio.source(file).use { source ->
                val buffer = okio.Buffer()
                while (true) {
                    val n = source.read(buffer, 8192)
                    if (n < 0) break
                    sink.write(buffer, n)
                    sent += n
                    listener.onProgress((sent * 100 / total).toInt(), file.path)
                }
            }
        }
    }
}
