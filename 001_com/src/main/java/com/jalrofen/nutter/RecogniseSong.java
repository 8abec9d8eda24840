/*
 * Checks whether Shazam is installed and reports the result in a CommandResult with code 0 either
 * way: an empty message when it is installed, otherwise a suggestion to install it, so callers can
 * tell the two cases apart only by the message.
 */
package com.jalrofen.nutter;

import android.content.Context;

public class RecogniseSong {

    public static CommandResult recogniseSong (Context context) {

        if (DebugLog.debugLogging == true) {
            Logger.info("HandlerRecogniseSong");
        }

        long startTime = System.currentTimeMillis();

        CommandResult params = new CommandResult();

        if (IntentUtils.isShazamInstalled(context)) {

            params.code = 0;
            params.message = "";

        } else {
            params.message = context.getString(R.string.i_would_suggest_installing_shazam_to_use_this_feature);
            params.code = 0;
        }

        if (DebugLog.debugLogging == true) {
            String tag = RecogniseSong.class.getSimpleName();
            DebugLog.logElapsed(tag, startTime);
        }

        return params;
    }
}
