package unnamed

import android.content.Context
import com.melrenia.des.activity.BaseApplication

/** The app's key-value store of recorded video paths (key: what the video belongs to). */
object PreferencesDataStoreManager {
    private val prefs get() = BaseApplication.getContext().getSharedPreferences("preferences_data_store", Context.MODE_PRIVATE)

    /** Every kept path by its key. */
    fun getAllVideoPaths(): Map<String, String> =
        prefs.all.mapNotNull { (k, v) -> (v as? String)?.let { k to it } }.toMap()

    fun clearAll() {
        prefs.edit().clear().apply()
    }
}
