// Stand-in for the device's contacts provider, which Robolectric lacks, serving as on a device the
// contacts (authority com.android.contacts) and the call log (authority call_log): an in-memory
// SQLite store with the ContactsContract and CallLog.Calls URIs and columns the app reads. A test or
// a run registers it under each authority (Robolectric.setupContentProvider(ContactsProvider.class,
// ContactsContract.AUTHORITY), the same with CallLog.AUTHORITY) and fills it as an app would.
// Calls: insert at CallLog.Calls.CONTENT_URI with NUMBER, TYPE, DATE, DURATION, CACHED_NAME, NEW.
// Contacts: insert a RawContacts row, then Data rows with its RAW_CONTACT_ID and a MIMETYPE
// (StructuredName, Phone, Email, StructuredPostal, Im). As on a device, a contact's DISPLAY_NAME
// comes from its StructuredName row and HAS_PHONE_NUMBER from its Phone rows; each raw contact is
// its own contact, with the same id. PhoneLookup matches numbers with PhoneNumberUtils.compare.
package stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.telephony.PhoneNumberUtils;

public class ContactsProvider extends ContentProvider {

    private static final int CONTACTS = 1, RAW_CONTACTS = 2, DATA = 3, PHONES = 4, POSTALS = 5, PHONE_LOOKUP = 6,
            CALLS = 7;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        String a = ContactsContract.AUTHORITY;
        MATCHER.addURI(a, "contacts", CONTACTS);
        MATCHER.addURI(a, "raw_contacts", RAW_CONTACTS);
        MATCHER.addURI(a, "data", DATA);
        MATCHER.addURI(a, "data/phones", PHONES);
        MATCHER.addURI(a, "data/postals", POSTALS);
        MATCHER.addURI(a, "phone_lookup/*", PHONE_LOOKUP);
        MATCHER.addURI(CallLog.AUTHORITY, "calls", CALLS);
    }

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, display_name TEXT,"
                        + " has_phone_number INTEGER NOT NULL DEFAULT 0)");
                db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER,"
                        + " contact_id INTEGER, mimetype TEXT, is_primary INTEGER NOT NULL DEFAULT 0, data1 TEXT,"
                        + " data2 TEXT, data3 TEXT, data4 TEXT, data5 TEXT)");
                db.execSQL("CREATE VIEW view_data AS SELECT data.*, contacts.display_name, contacts.has_phone_number"
                        + " FROM data JOIN contacts ON data.contact_id = contacts._id");
                db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, type INTEGER,"
                        + " date INTEGER, duration INTEGER, name TEXT, new INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        switch (MATCHER.match(uri)) {
            case CONTACTS:
                builder.setTables("contacts");
                break;
            case DATA:
                builder.setTables("view_data");
                break;
            case PHONES:
                return kind(projection, selection, selectionArgs, sortOrder, Phone.CONTENT_ITEM_TYPE);
            case POSTALS:
                return kind(projection, selection, selectionArgs, sortOrder, StructuredPostal.CONTENT_ITEM_TYPE);
            case PHONE_LOOKUP:
                return phoneLookup(uri.getLastPathSegment(), projection);
            case CALLS:
                return db.query("calls", projection, selection, selectionArgs, null, null, sortOrder,
                        uri.getQueryParameter(CallLog.Calls.LIMIT_PARAM_KEY));
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return builder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
    }

    private Cursor kind(String[] projection, String selection, String[] selectionArgs, String sortOrder,
                        String mimetype) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables("view_data");
        builder.appendWhere("mimetype = ");
        builder.appendWhereEscapeString(mimetype);
        return builder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
    }

    /** The contacts (their _ID and DISPLAY_NAME) with a number that compares equal to the one asked for. */
    private Cursor phoneLookup(String number, String[] projection) {
        MatrixCursor result = new MatrixCursor(projection);
        Cursor phones = db.query("view_data", new String[]{"contact_id", "display_name", "data1"}, "mimetype = ?",
                new String[]{Phone.CONTENT_ITEM_TYPE}, null, null, null);
        while (phones.moveToNext()) {
            if (PhoneNumberUtils.compare(number, phones.getString(2))) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    if (projection[i].equals(ContactsContract.PhoneLookup._ID)) row[i] = phones.getLong(0);
                    else if (projection[i].equals(ContactsContract.PhoneLookup.DISPLAY_NAME)) row[i] = phones.getString(1);
                }
                result.addRow(row);
            }
        }
        phones.close();
        return result;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        switch (MATCHER.match(uri)) {
            case RAW_CONTACTS:
                long id = db.insert("contacts", ContactsContract.Contacts.DISPLAY_NAME, new ContentValues());
                return ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, id);
            case DATA:
                ContentValues row = new ContentValues(values);
                Long contactId = values.getAsLong(ContactsContract.Data.RAW_CONTACT_ID);
                row.put(ContactsContract.Data.CONTACT_ID, contactId);
                String mimetype = values.getAsString(ContactsContract.Data.MIMETYPE);
                ContentValues contact = new ContentValues();
                if (StructuredName.CONTENT_ITEM_TYPE.equals(mimetype)) {
                    String name = values.getAsString(StructuredName.DISPLAY_NAME);
                    if (name == null) {
                        name = (nonNull(values.getAsString(StructuredName.GIVEN_NAME)) + " "
                                + nonNull(values.getAsString(StructuredName.FAMILY_NAME))).trim();
                    }
                    contact.put(ContactsContract.Contacts.DISPLAY_NAME, name);
                } else if (Phone.CONTENT_ITEM_TYPE.equals(mimetype)) {
                    contact.put(ContactsContract.Contacts.HAS_PHONE_NUMBER, 1);
                }
                if (contact.size() > 0) {
                    db.update("contacts", contact, "_id = ?", new String[]{String.valueOf(contactId)});
                }
                return ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, db.insert("data", null, row));
            case CALLS:
                return ContentUris.withAppendedId(CallLog.Calls.CONTENT_URI, db.insert("calls", null, values));
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    private static String nonNull(String text) {
        return text == null ? "" : text;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
