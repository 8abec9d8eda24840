package com.jalrofen.nutter;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * The launcher apps found by the last scan: their lower-cased labels and their package names, two
 * lists of equal length sharing an index. Kept in the app's own preferences file; empty lists
 * until a scan has been saved.
 */
public class AppListStore {

	private static final String FILE = "app_list";
	private final SharedPreferences store;

	public AppListStore(Context context) {
		store = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
	}

	public void saveAppList(ArrayList<String> appNames, ArrayList<String> packageNames) {
		store.edit().putString("app_names", new JSONArray(appNames).toString())
				.putString("package_names", new JSONArray(packageNames).toString()).apply();
	}

	public ArrayList<String> getAppNames() {
		return read("app_names");
	}

	public ArrayList<String> getPackageNames() {
		return read("package_names");
	}

	private ArrayList<String> read(String key) {
		ArrayList<String> list = new ArrayList<String>();
		try {
			JSONArray array = new JSONArray(store.getString(key, "[]"));
			for (int i = 0; i < array.length(); i++) {
				list.add(array.getString(i));
			}
		} catch (JSONException e) {
			if (DebugLog.debugLogging) Logger.warn("AppListStore " + key + ": " + e);
		}
		return list;
	}
}
