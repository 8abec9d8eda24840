package com.jalrofen.nutter;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import java.util.Comparator;

/**
 * One installed application in the exclude list: its label, package name and icon.
 */
public class AppEntry {

    private final PackageManager pm;
    private final PackageInfo info;
    private final String label;

    public AppEntry(PackageManager pm, PackageInfo info) {
        this.pm = pm;
        this.info = info;
        CharSequence name = info.applicationInfo != null ? info.applicationInfo.loadLabel(pm) : null;
        this.label = name != null ? name.toString() : info.packageName;
    }

    public String getLabel() {
        return label;
    }

    public String getPackageName() {
        return info.packageName;
    }

    /** Loaded when the row is drawn, so the whole list holds no bitmaps. */
    public Drawable getIcon() {
        return info.applicationInfo != null ? info.applicationInfo.loadIcon(pm) : null;
    }

    /** Orders the list by label, ignoring case. */
    public static class EntryComparator implements Comparator<AppEntry> {
        @Override
        public int compare(AppEntry a, AppEntry b) {
            return a.getLabel().compareToIgnoreCase(b.getLabel());
        }
    }
}
