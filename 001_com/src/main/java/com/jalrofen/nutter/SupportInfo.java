/*
 * Collects support details: the installed version name of the root package, and a list of app and
 * device facts framed by dashed separator lines. Both methods read live system state on each call
 * and share no fields.
 */
package com.jalrofen.nutter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;

public class SupportInfo {

    /**
     * Returns the installed version name of StorageUtils.rootPackage, or an empty string when that
     * package is not installed or its lookup throws NameNotFoundException.
     */
    public static String getInstalledVersion(Context context) {
        String str = "";
        // The install check runs first, so a missing package returns the empty string without a
        // lookup.
        if (IntentUtils.isPackageInstalled(context, StorageUtils.rootPackage)) {
            try {
                str = context.getPackageManager().getPackageInfo(StorageUtils.rootPackage, 0).versionName;
                if (DebugLog.debugLogging) {
                    Logger.log("SS version: " + str);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return str;
    }

    /**
     * Returns eight entries in fixed order; the leading newline on the first separator sets the
     * block apart from any text it follows when joined.
     */
    public static ArrayList<String> getDeviceInfo(Context context) {
        ArrayList<String> list = new ArrayList<>();
        list.add("\n--------------------");
        list.add(context.getString(R.string.app_version));
        list.add("Model: " + Build.MODEL);
        list.add("Manufacturer: " + Build.MANUFACTURER);
        list.add("SDK Build: " + String.valueOf(Build.VERSION.SDK_INT));
        list.add("Release: " + Build.VERSION.RELEASE);
        list.add("Root access: " + String.valueOf(Preferences.hasRootAccess(context)));
        list.add("--------------------");

        return list;
    }

}
