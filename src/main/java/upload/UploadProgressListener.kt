package upload

/** Told how far the upload of each file has got (0-100). */
interface UploadProgressListener {
    fun onProgress(progress: Int, path: String) {}
}
