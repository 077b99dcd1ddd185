/*
 * Both helpers use the default Calendar and a new SimpleDateFormat on each call, so results follow
 * the device's current zone and locale and no formatter is shared between threads.
 */
package dateutil

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/** Dates of millisecond times, in the device's zone. */
object DateUtils {
    fun isSameYear(time1: Long, time2: Long): Boolean {
        val c1 = Calendar.getInstance().apply { timeInMillis = time1 }
        val c2 = Calendar.getInstance().apply { timeInMillis = time2 }
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
    }

    fun format(time: Long, pattern: String): String =
        SimpleDateFormat(pattern, Locale.getDefault()).format(Date(time))
}
