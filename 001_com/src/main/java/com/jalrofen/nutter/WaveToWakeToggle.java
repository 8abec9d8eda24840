/*
 * Turns wave-to-wake on or off by voice. It looks for the first transcript that the matcher
 * accepts as a wave command and starts with the enable or disable prefix, compares it with
 * ServiceController's current state, and changes the setting through IntentUtils only when the
 * state differs. A request that already matches the current state gets an "already on/off" reply.
 * If no transcript settles the request, it returns an error with code 1.
 */
package com.jalrofen.nutter;

import android.content.Context;

import java.util.ArrayList;
import java.util.ListIterator;
import java.util.Locale;

public class WaveToWakeToggle {

    public static BillingStatus toggleWaveToWake(Context c, ArrayList<String> voiceData, Locale locale) {

        if (DebugLog.debugLogging)
            Logger.info("voiceData: " + voiceData.size() + " : " + voiceData.toString());

        long startTime = System.currentTimeMillis();
        BillingStatus bs = new BillingStatus();

        ListIterator<String> voiceListIterator;
        voiceListIterator = voiceData.listIterator();

        while (voiceListIterator.hasNext()) {
            String rawpass = voiceListIterator.next().toString().toLowerCase(locale).trim();

            if (DebugLog.debugLogging)
                Logger.debug("rawpass: " + rawpass);

            if (VoiceCommandMatcher.isWaveCommand(c, rawpass)) {
                // The prefix must begin the trimmed, lowercased text, so a transcript where the
                // enable word appears later is not treated as enable.
                if (rawpass.startsWith(c.getString(R.string.ENABLE_))) {

                    // The live state is checked first so a redundant enable sends nothing and just
                    // reports that the feature is already on.
                    if (ServiceController.isWaveToWakeEnabled(c)) {
                        bs.message = c.getString(R.string.WAVE_TO_WAKE_IS_ALREADY_ON);
                    } else {
                        IntentUtils.setWaveToWake(c, true);
                        bs.message = c.getString(R.string.WAVE_TO_WAKE_ENABLED);
                    }

                    if (DebugLog.debugLogging)
                        DebugLog.logElapsed(WaveToWakeToggle.class.getSimpleName(), startTime);
                    return bs;

                } else if (rawpass.startsWith(c.getString(R.string.DISABLE_))) {

                    if (ServiceController.isWaveToWakeEnabled(c)) {
                        IntentUtils.setWaveToWake(c, false);
                        bs.message = c.getString(R.string.WAVE_TO_WAKE_DISABLED);
                    } else
                        bs.message = c.getString(R.string.WAVE_TO_WAKE_IS_ALREADY_OFF);


                    if (DebugLog.debugLogging)
                        DebugLog.logElapsed(WaveToWakeToggle.class.getSimpleName(), startTime);
                    return bs;

                }
            }
        }

        // Reached for an empty list, or when no alternative was a wave command starting with an
        // enable or disable prefix.
        bs.message = c.getString(R.string.SORRY_BUT_I_COULDNT_RESOLVE_THAT_WAVE_TO_WAKE_SETTING);
        bs.code = 1;

        if (DebugLog.debugLogging)
            DebugLog.logElapsed(WaveToWakeToggle.class.getSimpleName(), startTime);
        return bs;
    }

}
