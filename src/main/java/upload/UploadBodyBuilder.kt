package upload

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okio.BufferedSink
import okio.Okio
import java.io.File

/** Builds the multipart body of a file upload whose progress (0..99) reaches onProgress. */
object UploadBodyBuilder {
    fun build(files: List<File>, onProgress: (Int, String) -> Unit): MultipartBody {
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        val total = files.sumOf { it.length() }.coerceAtLeast(1L)
        var written = 0L
        files.forEach { file ->
            val body = object : RequestBody() {
                override fun contentType(): MediaType? = MediaType.parse("application/octet-stream")
                override fun contentLength(): Long = file.length()
                override fun writeTo(sink: BufferedSink) {
                    Okio.source(file).use { source ->
                        val buffer = okio.Buffer()
                        while (true) {
                            val read = source.read(buffer, 8192)
                            if (read == -1L) break
                            sink.write(buffer, read)
                            written += read
                            onProgress((written * 99 / total).toInt(), file.name)
                        }
                    }
                }
            }
            builder.addFormDataPart("file", file.name, body)
        }
        return builder.build()
    }
}
