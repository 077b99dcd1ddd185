package unnamed

import android.content.Context
import com.melrenia.des.activity.BaseApplication

/**
 * The paths of the practice files kept on this device (sub-videos, the practiser's clips, spoken
 * feedback), by key: a file's name as it was downloaded or recorded.
 */
object PreferencesDataStoreManager {
    private val prefs by lazy {
        BaseApplication.getContext().getSharedPreferences("practice_video_paths", Context.MODE_PRIVATE)
    }

    /** The path kept under key, or "" when there is none. */
    fun getSavePath(key: String): String = prefs.getString(key, null) ?: ""

    fun putString(key: String, value: String) {
        if (key.isNotEmpty()) prefs.edit().putString(key, value).apply()
    }

    /** Every kept key and path. */
    fun getAllVideoPaths(): Map<String, String> =
        prefs.all.mapNotNull { (k, v) -> (v as? String)?.let { k to it } }.toMap()

    fun clearAll() {
        prefs.edit().clear().apply()
    }
}
