/*
 * Starts a voice tweet if stored Twitter credentials exist. Otherwise it asks the user to
 * authorise and opens the link-apps screen.
 */
package com.jalrofen.nutter;

import android.content.Context;

public class TweetCommand {

    public static BillingStatus postTweet(Context c) {

        long startTime = System.currentTimeMillis();
        BillingStatus bs = new BillingStatus();
        String t = Preferences.getTwitterToken(c), ts = Preferences.getTwitterTokenSecret(c);

        // A null or empty token or secret means the account is not linked. matches("") is true
        // only for the empty string.
        if ((t == null) || (ts == null) || t.matches("") || ts.matches("")) {

            bs.message = c.getString(R.string.PLEASE_MANUALLY_AUTHORISE_TWITTER);
            bs.code = 1;

            // The screen is opened in addition to returning the error, so the user lands where
            // authorisation happens.
            IntentUtils.launchActivity(c, ActivityLinkAppsFragment.class, true);

        } else {

            GlobalV.setTwitterActive(true);
            // Shared GlobalV state is set to tweet stage 1 and marked as awaiting a response, with
            // confirmation copied from preferences, so the exchange continues with the next input.
            GlobalV.setTweetStage(1);
            GlobalV.setAwaitingResponse(true);
            GlobalV.setTweetConfirmation(Preferences.getTweetConfirmation(c));

            bs.active = true;
            bs.message = c.getString(R.string.WHAT_DO_YOU_WANT_TO_TWEET);
            bs.code = 0;
        }

        if (DebugLog.debugLogging)
            DebugLog.logElapsed(TweetCommand.class.getSimpleName(), startTime);
        return bs;
    }
}
