package com.jalrofen.nutter;

import android.content.Context;
import android.os.AsyncTask;

/**
 * Start-up bookkeeping on each launch: once the first-run steps are through (the disclaimer, the
 * voice engine choice and "what's new"), the install counts as set up, and GlobalV stops checking
 * Play services on every process start (the launcher still checks them while online).
 */
public class StartupTask extends AsyncTask<Void, Void, Void> {

    private final Context context;

    public StartupTask(Context context) {
        this.context = context;
    }

    @Override
    protected Void doInBackground(Void... params) {
        if (DebugLog.debugLogging) Logger.info("DIB StartupTask");
        if (!Preferences.isSetUp(context) && Preferences.isDisclaimerAccepted(context)
                && Preferences.isWhatsNewShown(context)) {
            Preferences.setSetUp(context, true);
        }
        return null;
    }
}
