package com.jalrofen.nutter;

import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog;

/**
 * Reads the call log.
 */
public class CallHistory {

    /**
     * The number of the newest missed call, or the literal "error" when there is none or the call
     * log can't be read.
     */
    public static String getLastMissedCallNumber(Context context) {
        String number = "error";
        try {
            Cursor cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI,
                    new String[]{CallLog.Calls.NUMBER}, CallLog.Calls.TYPE + " = ?",
                    new String[]{String.valueOf(CallLog.Calls.MISSED_TYPE)}, CallLog.Calls.DATE + " DESC");
            if (cursor != null) {
                if (cursor.moveToFirst() && cursor.getString(0) != null) {
                    number = cursor.getString(0);
                }
                cursor.close();
            }
        } catch (Exception e) {
            if (DebugLog.debugLogging) Logger.error("getLastMissedCallNumber: " + e);
        }
        if (DebugLog.debugLogging) Logger.debug("getLastMissedCallNumber: " + number);
        return number;
    }
}
