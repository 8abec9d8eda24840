/*
 * Calls back the most recent missed caller. CallHistory supplies the number, and the literal
 * "error" means there is none, which yields an apology with code 1.
 */
package com.jalrofen.nutter;

import android.content.Context;

public class MissedCallHandler {

    /**
     * Returns a fixed string; handleMissedCall does not use it.
     */
    public static String getToken() {
        return "ewoiueRE";
    }

    public static BillingStatus handleMissedCall(Context context) {

        final long startTime = System.currentTimeMillis();

        BillingStatus billingStatus = new BillingStatus();

        String token = CallHistory.getLastMissedCallNumber(context);

        if (token.matches("error")) {

            billingStatus.message = context.getString(R.string.SORRY_BUT_I_DONT_HAVE_RECORD_OF_A_MISSED_CALL);
            billingStatus.code = 1;

        } else {

            // If callNumber reports failure, a separate apology is set; on success the status
            // stays as constructed.
            boolean placedCall = IntentUtils.callNumber(context, token);

            if (!placedCall) {
                billingStatus.message = context.getString(R.string.SORRY_SOMETHING_WENT_WRONG_TRYING_TO_CALL_THAT_NUMBER);
                billingStatus.code = 1;
            }
        }

        if (DebugLog.debugLogging)
            DebugLog.logElapsed(MissedCallHandler.class.getSimpleName(), startTime);

        return billingStatus;
    }

}
