package com.jalrofen.nutter;

import android.content.Context;
import android.telecom.TelecomManager;

/**
 * Answers or rejects the ringing call through the telecom service (needs ANSWER_PHONE_CALLS). The
 * callers catch what these throw.
 */
public class CallActions {

    public static void answerCall(Context context) {
        if (DebugLog.debugLogging) Logger.info("CallActions answerCall");
        ((TelecomManager) context.getSystemService(Context.TELECOM_SERVICE)).acceptRingingCall();
    }

    public static void rejectCall(Context context) {
        if (DebugLog.debugLogging) Logger.info("CallActions rejectCall");
        ((TelecomManager) context.getSystemService(Context.TELECOM_SERVICE)).endCall();
    }
}
