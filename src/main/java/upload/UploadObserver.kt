package upload

/** Told how far the upload of a file has gone (0..100) while its body is written. */
abstract class UploadObserver : UploadProgressListener {
    abstract override fun onProgress(progress: Int, path: String)
}
