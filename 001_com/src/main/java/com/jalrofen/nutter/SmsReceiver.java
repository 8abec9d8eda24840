package com.jalrofen.nutter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Incoming text messages: SmsMessageHelper stores the last one for "read my last text"; the
 * password text message goes no further.
 */
public class SmsReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (DebugLog.debugLogging) Logger.info("SmsReceiver onReceive");
        if (SmsMessageHelper.resolveSms(context, intent, LocaleUtils.getSupportedLocale())) {
            abortBroadcast();
        }
    }
}
