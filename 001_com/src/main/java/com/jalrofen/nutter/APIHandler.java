/*
 * Builds and broadcasts API reply intents to one client package, each wrapping its values in a
 * Bundle stored under "api_bundle" and sent with the CONTROL_UTTER permission required of
 * receivers. The TTS and recognition-results replies read the target package and request id from
 * the shared TTSS fields, then clear that pending state and update the notification. The data
 * reply takes its package as an argument, and the SL reply sends without clearing TTSS, so the
 * request stays pending after it.
 */
package com.jalrofen.nutter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * Has only static methods and keeps no state of its own; all request state lives in TTSS.
 */
public class APIHandler {

    /**
     * The reply carries the caller's result code unchanged, tagged with the current TTSS.apiId so
     * the client can match it to its request.
     */
    public static void sendTTSResponse(Context context, final int result) {
        if (DebugLog.debugLogging) {
            Logger.log("APIHandler: sendTTSResponse");
        }

        Intent responseIntent = new Intent("com.jalrofen.nutter.action.API_RESPONSE_TTS");
        responseIntent.setPackage(TTSS.apiPackage);

        Bundle resultsBundle = new Bundle();
        resultsBundle.putInt("api_result", result);
        resultsBundle.putInt("api_id", TTSS.apiId);
        responseIntent.putExtra("api_bundle", resultsBundle);

        context.sendBroadcast(responseIntent, "com.jalrofen.nutter.permission.CONTROL_UTTER");

        // The reset must come after the intent is built, since the package and id were read from
        // these fields; resetting first would address an empty package with id 0.
        TTSS.apiPending = false;
        TTSS.apiPackage = "";
        TTSS.apiId = 0;

        resultsBundle.clear();
        NotificationHelper.update(1);
    }

    public static void sendResultsArray(Context context, Bundle results, final int result) {
        if (DebugLog.debugLogging) {
            Logger.log("APIHandler: sendResultsArray");
        }

        Intent responseIntent = new Intent("com.jalrofen.nutter.action.API_RESPONSE_RECOGNITION");
        responseIntent.setPackage(TTSS.apiPackage);

        Bundle resultsBundle = new Bundle();

        // A success code (76) without usable results is reported as code 7
        int resultCode = result;
        if (resultCode == 76) {
            if (results == null) {
                resultCode = 7;
            } else if (!results.containsKey("results_recognition")) {
                resultCode = 7;
            } else {
                ArrayList<String> recognitionResults = results.getStringArrayList("results_recognition");
                if (recognitionResults == null) {
                    resultCode = 7;
                } else if (recognitionResults.isEmpty()) {
                    resultCode = 7;
                } else {
                    // A maxResults of 0 is treated as 1, so the top result is still sent; this
                    // value is written back into TTSS, not just used locally.
                    if (TTSS.maxResults == 0) {
                        TTSS.maxResults = 1;
                    }

                    int arraySize = recognitionResults.size();

                    if (DebugLog.debugLogging) {
                        Logger.log("API sendResultsArray: max: " + TTSS.maxResults + ": size: " + arraySize);
                    }

                    // Example: with maxResults 3 and five results, only the first three are
                    // copied, in order; with two results and maxResults 3 the original list is
                    // sent as is.
                    if (arraySize > TTSS.maxResults) {
                        if (DebugLog.debugLogging) {
                            Logger.log("API sendResultsArray: arraySize > maxResults");
                        }
                        ArrayList<String> trimmedArray = new ArrayList<>(TTSS.maxResults);
                        for (int i = 0; i < TTSS.maxResults; i++) {
                            trimmedArray.add(recognitionResults.get(i));
                        }
                        if (DebugLog.debugLogging) {
                            Logger.log("API sendResultsArray: trimmedArray: " + trimmedArray.size() + ": " + trimmedArray.toString());
                        }
                        resultsBundle.putStringArrayList("results_array", trimmedArray);
                    } else {
                        resultsBundle.putStringArrayList("results_array", recognitionResults);
                    }
                    resultsBundle.putInt("api_result", 76);
                }
            }
        }

        // The success path already stored 76 above, so only the other codes, including a
        // downgraded 7, are written here, and each reply holds exactly one api_result.
        if (resultCode != 76) {
            resultsBundle.putInt("api_result", resultCode);
        }

        resultsBundle.putInt("api_id", TTSS.apiId);
        responseIntent.putExtra("api_bundle", resultsBundle);

        context.sendBroadcast(responseIntent, "com.jalrofen.nutter.permission.CONTROL_UTTER");

        TTSS.apiPending = false;
        TTSS.apiPackage = "";
        TTSS.apiId = 0;

        resultsBundle.clear();
        NotificationHelper.update(1);
    }

    /**
     * Unlike the other replies, it has no api_result or api_id and leaves the pending TTSS state
     * and the notification unchanged.
     */
    public static void sendDataResponse(Context context, String apiPackage,
                                        String userName, String userGender) {
        if (DebugLog.debugLogging) {
            Logger.log("APIHandler: sendDataResponse");
        }

        Intent responseIntent = new Intent("com.jalrofen.nutter.action.API_RESPONSE_DATA");
        responseIntent.setPackage(apiPackage);

        Bundle resultsBundle = new Bundle();
        resultsBundle.putString("user_name", userName);
        resultsBundle.putString("user_gender", userGender);

        responseIntent.putExtra("api_bundle", resultsBundle);

        context.sendBroadcast(responseIntent, "com.jalrofen.nutter.permission.CONTROL_UTTER");

        resultsBundle.clear();
    }

    /**
     * Shares the recognition action but sets api_sl to true, and does not reset TTSS or update the
     * notification, so a later reply can still use the same package and id.
     */
    public static void sendSLResponse(Context context, final int result) {
        if (DebugLog.debugLogging) {
            Logger.log("APIHandler: sendSLResponse");
        }

        Intent responseIntent = new Intent("com.jalrofen.nutter.action.API_RESPONSE_RECOGNITION");
        responseIntent.setPackage(TTSS.apiPackage);

        Bundle resultsBundle = new Bundle();
        resultsBundle.putInt("api_result", result);
        resultsBundle.putInt("api_id", TTSS.apiId);
        resultsBundle.putBoolean("api_sl", true);
        responseIntent.putExtra("api_bundle", resultsBundle);

        context.sendBroadcast(responseIntent, "com.jalrofen.nutter.permission.CONTROL_UTTER");

        resultsBundle.clear();
    }
}
