package com.melrenia.des.utils

import android.content.ContentValues
import android.content.Context
import android.provider.CalendarContract
import com.melrenia.des.common.model.JsCallParamsBean
import java.util.TimeZone

/**
 * The phone-calendar entries a web page asks for (title, description, startTime and endTime in
 * millis, remindTime in minutes before the start), written through the platform's calendar provider
 * into the first calendar the user may write to.
 */
object CalendarReminderUtils {

    /** A reminder: the event with an alert remindTime minutes before it; 1 when both are written, else 0. */
    fun addCalendarEvent(context: Context?, bean: JsCallParamsBean?): Int {
        val eventId = insertEvent(context, bean, true)
        if (eventId < 0) return 0
        val reminder = ContentValues().apply {
            put(CalendarContract.Reminders.EVENT_ID, eventId)
            put(CalendarContract.Reminders.MINUTES, bean?.remindTime ?: 0)
            put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT)
        }
        return if (context!!.contentResolver.insert(CalendarContract.Reminders.CONTENT_URI, reminder) != null) 1 else 0
    }

    /** The event alone, without an alert: its id, or -1 when it is not written. */
    fun addCalendarEvent2(context: Context?, bean: JsCallParamsBean?): Int = insertEvent(context, bean, false).toInt()

    private fun insertEvent(context: Context?, bean: JsCallParamsBean?, hasAlarm: Boolean): Long {
        val start = bean?.startTime ?: return -1
        val resolver = context?.contentResolver ?: return -1
        val calendarId = resolver.query(
            CalendarContract.Calendars.CONTENT_URI, arrayOf(CalendarContract.Calendars._ID),
            "${CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL} >= ?",
            arrayOf(CalendarContract.Calendars.CAL_ACCESS_CONTRIBUTOR.toString()), null
        )?.use { if (it.moveToFirst()) it.getLong(0) else null } ?: return -1
        val event = ContentValues().apply {
            put(CalendarContract.Events.CALENDAR_ID, calendarId)
            put(CalendarContract.Events.TITLE, bean.title.getEmpty())
            put(CalendarContract.Events.DESCRIPTION, bean.description.getEmpty())
            put(CalendarContract.Events.DTSTART, start)
            put(CalendarContract.Events.DTEND, bean.endTime ?: start)
            put(CalendarContract.Events.HAS_ALARM, if (hasAlarm) 1 else 0)
            put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().id)
        }
        return resolver.insert(CalendarContract.Events.CONTENT_URI, event)?.lastPathSegment?.toLongOrNull() ?: -1
    }
}
