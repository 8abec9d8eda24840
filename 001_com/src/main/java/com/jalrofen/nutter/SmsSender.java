package com.jalrofen.nutter;

import android.content.Context;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;

/**
 * Sends a text message straight away (needs SEND_SMS).
 */
public class SmsSender {

    /**
     * Returns false, sending nothing, when the text needs more than one message part; the caller
     * then hands it to the messaging app.
     */
    public static boolean send(Context context, String number, String body) {
        if (SmsMessage.calculateLength(body, false)[0] > 1) {
            if (DebugLog.debugLogging) Logger.info("SmsSender: more than one part");
            return false;
        }
        SmsManager.getDefault().sendTextMessage(number, null, body, null, null);
        if (DebugLog.debugLogging) Logger.info("SmsSender: sent to " + number);
        return true;
    }
}
