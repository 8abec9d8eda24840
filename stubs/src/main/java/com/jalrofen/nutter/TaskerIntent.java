// Small replacement of Tasker's TaskerIntent helper, after Tasker's published contract: whether
// Tasker can run tasks for this app (installed, our permission granted, Tasker enabled, external
// access allowed, a task receiver present) and which Tasker package is installed.
package com.jalrofen.nutter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;

public class TaskerIntent {

    public enum Status { NotInstalled, NoPermission, NotEnabled, AccessBlocked, NoReceiver, OK }

    private static final String[] PACKAGES = { "net.dinglisch.android.taskerm", "net.dinglisch.android.tasker" };
    private static final String PERMISSION_RUN_TASKS = "net.dinglisch.android.tasker.PERMISSION_RUN_TASKS";
    private static final String ACTION_TASK = "net.dinglisch.android.tasker.ACTION_TASK";
    private static final Uri PREFS_URI = Uri.parse("content://net.dinglisch.android.tasker/prefs");

    /** The installed Tasker package, or null. */
    public static String getInstalledTaskerPackage(Context context) {
        for (String pkg : PACKAGES) {
            try {
                context.getPackageManager().getPackageInfo(pkg, 0);
                return pkg;
            } catch (PackageManager.NameNotFoundException e) {
                // try the next one
            }
        }
        return null;
    }

    public static Status testStatus(Context context) {
        if (getInstalledTaskerPackage(context) == null) {
            return Status.NotInstalled;
        }
        if (context.checkCallingOrSelfPermission(PERMISSION_RUN_TASKS) != PackageManager.PERMISSION_GRANTED) {
            return Status.NoPermission;
        }
        if (!pref(context, "enabled")) {
            return Status.NotEnabled;
        }
        if (!pref(context, "ext_access")) {
            return Status.AccessBlocked;
        }
        if (context.getPackageManager().queryBroadcastReceivers(new Intent(ACTION_TASK), 0).isEmpty()) {
            return Status.NoReceiver;
        }
        return Status.OK;
    }

    /** A yes/no setting Tasker reports through its prefs provider; false when it reports none. */
    private static boolean pref(Context context, String column) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(PREFS_URI, null, null, null, null);
            return cursor != null && cursor.moveToFirst()
                    && Boolean.parseBoolean(cursor.getString(cursor.getColumnIndexOrThrow(column)));
        } catch (Exception e) {
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
