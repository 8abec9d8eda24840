package com.jalrofen.nutter;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The user's Tasker tasks, read from Tasker's tasks provider.
 */
public class TaskListLoader {

	private static final Uri TASKS_URI = Uri.parse("content://net.dinglisch.android.tasker/tasks");

	/**
	 * first: the task names lower-cased in locale, to match speech against; second: the names as
	 * Tasker knows them, to run. Null when Tasker's list can't be read.
	 */
	public static Pair<ArrayList<String>, ArrayList<String>> loadTasks(Context context, Locale locale) {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(TASKS_URI, null, null, null, null);
			if (cursor == null) {
				return null;
			}
			ArrayList<String> spoken = new ArrayList<String>();
			ArrayList<String> names = new ArrayList<String>();
			int column = cursor.getColumnIndexOrThrow("name");
			while (cursor.moveToNext()) {
				String name = cursor.getString(column);
				if (name != null) {
					spoken.add(name.toLowerCase(locale).trim());
					names.add(name);
				}
			}
			return new Pair<ArrayList<String>, ArrayList<String>>(spoken, names);
		} catch (Exception e) {
			if (DebugLog.debugLogging) Logger.warn("loadTasks: " + e);
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}
