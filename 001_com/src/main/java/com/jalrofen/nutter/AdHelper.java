/*
 * Fills an AdMob AdRequest.Builder with targeting data from stored preferences and the last known
 * location, before the caller builds the request. applyTargeting sets gender, then birth date,
 * then location, adding the date and location only when a value exists. When debug logging is on
 * it also registers a fixed list of test device ids. It changes the builder passed in and hands it
 * back.
 */
package com.jalrofen.nutter;

import android.content.Context;
import android.location.Location;

import com.google.android.gms.ads.AdRequest;

import java.util.GregorianCalendar;

public class AdHelper {
    
    public static String adUnitId1 = "YOUR_AD_UNIT_ID_1";
    public static String adUnitId2 = "YOUR_AD_UNIT_ID_2";
    public static String adUnitId3 = "YOUR_AD_UNIT_ID_3";
    public static String adUnitId4 = "YOUR_AD_UNIT_ID_4";
    public static String adUnitId5 = "YOUR_AD_UNIT_ID_5";
    public static String adUnitId6 = "YOUR_AD_UNIT_ID_6";
    public static String adUnitId7 = "YOUR_AD_UNIT_ID_7";
    public static String adUnitId8 = "YOUR_AD_UNIT_ID_8";
    public static String adUnitId9 = "YOUR_AD_UNIT_ID_9";
    public static String adUnitId10 = "YOUR_AD_UNIT_ID_10";

    public static AdRequest.Builder applyTargeting(Context context, AdRequest.Builder builder) {

        // gender
        if (Preferences.getGender(context).matches("F")) {

            if (DebugLog.debugLogging) Logger.log("AdHelper setting Female");
            // matches takes a regex and must match the whole string, so only exactly "F" gives 2,
            // the library's female code; "M" gives 1 for male, and any other value, empty
            // included, gives 0 for unknown.
            builder.setGender(2);

        } else if (Preferences.getGender(context).matches("M")) {

            if (DebugLog.debugLogging) Logger.log("AdHelper setting Male");
            builder.setGender(1);

        } else {

            builder.setGender(0);
        }   

        // birthday

        if (Preferences.getBirthDay(context) != 0) {

            // A stored day of 0 means no birthday, so the date is left unset. GregorianCalendar
            // months start at zero, so the stored month drops by one: 1990/7/15 becomes month
            // index 6, which is July.
            if (DebugLog.debugLogging) Logger.log("AdHelper setting dob: " + Preferences.getBirthYear(context) + "/" + Preferences.getBirthMonth(context) + "/" + Preferences.getBirthDay(context));

            // year, month, day
            GregorianCalendar cal = new GregorianCalendar(Preferences.getBirthYear(context), Preferences.getBirthMonth(context) - 1, Preferences.getBirthDay(context));
            builder.setBirthday(cal.getTime());
        }

        // A null location leaves the request with no location targeting.
        Location location = LocationFinder2.findLastKnownLocation(context);
        if (location != null) {

            if (DebugLog.debugLogging) Logger.log("AdHelper setting location: " + location.getLatitude() + " : " + location.getLongitude());
            builder.setLocation(location);
        }

        // Test devices are added only in debug-logging runs; other runs request ads without them.
        if ( DebugLog.debugLogging ) {

            Logger.log("AdHelper adding test devices");

            builder.addTestDevice("00AA6A3AACD86858337327C41DC71125");
            builder.addTestDevice("96AD576E8731EC8BE365C78DBFEADEAB");
            builder.addTestDevice("C0007095C68723F27A4A001E925D0616");
            builder.addTestDevice("FA8219B3921D038BDCC23B15BCF95761");
            builder.addTestDevice("2608422B144379F79EA24DA2E59AA4F5");
            builder.addTestDevice("9CDE41D4A666F2BBA125D31C1E91CE20");
            builder.addTestDevice("BC05C9D497AA605788BCB4A05FA12C5A");
            builder.addTestDevice("B700576B2E179B5B25335BCBEC34A088");
            builder.addTestDevice("98939F98CE32FB120EFA2FDD4EECE805");
            builder.addTestDevice("A18D4E895674EC1D44E558D3B3F3C433");
            builder.addTestDevice("7395DCB0C2DD51C54D37CFF99E80B8C0");
            builder.addTestDevice("FD237A95764496FB0E5386A125D57658");
            builder.addTestDevice("4D4E8D4B24F2F9C1A15F350B0C125BF5");
            builder.addTestDevice("933A90EDD1AC3EF803C4FECA79482D10");
        }

        // The same builder instance is returned, so the caller can keep chaining calls on it.
        return builder;
    }
}
