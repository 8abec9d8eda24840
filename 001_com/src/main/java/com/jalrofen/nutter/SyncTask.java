/*
 * Picks a speech recognizer in the background. It lists the services that answer
 * RecognitionService.SERVICE_INTERFACE and saves, in Preferences, the package and class name of
 * the first one whose package starts with "com.google.android".
 */
package com.jalrofen.nutter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.speech.RecognitionService;

import java.util.List;

public class SyncTask extends AsyncTask<Void, Void, Void> {

    private final Context context;

    public SyncTask(Context context) {
        this.context = context;
    }

    protected Void doInBackground(Void... params) {
        if (DebugLog.debugLogging) Logger.info("DIB SetDefaultRecognizer");
        long startTime = System.currentTimeMillis();
        try {
            PackageManager pm = context.getPackageManager();
            Intent intent = new Intent(RecognitionService.SERVICE_INTERFACE);
            // If no listed service has a matching package, the stored recognizer settings are left
            // as they were.
            List<ResolveInfo> services = pm.queryIntentServices(intent, 0);
            for (ResolveInfo service : services) {
                String pkg = service.serviceInfo.packageName;
                String name = service.serviceInfo.name;
                if (pkg != null && name != null) {
                    if (DebugLog.debugLogging)
                        Logger.info("SetDefaultRecognizer: Recognizer: " + pkg + " : " + name);
                    if (pkg.startsWith("com.google.android")) {
                        Preferences.setRecognizerPackage(context, pkg);
                        Preferences.setRecognizerName(context, name);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            // Any failure from the package query is swallowed and logged only when debug logging
            // is on, so the task finishes either way.
            if (DebugLog.debugLogging) {
                Logger.error("checkRecognitionConfiguration: PM error:");
                e.printStackTrace();
            }
        }
        if (DebugLog.debugLogging) {
            DebugLog.logElapsed(SyncTask.class.getSimpleName(), startTime);
        }
        return null;
    }
}
