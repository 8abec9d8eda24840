// Stand-in for the device's media and calendar content providers (authorities "media" and
// "com.android.calendar"), which Robolectric doesn't have: an in-memory SQLite database holding the
// rows inserted through it, answering the queries the app's music scan and calendar readers make.
//   content://media/external/audio/media            table audio (_id, _data, artist, title, _display_name)
//   content://com.android.calendar/calendars        table calendars (_id, account_name, calendar_displayName, visible)
//   content://com.android.calendar/instances        table instances (_id, event_id, calendar_id, title, begin, end,
//                                                     allDay, eventLocation, startDay, startMinute; the last two
//                                                     follow from begin when not given)
//   content://com.android.calendar/instances/when/<begin>/<end>   the instances overlapping that range
//   content://com.android.calendar/attendees        table attendees (_id, event_id, attendeeName)
// Register it for one authority from a test or the start, e.g.
// Robolectric.setupContentProvider(MediaCalendarProvider.class, "com.android.calendar"), then insert rows.
package stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.format.Time;

import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

public class MediaCalendarProvider extends ContentProvider {

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, _data TEXT, artist TEXT, title TEXT, _display_name TEXT)");
        db.execSQL("CREATE TABLE calendars (_id INTEGER PRIMARY KEY, account_name TEXT, calendar_displayName TEXT,"
                + " visible INTEGER DEFAULT 1)");
        db.execSQL("CREATE TABLE instances (_id INTEGER PRIMARY KEY, event_id INTEGER, calendar_id INTEGER, title TEXT,"
                + " begin INTEGER, end INTEGER, allDay INTEGER DEFAULT 0, eventLocation TEXT, startDay INTEGER,"
                + " startMinute INTEGER)");
        db.execSQL("CREATE TABLE attendees (_id INTEGER PRIMARY KEY, event_id INTEGER, attendeeName TEXT)");
        return true;
    }

    /** media: external/audio/media -> audio; calendar: the first path segment. */
    private static String table(Uri uri) {
        List<String> path = uri.getPathSegments();
        return "media".equals(uri.getAuthority()) ? path.get(1) : path.get(0);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> path = uri.getPathSegments();
        if (path.size() == 4 && "when".equals(path.get(1))) {
            String range = "begin < ? AND end > ?";
            selection = selection == null ? range : "(" + selection + ") AND " + range;
            String[] args = selectionArgs == null ? new String[0] : selectionArgs;
            args = Arrays.copyOf(args, args.length + 2);
            args[args.length - 2] = path.get(3);
            args[args.length - 1] = path.get(2);
            selectionArgs = args;
        }
        return db.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // As the calendar provider does, an instance's start day and minute follow from its begin
        // (local time), for the readers' "startDay ASC, startMinute ASC" order.
        if ("instances".equals(table(uri)) && values.containsKey("begin") && !values.containsKey("startDay")) {
            long begin = values.getAsLong("begin");
            int offset = TimeZone.getDefault().getOffset(begin);
            values.put("startDay", Time.getJulianDay(begin, offset / 1000));
            values.put("startMinute", (int) (((begin + offset) % 86400000L + 86400000L) % 86400000L / 60000));
        }
        return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update(table(uri), values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete(table(uri), selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
