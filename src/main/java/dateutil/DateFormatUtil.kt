package dateutil

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateFormatUtil {
    /** Whether the two millisecond times fall on the same calendar day here. */
    fun isSameDay(first: Long, second: Long): Boolean {
        val a = Calendar.getInstance().apply { timeInMillis = first }
        val b = Calendar.getInstance().apply { timeInMillis = second }
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR)
    }

    /** The millisecond time in the given pattern, in this device's time zone. */
    fun format(time: Long, pattern: String): String = SimpleDateFormat(pattern, Locale.getDefault()).format(Date(time))

    /** The time the text gives in the format, in ms; 0 when there is none or it does not parse. */
    fun parseMillis(text: String?, format: SimpleDateFormat): Long =
        if (text.isNullOrEmpty()) 0L else try {
            format.parse(text)?.time ?: 0L
        } catch (e: Exception) {
            0L
        }
}
