package timeutil

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Formats a millisecond time with the given pattern; null or 0 gives null.
 */
fun Long?.toDateString(pattern: String): String? {
    if (this == null || this == 0L) return null
    return SimpleDateFormat(pattern, Locale.getDefault()).format(Date(this))
}
