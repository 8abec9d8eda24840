/*
 * Takes a screenshot through an installed Screencast app, provided the device is flagged as rooted
 * in Preferences and external storage is mounted. The checks run in that order, and each failed
 * check returns code 1 with its own message. The paid package is tried before the free one. Only
 * the first installed package is used, and its capture result decides between the success message
 * and the error.
 */
package com.jalrofen.nutter;

import android.content.Context;
import android.os.Environment;
import android.util.Pair;

public class Screenshot {

    public static CommandResult takeScreenshot(Context context) {

        long startTime = System.currentTimeMillis();

        CommandResult params = new CommandResult();

        boolean rootAccess = Preferences.isRooted(context);

        if (rootAccess) {

            String state = Environment.getExternalStorageState();

            // Only MEDIA_MOUNTED passes, so any other state, including a read-only mount, takes
            // the storage error branch.
            if (state.equals(Environment.MEDIA_MOUNTED)) {

                boolean screenCastInstall = IntentUtils.isPackageInstalled(context, "com.ms.screencast");

                if (screenCastInstall) {
                    boolean takeScreenshot = IntentUtils.takeScreenshotScreencast(context);

                    if (takeScreenshot) {
                        params.message = context.getString(R.string.CHEESE);
                        params.code = 0;
                    } else {
                        params.message = context.getString(R.string.SORRY_SOMETHING_WENT_WRONG_TRYING_TO_TAKE_A_SCREENSHOT);
                        params.code = 1;
                    }
                } else {

                    boolean screenCastFreeInstall = IntentUtils.isPackageInstalled(context, "com.ms.screencastfree");

                    if (screenCastFreeInstall) {
                        boolean takeScreenshot = IntentUtils.takeScreenshotScreencastFree(context);

                        if (takeScreenshot) {
                            params.message = context.getString(R.string.CHEESE);
                            params.code = 0;
                        } else {
                            params.message = context.getString(R.string.SORRY_SOMETHING_WENT_WRONG_TRYING_TO_TAKE_A_SCREENSHOT);
                            params.code = 1;
                        }
                    } else {

                        // no supported screenshot app installed
                        params.message = context.getString(R.string.CHEESE);
                        // With neither package installed, the reply still uses the success message
                        // and code 0, and it adds a secondResult tagged 0 that carries the string
                        // shown, for the caller to act on.
                        params.secondResult = new Pair<>(0, "ope");
                        params.code = 0;
                    }
                }

                // All three app outcomes share this single timing log and return.
                if (DebugLog.debugLogging == true) {
                    String tag = Screenshot.class.getSimpleName();
                    DebugLog.logElapsed(tag, startTime);
                }

                return params;
            } else {

                params.message = context.getString(R.string.YOUR_EXTERNAL_STORAGE_DOES_NOT_APPEAR_TO_BE_MOUNTED_CORRECTLY);
                params.code = 1;

                if (DebugLog.debugLogging == true) {
                    String tag = Screenshot.class.getSimpleName();
                    DebugLog.logElapsed(tag, startTime);
                }

                return params;
            }
        } else {

            // Root status comes from stored preferences; no check of the device is made here.
            params.message = context.getString(R.string.YOUR_DEVICE_NEEDS_TO_BE_ROOTED_TO_USE_THIS_FEATURE);
            params.code = 1;

            if (DebugLog.debugLogging == true) {
                String tag = Screenshot.class.getSimpleName();
                DebugLog.logElapsed(tag, startTime);
            }

            return params;
        }
    }
}
