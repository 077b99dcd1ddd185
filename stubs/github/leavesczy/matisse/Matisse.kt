/*
 * Stand-in for the Matisse media picker (github.leavesczy:matisse, not served): the pick is made in
 * the platform's own document picker (ACTION_GET_CONTENT), and its result is turned into the
 * MediaResource list the app reads, with Matisse's count limit and media filter applied; a picked
 * document is copied into the app's cache, so its path is a file, as Matisse's paths are. Only the
 * members the app calls.
 */
package github.leavesczy.matisse

import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.OpenableColumns
import androidx.activity.result.contract.ActivityResultContract

/** Loads thumbnails in the picker; the platform picker draws its own. */
interface ImageEngine

class GlideImageEngine : ImageEngine

enum class MediaType(val mimeTypes: Array<String>) {
    ImageOnly(arrayOf("image/*")),
    VideoOnly(arrayOf("video/*")),
    ImageAndVideo(arrayOf("image/*", "video/*"))
}

/** Leaves media out of a pick (ignoreMedia) or marks it as already chosen (selectMedia). */
interface MediaFilter {
    fun ignoreMedia(mediaResource: MediaResource): Boolean

    fun selectMedia(mediaResource: MediaResource): Boolean
}

class Matisse(
    val maxSelectable: Int,
    val imageEngine: ImageEngine,
    val mediaType: MediaType,
    val singleMediaType: Boolean,
    val mediaFilter: MediaFilter? = null
)

class MediaResource(val uri: Uri, val path: String, val name: String, val mimeType: String) {
    val isImage: Boolean get() = mimeType.startsWith("image/")
    val isVideo: Boolean get() = mimeType.startsWith("video/")
}

class MatisseContract : ActivityResultContract<Matisse, List<MediaResource>?>() {
    private var request: Matisse? = null
    private var resolver: ContentResolver? = null
    private var cacheDir: java.io.File? = null

    override fun createIntent(context: Context, input: Matisse): Intent {
        request = input
        resolver = context.contentResolver
        cacheDir = java.io.File(context.cacheDir, "matisse")
        return Intent(Intent.ACTION_GET_CONTENT)
            .addCategory(Intent.CATEGORY_OPENABLE)
            .setType(if (input.mediaType.mimeTypes.size == 1) input.mediaType.mimeTypes[0] else "*/*")
            .putExtra(Intent.EXTRA_MIME_TYPES, input.mediaType.mimeTypes)
            .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, input.maxSelectable > 1)
    }

    override fun parseResult(resultCode: Int, intent: Intent?): List<MediaResource>? {
        if (resultCode != Activity.RESULT_OK || intent == null) return null
        val uris = ArrayList<Uri>()
        intent.clipData?.let { clip -> for (i in 0 until clip.itemCount) uris += clip.getItemAt(i).uri }
        if (uris.isEmpty()) intent.data?.let { uris += it }
        val filter = request?.mediaFilter
        return uris.map { resource(it) }
            .filter { filter == null || (!filter.ignoreMedia(it) && !filter.selectMedia(it)) }
            .take(request?.maxSelectable ?: uris.size)
    }

    private fun resource(uri: Uri): MediaResource {
        var name = uri.lastPathSegment.orEmpty()
        if (uri.scheme == ContentResolver.SCHEME_CONTENT) {
            resolver?.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
                if (it.moveToFirst() && !it.isNull(0)) name = it.getString(0)
            }
        }
        val path = if (uri.scheme == ContentResolver.SCHEME_FILE) uri.path.orEmpty() else copied(uri, name) ?: uri.toString()
        val mimeType = resolver?.getType(uri) ?: if (name.endsWith(".mp4")) "video/mp4" else "image/*"
        return MediaResource(uri, path, name, mimeType)
    }

    private fun copied(uri: Uri, name: String): String? = runCatching {
        val file = java.io.File(cacheDir!!.apply { mkdirs() }, "${System.nanoTime()}_${name.substringAfterLast('/')}")
        resolver!!.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
        file.absolutePath
    }.getOrNull()
}
