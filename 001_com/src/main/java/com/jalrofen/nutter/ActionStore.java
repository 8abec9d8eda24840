package com.jalrofen.nutter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * The user's own commands, one row each: the phrase that runs it, the action number
 * CommandDispatcher knows (1 call contact, 2 Tasker task, 3 intent, 4 display contact, 5 app,
 * 6 shortcut, 7 searchable), up to three stored values the action reads, and the words spoken when
 * the action works or fails. A row is keyed by the time its creation began (GlobalV's last
 * timestamp), so a creation that is cancelled can drop it. The int the getters take is the row's
 * position, in the order the rows were made.
 */
public class ActionStore {

	private static final String DATABASE = "actions.db";
	private static final String TABLE = "actions";
	private static final String KEY_ID = "_id";
	private static final String KEY_TIMESTAMP = "timestamp";
	private static final String KEY_PHRASE = "phrase";
	private static final String KEY_ACTION = "action";
	private static final String KEY_PRIMARY = "primary_value";
	private static final String KEY_SECONDARY = "secondary_value";
	private static final String KEY_TERTIARY = "tertiary_value";
	private static final String KEY_SUCCESS = "success_words";
	private static final String KEY_FAIL = "fail_words";

	private static class Helper extends SQLiteOpenHelper {

		Helper(Context context) {
			super(context, DATABASE, null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + TABLE + " (" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ KEY_TIMESTAMP + " INTEGER, " + KEY_PHRASE + " TEXT, " + KEY_ACTION + " INTEGER, "
					+ KEY_PRIMARY + " TEXT, " + KEY_SECONDARY + " TEXT, " + KEY_TERTIARY + " TEXT, "
					+ KEY_SUCCESS + " TEXT, " + KEY_FAIL + " TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	private final Helper helper;

	public ActionStore(Context context) {
		helper = new Helper(context.getApplicationContext());
	}

	/**
	 * Stores a new command; its phrase follows with setPhrase.
	 */
	public long addAction(long timestamp, int action, String primary, String secondary, String tertiary,
			String successWords, String failWords) {
		ContentValues values = new ContentValues();
		values.put(KEY_TIMESTAMP, timestamp);
		values.put(KEY_ACTION, action);
		values.put(KEY_PRIMARY, primary);
		values.put(KEY_SECONDARY, secondary);
		values.put(KEY_TERTIARY, tertiary);
		values.put(KEY_SUCCESS, successWords);
		values.put(KEY_FAIL, failWords);
		try {
			return helper.getWritableDatabase().insert(TABLE, null, values);
		} finally {
			helper.close();
		}
	}

	/**
	 * Fills in the values a picker chose. False when no command is being made under timestamp.
	 */
	public boolean setValues(long timestamp, String primary, String secondary, String tertiary) {
		ContentValues values = new ContentValues();
		values.put(KEY_PRIMARY, primary);
		values.put(KEY_SECONDARY, secondary);
		values.put(KEY_TERTIARY, tertiary);
		return update(timestamp, values);
	}

	/**
	 * False when no command is being made under timestamp (its creation was cancelled).
	 */
	public boolean setPhrase(long timestamp, String phrase) {
		ContentValues values = new ContentValues();
		values.put(KEY_PHRASE, phrase);
		return update(timestamp, values);
	}

	private boolean update(long timestamp, ContentValues values) {
		try {
			return helper.getWritableDatabase().update(TABLE, values, KEY_TIMESTAMP + " = ?",
					new String[]{String.valueOf(timestamp)}) > 0;
		} finally {
			helper.close();
		}
	}

	public void removeAction(long timestamp) {
		if (DebugLog.debugLogging) Logger.info("ActionStore removeAction: " + timestamp);
		try {
			helper.getWritableDatabase().delete(TABLE, KEY_TIMESTAMP + " = ?", new String[]{String.valueOf(timestamp)});
		} finally {
			helper.close();
		}
	}

	public void removeByTimestamp(long timestamp) {
		removeAction(timestamp);
	}

	/**
	 * The phrases of all rows, by position; "" for a command still being made.
	 */
	public ArrayList<String> getPhrases() {
		ArrayList<String> phrases = new ArrayList<String>();
		try {
			Cursor cursor = helper.getReadableDatabase().query(TABLE, new String[]{KEY_PHRASE}, null, null, null, null, KEY_ID);
			while (cursor.moveToNext()) {
				phrases.add(cursor.isNull(0) ? "" : cursor.getString(0));
			}
			cursor.close();
			return phrases;
		} finally {
			helper.close();
		}
	}

	/**
	 * The value in column of the row at position, or null when there is no such row.
	 */
	private String getValue(int position, String column) {
		try {
			Cursor cursor = helper.getReadableDatabase().query(TABLE, new String[]{column}, null, null, null, null, KEY_ID);
			String value = cursor.moveToPosition(position) ? cursor.getString(0) : null;
			cursor.close();
			return value;
		} finally {
			helper.close();
		}
	}

	/**
	 * 0 when there is no such row.
	 */
	public int getAction(int position) {
		String action = getValue(position, KEY_ACTION);
		return action == null ? 0 : Integer.parseInt(action);
	}

	public String getPrimaryValue(int position) {
		return getValue(position, KEY_PRIMARY);
	}

	public String getSecondaryValue(int position) {
		return getValue(position, KEY_SECONDARY);
	}

	public String getTertiaryValue(int position) {
		return getValue(position, KEY_TERTIARY);
	}

	public String getSuccessWords(int position) {
		return getValue(position, KEY_SUCCESS);
	}

	public String getFailWords(int position) {
		return getValue(position, KEY_FAIL);
	}
}
