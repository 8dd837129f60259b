/*
 * Adds a one-hour calendar event with an alert in three steps: it gets a calendar id from
 * findOrCreateCalendar, inserts the event row, then inserts a reminder row tied to the new event's
 * id. The lookup takes the first calendar the provider returns, and only when there is none does
 * it insert a local calendar as a sync adapter. A failed step ends the call with a log line and no
 * further writes.
 */
package util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.TimeZone;

/**
 * Writes a reminder event into the device calendar (CalendarContract). Needs READ/WRITE_CALENDAR.
 * When the device has no calendar, a local one is created for the app.
 */
public class CalendarHelper {

    private static final String ACCOUNT_NAME = "balls";
    private static final long EVENT_DURATION_MILLIS = 60 * 60 * 1000L;

    /** Adds an event titled title at startMillis, with an alert minutesBefore minutes ahead. */
    public static void addEvent(Context context, String title, long startMillis, int minutesBefore) {
        long calendarId = findOrCreateCalendar(context);
        // A negative id means the calendar insert returned no URI, so no event is written.
        if (calendarId < 0) {
            LogUtil.log("CalendarHelper", "no calendar to write to");
            return;
        }
        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        event.put(CalendarContract.Events.TITLE, title);
        event.put(CalendarContract.Events.DTSTART, startMillis);
        // The event lasts one hour: a start at 09:00 ends at 10:00.
        event.put(CalendarContract.Events.DTEND, startMillis + EVENT_DURATION_MILLIS);
        event.put(CalendarContract.Events.HAS_ALARM, 1);
        // The calendar provider requires a time zone on events, so the device default is set.
        event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        Uri eventUri = context.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, event);
        if (eventUri == null) {
            LogUtil.log("CalendarHelper", "event not written");
            return;
        }
        ContentValues reminder = new ContentValues();
        // The reminder links to the event through the id at the end of the returned event URI;
        // minutesBefore 10 for a 09:00 event alerts at 08:50.
        reminder.put(CalendarContract.Reminders.EVENT_ID, Long.parseLong(eventUri.getLastPathSegment()));
        reminder.put(CalendarContract.Reminders.MINUTES, minutesBefore);
        reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        context.getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, reminder);
    }

    private static long findOrCreateCalendar(Context context) {
        try (Cursor cursor = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID}, null, null, null)) {
            // Takes the first row, whatever account owns it; a null cursor or an empty result
            // falls through to creating a calendar.
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        }
        ContentValues calendar = new ContentValues();
        calendar.put(CalendarContract.Calendars.NAME, ACCOUNT_NAME);
        calendar.put(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME);
        calendar.put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
        calendar.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, ACCOUNT_NAME);
        calendar.put(CalendarContract.Calendars.VISIBLE, 1);
        calendar.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        calendar.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        calendar.put(CalendarContract.Calendars.OWNER_ACCOUNT, ACCOUNT_NAME);
        calendar.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().getID());
        // Only a sync adapter may create calendars, so the insert URI carries the sync-adapter
        // flag plus the same local account name and type as the row.
        Uri uri = CalendarContract.Calendars.CONTENT_URI.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
                .build();
        Uri created = context.getContentResolver().insert(uri, calendar);
        return created == null ? -1 : Long.parseLong(created.getLastPathSegment());
    }
}
