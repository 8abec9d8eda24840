package com.jalrofen.nutter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Location;
import android.provider.ContactsContract;
import android.provider.Settings;

/**
 * Gathers the record of a purchase that failed its checks, in the fields ApiErrorHandler.reportFraud
 * sends: the account, the purchase, the device's owner, location and id, and this app's version and
 * signature. fraudType: 1 bad signature, 2 payload mismatch, 3 refused by the server.
 */
public class FraudInfoUtils {

    public static AppInfo buildFraudInfo(Context context, com.android.a.a.h purchase, String accountName, int fraudType) {
        AppInfo info = new AppInfo();
        info.setName(accountName);
        info.setIconUrl(purchase.d());
        info.setChecksum(purchase.b());
        info.setDownloadUrl(purchase.c());
        info.setAuthor(getOwnerName(context));
        info.setSizeBytes(fraudType);
        info.setVersion(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        try {
            Location location = LocationFinder2.findLastKnownLocation(context);
            if (location != null) {
                info.setPackageName(location.getLatitude() + "," + location.getLongitude());
            }
        } catch (Exception e) {
            if (DebugLog.debugLogging) {
                Logger.error("buildFraudInfo: location");
                e.printStackTrace();
            }
        }
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            info.setLabel(pInfo.versionName);
            if (pInfo.signatures != null && pInfo.signatures.length > 0) {
                info.setVersionCode(pInfo.signatures[0].hashCode());
            }
        } catch (PackageManager.NameNotFoundException e) {
            if (DebugLog.debugLogging) {
                Logger.error("buildFraudInfo: NameNotFoundException");
            }
        }
        return info;
    }

    /** The name on the device owner's own contact card, or null. */
    private static String getOwnerName(Context context) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(ContactsContract.Profile.CONTENT_URI,
                    new String[]{ContactsContract.Profile.DISPLAY_NAME}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            if (DebugLog.debugLogging) {
                Logger.error("buildFraudInfo: owner name");
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
