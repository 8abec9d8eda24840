package com.jalrofen.nutter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.speech.RecognizerIntent;

/**
 * The final receiver of the ordered ACTION_GET_LANGUAGE_DETAILS broadcast the launcher sends: it
 * keeps the recognizer's own language as the recognition language (GlobalV.getSearchEngine) that
 * the wake-up listeners and the listening step pass to the recognizer. Registered nowhere; it only
 * gets this result.
 */
public class GVSLanguage extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String languagePreference = getResultExtras(true).getString(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE);
        if (DebugLog.debugLogging) Logger.info("GVSLanguage: languagePreference: " + languagePreference);
        if (languagePreference != null && !languagePreference.trim().isEmpty()) {
            GlobalV.setSearchEngine(languagePreference);
        }
    }
}
