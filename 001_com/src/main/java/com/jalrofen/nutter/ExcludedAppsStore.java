package com.jalrofen.nutter;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * The packages whose notifications are not announced, as ticked on the exclude-applications
 * screen.
 */
public class ExcludedAppsStore {

    private static final String KEY = "excluded_apps";
    private final SharedPreferences prefs;

    public ExcludedAppsStore(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public ArrayList<String> loadSelections() {
        return new ArrayList<String>(prefs.getStringSet(KEY, new HashSet<String>()));
    }

    public void saveSelections(ArrayList<String> packages) {
        prefs.edit().putStringSet(KEY, new HashSet<String>(packages)).apply();
    }
}
