/*
 * Talks to the Parse backend through four static methods. checkWupKey and checkKnownBugs each
 * fetch a fixed "Constants" object in the background. The first saves its "WUPKey" value to
 * Preferences when it differs from the stored key; the second passes its "bugs" text to a
 * BugsCallback. reportFraud and updatePurchase each fill a new ParseObject row from their
 * arguments. The two checks return at once and do their work later in GetCallback.done, so callers
 * never see a result on return. Apart from the BugsCallback calls, failures are only logged, and
 * only when DebugLog.debugLogging is on.
 */
package com.jalrofen.nutter;

import android.content.Context;

import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

public class ApiErrorHandler {

    /**
     * Throttled key refresh: a fetch is started only when the stored check count is a multiple of
     * 3 and the network is up. Preferences change only when a usable key arrives that differs from
     * the local one.
     */
    public static void checkWupKey(final Context context) {
        // Taken before the query starts, so the elapsed time logged in done covers the whole
        // network round trip.
        final long dtstart = System.currentTimeMillis();
        // Example: counts 0, 1, 2, 3 on successive calls give fetches on the calls that see 0 and
        // 3, and skip the other two.
        if (Preferences.getCheckCount(context) % 3 == 0) if (NetworkUtils.isNetworkAvailable(context)) {

            // Looks up one object by a fixed id in the "Constants" class, so the key lives in that
            // single row.
            ParseQuery.getQuery("Constants").getInBackground("IcF4vs6kem", new GetCallback<ParseObject>() {
                @Override
                public void done(ParseObject obj, ParseException exception) {
                    // A null exception means the fetch succeeded, but obj is still checked for
                    // null below before any field is read.
                    if (exception == null) {
                        if (DebugLog.debugLogging)
                            DebugLog.logElapsed("CHECK_WUP_KEY: ", dtstart);
                        String getWUPKey;
                        try {
                            if (obj != null && obj.h("WUPKey")) {
                                getWUPKey = obj.getString("WUPKey");
                                String localAPIKey = Preferences.getWupKey(context);
                                // A missing value and the literal text "null" both count as no
                                // key. Because matches() must cover the whole string, a value such
                                // as "nullable" is still accepted.
                                if (getWUPKey != null && !getWUPKey.matches("null")) {
                                    if (DebugLog.debugLogging) {
                                        Logger.info("getWUPKey: updatedApiKey received");
                                    }
                                    // Equal keys leave Preferences untouched, so the updated flag
                                    // is set only on a real change.
                                    if (localAPIKey.matches(getWUPKey)) {
                                        if (DebugLog.debugLogging)
                                            Logger.info("getWUPKey: Keys Match");
                                    } else {
                                        if (DebugLog.debugLogging)
                                            Logger.info("getWUPKey: New Key detected: updating");
                                        // The key is stored before the flag is raised, so any
                                        // reader that sees the flag set also finds the new key.
                                        Preferences.setWupKey(context, getWUPKey);
                                        Preferences.setWupUpdated(context, true);
                                    }
                                } else {
                                    if (DebugLog.debugLogging)
                                        Logger.warn("getWUPKey: updatedApiKey:  null");
                                }
                            } else {
                                if (DebugLog.debugLogging)
                                    Logger.warn("getWUPKey: apiKey:  not detected");
                            }

                        } catch (NullPointerException e) {
                            // The catches run from most to least specific, which Java requires.
                            // Each one only logs, so a failed refresh keeps the old key.
                            if (DebugLog.debugLogging) {
                                Logger.error("checkWUPKey: NullPointerException");
                                e.printStackTrace();
                            }
                        } catch (RuntimeException e) {
                            if (DebugLog.debugLogging) {
                                Logger.error("checkWUPKey: RuntimeException");
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            if (DebugLog.debugLogging) {
                                Logger.error("checkWUPKey: Exception");
                                e.printStackTrace();
                            }
                        }
                    } else {
                        if (DebugLog.debugLogging) {
                            Logger.error("getWUPKey Parse error");
                            exception.printStackTrace();
                        }
                    }
                }
            });

        }
        // Counted on every call, whether the fetch was skipped, the device was offline or the
        // query is still running. The throttle therefore depends on calls, not on finished
        // fetches.
        Preferences.incrementCheckCount(context);
    }

    /**
     * Fetches the known-bugs text and reports the outcome through the callback. Every path ends in
     * a call to onBugsReceived or onBugsFailed.
     */
    public static void checkKnownBugs(final Context context, final BugsCallback callback) {
        final long dtstart = System.currentTimeMillis();
        // When offline, onBugsFailed runs at once on the caller's thread; otherwise the outcome
        // arrives later from done.
        if (NetworkUtils.isNetworkAvailable(context)) {
            ParseQuery.getQuery("Constants").getInBackground("McaZxMZDcW", new GetCallback<ParseObject>() {
                @Override
                public void done(ParseObject obj, ParseException exception) {
                    if (exception == null) {
                        if (DebugLog.debugLogging)
                            DebugLog.logElapsed("KNOWN_BUGS: ", dtstart);
                        String knownBugs;
                        try {
                            if (obj != null && obj.h("bugs")) {
                                knownBugs = obj.getString("bugs");
                                // The same rule as for the key applies: null or the exact text
                                // "null" counts as failure, not as an empty list.
                                if (knownBugs != null && !knownBugs.matches("null")) {
                                    if (DebugLog.debugLogging)
                                        Logger.info("KNOWN_BUGS: knownBugs: " + knownBugs);
                                    callback.onBugsReceived(knownBugs);
                                } else {
                                    if (DebugLog.debugLogging)
                                        Logger.warn("KNOWN_BUGS: knownBugs:  null");
                                    callback.onBugsFailed();
                                }
                            } else {
                                if (DebugLog.debugLogging)
                                    Logger.warn("KNOWN_BUGS: knownBugs:  not detected");
                                callback.onBugsFailed();
                            }
                        } catch (NullPointerException e) {
                            if (DebugLog.debugLogging) {
                                Logger.error("KNOWN_BUGS: NullPointerException");
                                e.printStackTrace();
                            }
                            callback.onBugsFailed();
                        } catch (Exception e) {
                            if (DebugLog.debugLogging) {
                                Logger.error("KNOWN_BUGS: Exception");
                                e.printStackTrace();
                            }
                            callback.onBugsFailed();
                        }
                    } else {
                        if (DebugLog.debugLogging) {
                            Logger.error("KNOWN_BUGS Parse error");
                            exception.printStackTrace();
                        }
                        callback.onBugsFailed();
                    }
                }
            });
        } else {
            if (DebugLog.debugLogging)
                Logger.warn("KNOWN_BUGS no connection");
            callback.onBugsFailed();
        }
    }

	/**
	 * Builds a "Fraud" row from ten AppInfo values. Each Parse key gets the getter on its own
	 * line; the key names differ from the getter names, so the pairing must be kept when either
	 * side is changed.
	 */
	public static void reportFraud(final AppInfo fraudRecord){
		if(DebugLog.debugLogging) Logger.info("updateFraud");
		
		final ParseObject fraudUpdate = new ParseObject("Fraud");
		fraudUpdate.put("userName", fraudRecord.getName());
		fraudUpdate.put("token", fraudRecord.getIconUrl());
		fraudUpdate.put("skuId", fraudRecord.getChecksum());
		fraudUpdate.put("payload", fraudRecord.getDownloadUrl());
		fraudUpdate.put("ownerName", fraudRecord.getAuthor());
		fraudUpdate.put("location", fraudRecord.getPackageName());
		fraudUpdate.put("deviceId", fraudRecord.getVersion());
		fraudUpdate.put("fraudType", fraudRecord.getSizeBytes());
		fraudUpdate.put("appVersion", fraudRecord.getLabel());
		fraudUpdate.put("appSignature", fraudRecord.getVersionCode());
		fraudUpdate.y();			
	}
	
	/**
	 * Builds a "Purchase" row from the five arguments. The debug log prints every value except the
	 * token.
	 */
	public static void updatePurchase(final String skuId, final String payload, final String token, final String userName, final boolean verified){		
		if(DebugLog.debugLogging)Logger.info("updatePurchase: " + skuId + " ~ " + payload + " ~ " + userName + " ~ " + verified);		
		
		final ParseObject fraudUpdate = new ParseObject("Purchase");		
		fraudUpdate.put("userName", userName);
		fraudUpdate.put("token", token);
		fraudUpdate.put("skuId", skuId);
		fraudUpdate.put("payload", payload);
		fraudUpdate.put("verified", verified);
		fraudUpdate.y();			
	}
}
