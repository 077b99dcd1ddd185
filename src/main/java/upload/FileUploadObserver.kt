package upload

/** An upload's progress observer; subclasses react to the progress they are told. */
open class FileUploadObserver : UploadProgressListener {
    override fun onProgress(progress: Int, path: String) {}
}
