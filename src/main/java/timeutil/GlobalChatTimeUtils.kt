/*
 * Compares the message time with now, first by year and then by day of year.
 */
package timeutil

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/** The time a chat's time row shows: the clock today, with "昨天" yesterday, the date before. */
object GlobalChatTimeUtils {
    fun formatTime(millis: Long): String {
        val then = Calendar.getInstance().apply { timeInMillis = millis }
        val now = Calendar.getInstance()
        val clock = SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(millis))
        // The day difference is only meaningful within one year, which is why the year check comes
        // first. A message from 31 December seen on 1 January gets the full date, not "昨天". A
        // future time in the same year gives a negative difference and falls to the month-day
        // form.
        val days = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR)
        return when {
            now.get(Calendar.YEAR) != then.get(Calendar.YEAR) -> SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date(millis))
            days == 0 -> clock
            days == 1 -> "昨天 $clock"
            else -> SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(Date(millis))
        }
    }
}
