package com.jalrofen.nutter;

import android.content.Context;

/**
 * Handles the password text message: a text that starts with the user's password and "_utter",
 * received while the password is set but not yet verified.
 */
public class MessageHandler {

    /**
     * The password has reached the phone by text message: it is now verified, and the user is told.
     */
    public static void handleMessage(Context context, String body, String sender) {
        if (DebugLog.debugLogging) Logger.info("MessageHandler: password message from " + sender);
        Preferences.setPasswordVerified(context, true);
        Toaster.speak(context, false, context.getString(R.string.PASSWORD_ACCEPTED_THANK_YOU));
    }
}
