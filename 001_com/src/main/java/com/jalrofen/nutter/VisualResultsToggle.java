/*
 * Flips the visual-results setting. It reads the stored flag, asks IntentUtils to apply the
 * opposite state, and updates the preference only if that call reports success.
 */
package com.jalrofen.nutter;

import android.content.Context;

public class VisualResultsToggle {

    public static BillingStatus toggleVisualResults(Context c) {

        if (DebugLog.debugLogging)
            Logger.info("HandlerLinkApps");

        long startTime = System.currentTimeMillis();
        BillingStatus bs = new BillingStatus();

        if (Preferences.isVisualResultsEnabled(c)) {
            if (DebugLog.debugLogging)
                Logger.info("visualSet was: true");

            // The preference is written after a successful apply, so the stored flag keeps
            // matching the state that was actually applied.
            if (IntentUtils.applyVisualResults(c, false)) {
                Preferences.setVisualResultsEnabled(c, false);
                bs.message = c.getString(R.string.VISUAL_RESULTS_DISABLED);
            } else {
                bs.message = c.getString(R.string.SOMETHING_WENT_WRONG_ALTERING_THE_VISUAL_RESULTS_STATE);
                // On failure the preference is left as it was and code 1 is returned, so the next
                // toggle tries the same direction again.
                bs.code = 1;
            }
        } else {
            if (DebugLog.debugLogging)
                Logger.info("visualSet was: false");

            if (IntentUtils.applyVisualResults(c, true)) {
                Preferences.setVisualResultsEnabled(c, true);
                bs.message = c.getString(R.string.VISUAL_RESULTS_ENABLED);
            } else {
                bs.message = c.getString(R.string.SOMETHING_WENT_WRONG_ALTERING_THE_VISUAL_RESULTS_STATE);
                bs.code = 1;
            }
        }

        if (DebugLog.debugLogging)
            DebugLog.logElapsed(VisualResultsToggle.class.getSimpleName(), startTime);
        return bs;
    }

}
